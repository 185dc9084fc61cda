/*
 * Robolectric tests of the market screen, CuzdanActivity, on the in-memory database. Before each
 * test, five Market entries and a score of 10000 are stored for the one signed-in user. Each test
 * then builds the activity through market(), which runs the main looper and may click a row. It
 * then checks the views, dialogs and toasts, and the intents the screen starts. The helpers click,
 * sendPayment and mail each pull one started intent and unwrap or check it, so a test reads the
 * intents in the order the clicks made them.
 */
package com.drarilix.carkicevirkazan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * The four payment inputs, in the order sendPayment puts them into ad_soyad_et, telefon_no_et,
     * operator_et and faturalımı_kontorlumu_et.
     */
    private static final String[] FIELDS = {"Ali Veli", "5551234567", "Turkcell", "Faturalı"};

    /**
     * Keys urun0 to urun4 get internet "1 GB" to "5 GB", so the row at position i shows (i+1) GB.
     * The score of 10000 is enough for every row's cost in
     * redeemOpensPaymentFromEachRowsScoreElseToasts.
     */
    @Before
    public void putMarket() {
        for (int i = 0; i < 5; i++) {
            FirebaseDatabase.getInstance().getReference("Market").child("urun" + i).setValue(Map.of("internet", (i + 1) + " GB", "resim", "file:///yok.png"));
        }
        score(10000);
    }

    /**
     * Writes to Users/<uid>/cark_cevirme_puani. The database keeps the Integer as a Long, and any
     * listener on that path hears the new value before this returns.
     */
    private static void score(int puan) {
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("cark_cevirme_puani").setValue(puan);
    }

    /**
     * A negative clickedRow builds the screen without a click. A row that is not laid out has no
     * view holder, so clicking it throws NullPointerException.
     */
    private static CuzdanActivity market(int clickedRow) {
        CuzdanActivity market = Robolectric.buildActivity(CuzdanActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so rows exist before a test reads
        // or clicks them.
        shadowOf(Looper.getMainLooper()).idle();
        if (clickedRow >= 0) market.recyclerView.findViewHolderForAdapterPosition(clickedRow).itemView.performClick();
        return market;
    }

    /**
     * Returns the next intent the activity started, or null if it started none. Each call takes
     * that intent off Robolectric's queue, so a second call doesn't see it again.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * fields must hold four values. The result is null when tamam_btn starts no activity, as when
     * any field is empty.
     */
    private static Intent sendPayment(CuzdanActivity market, String... fields) {
        market.ad_soyad_et.setText(fields[0]);
        market.telefon_no_et.setText(fields[1]);
        market.operator_et.setText(fields[2]);
        market.faturalımı_kontorlumu_et.setText(fields[3]);
        market.tamam_btn.performClick();
        return shadowOf(market).getNextStartedActivity();
    }

    /**
     * Checks the chooser's title, then unwraps the mail intent it carries and checks its single
     * recipient and its subject.
     */
    private static Intent mail(Intent chooser, String to, String subject) {
        assertEquals("Mail gönder", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{to}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void launcherStartsMainWhoseButtonOpensMarket() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drarilix.carkicevirkazan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(CuzdanActivity.class.getName(), click(main, R.id.market_button).getComponent().getClassName());
    }

    @Test
    public void marketShowsScoreAndRowsOnceTheScoreArrives() {
        CuzdanActivity market = market(-1);
        // Whatever dialog setup showed last must be closed again by the time the score is on
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10000", market.puan.getText().toString());
        assertTrue(market.puan.isShown() && market.puantext.isShown());
        assertEquals(5, market.recyclerView.getChildCount());
        // Position 1 is urun1, which putMarket stored as "2 GB".
        assertEquals("2 GB", ((MarketItemViewHolder) market.recyclerView.findViewHolderForAdapterPosition(1)).internet_tw.getText().toString());
    }

    @Test
    public void redeemOpensPaymentFromEachRowsScoreElseToasts() {
        // What each row costs, in row order; row 2 costs exactly the 10000 that putMarket stores.
        int[] needed = {6000, 8000, 10000, 7000, 7000};
        for (int row = 0; row < needed.length; row++) {
            // Tries one point short and then exactly enough. For example, row 0 at 5999 must toast
            // and keep the dialog closed, and at 6000 must open it with no toast.
            for (int puan = needed[row] - 1; puan <= needed[row]; puan++) {
                // The score is written before market() builds a fresh screen, so each round's
                // screen reads that round's score.
                score(puan);
                ShadowToast.reset();
                CuzdanActivity market = market(row);
                // market.dialog must exist even when it stays closed, or this line throws.
                assertEquals("row " + row + " at " + puan, puan == needed[row], market.dialog.isShowing());
                assertEquals(puan < needed[row] ? "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin." : null,
                        ShadowToast.getTextOfLatestToast());
            }
        }
        // Changing the score after the last screen is built must not cause a toast by itself.
        ShadowToast.reset();
        score(0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRequestMailsTheFieldsAndClosesMarket() {
        // Row 0 costs 6000 and the score is 10000, so the click opens the payment dialog.
        CuzdanActivity market = market(0);
        Intent mail = mail(sendPayment(market, FIELDS), "odeme@mail.example", "Ödeme isteği talebi Ali Veli");
        assertEquals("Merhaba ödeme isteğinde bulunmak istiyorum Telefonum 5551234567 Operatörüm Turkcell Hattım Faturalı"
                + " Bilgilerimin ve puanımın kontrol edilip ödülümün verilmesini arz ederim.İyi günler.", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The market finishes once the mail chooser has started.
        assertTrue(market.isFinishing());
    }

    @Test
    public void paymentNeedsEveryFieldToastsWithoutMailAppAndIptalCloses() {
        CuzdanActivity market = market(0);
        // Each round blanks a different one of the four fields, and no round may start an
        // activity.
        for (int empty = 0; empty < FIELDS.length; empty++) {
            String[] fields = FIELDS.clone();
            fields[empty] = "";
            assertNull(sendPayment(market, fields));
        }
        // From here on, startActivity throws when nothing resolves the intent, as when no mail app
        // is installed. The screen must catch that, toast, and stay open.
        shadowOf(market.getApplication()).checkActivities(true);
        sendPayment(market, FIELDS);
        assertEquals("Mesaj gönderilemedi", ShadowToast.getTextOfLatestToast());
        assertFalse(market.isFinishing());
        market.iptal_btn.performClick();
        assertFalse(market.dialog.isShowing());
    }

    @Test
    public void infoShowsMarketDialog() {
        // This click starts no activity; only the dialog it shows is checked.
        click(market(-1), R.id.info_button_market);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the title view in AppCompat's alert layout.
        assertEquals("Market", ((TextView) info.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Markette toplam çark çevirme puanınız yettiği ürünleri satın alabilirsiniz.",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Anladım", info.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void backOpensMainAndClosesMarket() {
        CuzdanActivity market = market(-1);
        // Back starts a new MainActivity rather than returning to one, and it finishes the market.
        assertEquals(MainActivity.class.getName(), click(market, R.id.back_button_market).getComponent().getClassName());
        assertTrue(market.isFinishing());
    }

    @Test
    public void facebookOpensNewAppOldAppOrWebPage() {
        CuzdanActivity market = market(-1);
        // With no Facebook app installed, the click opens FACEBOOK_URL itself.
        assertEquals(CuzdanActivity.FACEBOOK_URL, click(market, R.id.action_facebook).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        for (int versionCode : new int[]{3002850, 3002849}) {
            facebook.versionCode = versionCode;
            // Installing the same package name again replaces the earlier PackageInfo, so only the
            // current versionCode counts.
            shadowOf(market.getPackageManager()).installPackage(facebook);
            assertEquals(versionCode == 3002850 ? "fb://facewebmodal/f?href=" + CuzdanActivity.FACEBOOK_URL : "fb://page/" + CuzdanActivity.FACEBOOK_PAGE_ID,
                    click(market, R.id.action_facebook).getDataString());
        }
    }

    @Test
    public void instagramOpensAppElseAnyViewer() {
        CuzdanActivity market = market(-1);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/ornek_hesap"));
        Intent app = click(market, R.id.action_instagram);
        assertEquals("com.instagram.android", app.getPackage());
        // With its package cleared, the app intent must equal the web intent: same action and
        // data.
        assertTrue(web.filterEquals(app.setPackage(null)));
        // With checks on, the intent bound to com.instagram.android resolves nowhere and throws.
        // The screen must then start the plain view intent, which resolves through the ResolveInfo
        // added for web.
        shadowOf(market.getApplication()).checkActivities(true);
        shadowOf(market.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertTrue(web.filterEquals(click(market, R.id.action_instagram)));
    }

    @Test
    public void contactMailGoesToIletisimAndClosesMarket() {
        CuzdanActivity market = market(-1);
        // The contact button sends mail through a chooser, with "Merhaba" as its subject.
        mail(click(market, R.id.action_gmail), "iletisim@mail.example", "Merhaba");
        assertTrue(market.isFinishing());
    }

    @Test
    public void rankingRowFindsItsFourViews() {
        // Inflating with a null parent is enough here; the holder only has to find its four views.
        RankingItemViewHolder row = new RankingItemViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.ranking_list_item, null));
        assertTrue(row.siralama_adi != null && row.siralama_puani != null && row.siralama_position != null && row.siralama_img != null);
    }
}

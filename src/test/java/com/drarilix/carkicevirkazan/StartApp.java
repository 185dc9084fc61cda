/*
 * Runs the app once and prints the market screen. It stores a score of 7500 and three Market
 * entries, opens MainActivity and taps its market button. It then builds CuzdanActivity from the
 * intent that tap started and prints the score label and each row's internet text to standard
 * output.
 */
package com.drarilix.carkicevirkazan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

// The README's start: the app under Robolectric, on a few Market items and a score in the stand-in database.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        // Sets the whole user node at once, unlike MarketTest.score, which writes only the score
        // field.
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .setValue(Map.of("cark_cevirme_puani", 7500));
        // Keys urun1 to urun3 hold "1 GB internet" to "3 GB internet".
        for (int gb = 1; gb <= 3; gb++) {
            FirebaseDatabase.getInstance().getReference("Market").child("urun" + gb)
                    .setValue(Map.of("internet", gb + " GB internet", "resim", "file:///resim/" + gb + ".png"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.market_button).performClick();
        // The started intent is passed on, so CuzdanActivity gets what MainActivity sent. It is
        // null if the tap started nothing.
        CuzdanActivity market = Robolectric.buildActivity(CuzdanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs work posted to the main looper so the rows exist before they are printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Market: " + market.puantext.getText() + market.puan.getText());
        // Only rows that are laid out are children of the recycler, so only those are printed.
        for (int i = 0; i < market.recyclerView.getChildCount(); i++) {
            System.out.println("  " + ((TextView) market.recyclerView.getChildAt(i).findViewById(R.id.internet_tw)).getText());
        }
    }
}

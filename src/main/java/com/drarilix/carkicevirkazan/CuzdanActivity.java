/*
 * Shows the signed-in user's wheel-spin score and a list of market rewards read from the database,
 * and lets the user claim one by e-mail. onCreate wires the views and contact buttons, starts a
 * live listener on the user's record for the score, and attaches the adapter built in the field
 * initializers over the Market node. Tapping a row rereads the score once and, if it meets that
 * row's threshold, opens the payment dialog, whose confirm button drafts a reward request mail.
 * The score listener lives until onDestroy, while the adapter listens between start and stop.
 */
package com.drarilix.carkicevirkazan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class CuzdanActivity extends AppCompatActivity{

    ImageView backbtn;
    TextView puan,puantext;
    private FirebaseAuth auth;
    String user_id;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * databaseReference points at the Market node that feeds the adapter query, while reference is
     * reassigned to the user's record on every row tap.
     */
    DatabaseReference databaseReference = database.getReference("Market"), reference;
    RecyclerView recyclerView;
    ImageView infobtn;
    /**
     * Created once in onCreate and reused, since each ShowPositivePopup call replaces its content
     * view and rebinds the form fields.
     */
    Dialog dialog;
    Button tamam_btn,iptal_btn;
    /**
     * Web address of the page and the id used by the older deep-link form; getFacebookPageURL
     * picks which one to open.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/ornek-sayfa-0000000000/";
    public static String FACEBOOK_PAGE_ID = "ornek-sayfa-0000000000/";
    /**
     * Kept so onDestroy can detach the live score listener registered in onCreate.
     */
    private DatabaseReference dbRef;
    private ValueEventListener dbListener;
    /**
     * Form fields of the payment dialog; they stay null until ShowPositivePopup first runs, and
     * sendMail reads them.
     */
    EditText ad_soyad_et,telefon_no_et,operator_et,faturalımı_kontorlumu_et;


    /**
     * Fills the shared dialog with the payment form, shows it, and wires confirm to sendMail and
     * cancel to dismiss. It is reached only after a row tap has confirmed that the score is high
     * enough.
     */
    private void ShowPositivePopup() {
        dialog.setContentView(R.layout.dialog_payment);

        ad_soyad_et = dialog.findViewById(R.id.ad_soyad);
        telefon_no_et = dialog.findViewById(R.id.telefon_no);
        operator_et = dialog.findViewById(R.id.operator);
        faturalımı_kontorlumu_et = dialog.findViewById(R.id.fatura_kontor);
        iptal_btn = dialog.findViewById(R.id.iptal_button);
        tamam_btn = dialog.findViewById(R.id.tamam_button);

        // Replaces the default window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        tamam_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMail();
            }

        });
        iptal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Drafts the reward request mail from the four form fields, hands it to a chooser, and then
     * closes this activity.
     */
    private void sendMail() {

        // All four fields must be non-empty; if any is blank the tap does nothing and no message
        // is shown.
        if(!TextUtils.isEmpty(ad_soyad_et.getText().toString())&&!TextUtils.isEmpty(telefon_no_et.getText().toString())&&!TextUtils.isEmpty(operator_et.getText().toString())&&!TextUtils.isEmpty(faturalımı_kontorlumu_et.getText().toString())){
            String recipientList ="odeme@mail.example";
            // Splitting allows a comma-separated list; the single address here yields a
            // one-element array, which is the form EXTRA_EMAIL expects.
            String[] recipients  = recipientList.split(",");
            String kullanici ="Ödeme isteği talebi "+ad_soyad_et.getText().toString();
            String mesaj = ("Merhaba ödeme isteğinde bulunmak istiyorum Telefonum "+telefon_no_et.getText().toString()+" Operatörüm "+operator_et.getText().toString()+" Hattım "+faturalımı_kontorlumu_et.getText().toString()+" Bilgilerimin ve puanımın kontrol edilip ödülümün verilmesini arz ederim.İyi günler.");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, kullanici);
            intent.putExtra(Intent.EXTRA_TEXT, mesaj);

            // If no app can handle the chooser launch, a toast is shown and the activity stays
            // open; otherwise the activity finishes.
            try {
                startActivity(Intent.createChooser(intent, "Mail gönder"));
                finish();
                Log.i("Finished sending email", "");
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this,
                        "Mesaj gönderilemedi", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns the link to open for the page. It gives a native deep link when the app package is
     * installed, with the form chosen by version code, or the plain web URL when the package
     * lookup throws NameNotFoundException.
     */
    public String getFacebookPageURL(Context context) {
        String url = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Installed versions at or above this version code get the facewebmodal form that
            // wraps the web URL, and lower versions get the page-id form.
            if (versionCode >= 3002850) { //newer versions of fb app
                url = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                url = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = FACEBOOK_URL; //normal web url
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_cuzdan);

        // Assumes a user is already signed in; the uid keys both the live score listener and the
        // one-shot read on each row tap.
        auth = FirebaseAuth.getInstance();
        user_id=auth.getCurrentUser().getUid();

        // Must exist before any row tap, because ShowPositivePopup reuses it.
        dialog = new Dialog(this);

        backbtn=findViewById(R.id.back_button_market);
        infobtn=findViewById(R.id.info_button_market);
        puan =findViewById(R.id.puan_tw_siralama);
        puantext=findViewById(R.id.puantext);


        // The score label and value stay hidden until the adapter binds its first row, which makes
        // them visible.
        puantext.setVisibility(View.GONE);
        puan.setVisibility(View.GONE);

        FloatingActionButton facebook = findViewById(R.id.action_facebook);
        FloatingActionButton instagram = findViewById(R.id.action_instagram);
        FloatingActionButton gmail = findViewById(R.id.action_gmail);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(CuzdanActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://instagram.com/ornek_hesap");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Restricting the intent to the app package makes startActivity throw when that
                // app is absent. The catch then reopens the same address without a package, so
                // another handler can take it.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/ornek_hesap")));
                }
            }
        });

        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recipientList = "iletisim@mail.example";
                String[] recipients = recipientList.split(",");
                String subject = "Merhaba";
                String message = "Sizinle iletişime geçmek istiyorum";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent,"Mail gönder"));
                // Finishes right after launching the chooser, so returning from the mail app does
                // not land on this screen.
                finish();
            }
        });


        // The cancellable spinner is shown at once, and both callbacks of the score listener
        // dismiss it, so it closes on first data or on a read error.
        final KProgressHUD load_cevrimici_java = KProgressHUD.create(CuzdanActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Lütfen Bekleyiniz")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts MainActivity explicitly and finishes, rather than relying on the back
                // stack.
                Intent intent = new Intent(CuzdanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        infobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CuzdanActivity.this);
                builder.setTitle("Market");
                builder.setMessage("Markette toplam çark çevirme puanınız yettiği ürünleri satın alabilirsiniz.");
                builder.setPositiveButton("Anladım",null);
                builder.show();

            }
        });

        // Live listener: onDataChange runs now and again on every change to the user's record,
        // which keeps the shown score current until onDestroy detaches it.
        dbRef = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);

        dbListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Reads the score as text; the same child is parsed as an int on row taps.
                String puan_kontrol = snapshot.child("cark_cevirme_puani").getValue().toString();

                puan.setText(puan_kontrol);

                load_cevrimici_java.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError error) {

                load_cevrimici_java.dismiss();
            }
        });


        recyclerView = findViewById(R.id.market_recylerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Attaches the adapter only after the layout manager has been set.
        setInternet();


    }

    /**
     * Built during construction, before onCreate, from the Market reference declared above. The
     * field order matters, because options must exist before the adapter is created.
     */
    FirebaseRecyclerOptions<MarketItem> options = new FirebaseRecyclerOptions.Builder<MarketItem>()
            .setQuery(databaseReference, MarketItem.class)
            .build();

    /**
     * Maps each Market child to a MarketItem and a row. Binding also reveals the activity's score
     * views, and each row's click checks the score against the threshold for its position.
     */
    FirebaseRecyclerAdapter<MarketItem, MarketItemViewHolder> adapter = new FirebaseRecyclerAdapter<MarketItem, MarketItemViewHolder>(options) {
        @Override
        public MarketItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.market_list_item, parent, false);
            return new MarketItemViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(MarketItemViewHolder holder, final int position, final MarketItem model) {

            // The font is loaded from assets on every bind and is applied to the activity's score
            // views as well as the row.
            Typeface typeface_puan =  Typeface.createFromAsset(getAssets(), "fonts/Spartan-Regular.ttf");
            puan.setTypeface(typeface_puan);
            puantext.setTypeface(typeface_puan);
            holder.internet_tw.setTypeface(typeface_puan);




            // First tries the image from Picasso's cache only. onError retries without that policy
            // and falls back to the placeholder drawable if that load also fails.
            Picasso.with(getBaseContext()).load(model.getResim())
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.resim_img, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(getBaseContext()).load(model.getResim())
                            .error(R.drawable.ic_terrain_black_24dp)
                            .into(holder.resim_img);
                }
            });

            holder.internet_tw.setText(model.getInternet());
            puantext.setVisibility(View.VISIBLE);
            puan.setVisibility(View.VISIBLE);

            // Set on every bind because holders are recycled; the listener receives the adapter
            // position from the holder.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Reassigns the shared field so that the inner listener can remove itself from
                    // it.
                    reference = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);
                    reference.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            // Removing itself first makes this a one-shot read of the current
                            // score, so later score changes do not reopen the popup.
                            reference.removeEventListener(this);
                            String puan_sayisi =snapshot.child("cark_cevirme_puani").getValue().toString();

                            // The stored value must be a plain integer string, because parseInt
                            // throws otherwise.
                            int int_puan_sayisi  = Integer.parseInt(puan_sayisi);

                            // Each market item requires a minimum wheel-spin score
                            if (position==0){

                                // Thresholds by position are 6000 for row 0, 8000 for row 1, 10000
                                // for row 2, and 7000 for rows 3 and 4. For example, a score of
                                // 7500 opens the popup for rows 0, 3 and 4 but shows the shortage
                                // toast for rows 1 and 2. Rows past 4 do nothing.
                                if(int_puan_sayisi >= 6000){

                                    ShowPositivePopup();
                                }else
                                    Toast.makeText(CuzdanActivity.this, "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin.", Toast.LENGTH_SHORT).show();
                            }
                            if (position==1){
                                if(int_puan_sayisi >= 8000){
                                    ShowPositivePopup();

                                }else
                                    Toast.makeText(CuzdanActivity.this, "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin.", Toast.LENGTH_SHORT).show();
                            }
                            if (position==2){
                                if(int_puan_sayisi >= 10000){

                                    ShowPositivePopup();
                                }else
                                    Toast.makeText(CuzdanActivity.this, "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin.", Toast.LENGTH_SHORT).show();
                            }
                            if (position==3){
                                if(int_puan_sayisi >=7000){

                                    ShowPositivePopup();
                                }else
                                    Toast.makeText(CuzdanActivity.this, "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin.", Toast.LENGTH_SHORT).show();
                            }
                            if (position==4){
                                if(int_puan_sayisi >=7000){

                                    ShowPositivePopup();
                                }else
                                    Toast.makeText(CuzdanActivity.this, "Maalesef bunun için puan sayınız yetersizdir.Yeterli puanı toplayıp tekrar deneyin.", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                }
            });
        }
    };

    /**
     * Starts the adapter's database listening and attaches it to the list; it is called once, from
     * onCreate.
     */
    private void setInternet() {
        adapter.startListening();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes listening when the activity becomes visible again after onStop.
        if(adapter != null)
            adapter.startListening();

    }

    @Override
    public void onStop() {
        // Stops before super.onStop, so no updates reach the rows while the activity is hidden.
        if (adapter != null)
            adapter.stopListening();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Detaches the live score listener, since otherwise the database would keep calling back
        // into this destroyed activity's views.
        dbRef.removeEventListener(dbListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null)
            adapter.startListening();
    }


}

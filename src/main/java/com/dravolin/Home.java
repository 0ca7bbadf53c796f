/*
 * Home screen that forces an Arabic, right-to-left configuration, sets up OneSignal push
 * notifications, and turns each card in its layout into a launcher for another screen. Web-content
 * cards put a fixed address in sharedurl and send it with appreffer "fromhome" as the "openurl"
 * and "appreffer" extras. The support, settings and bookmark cards send "backtohome" instead and
 * finish this activity, so those screens must start Home again when the user leaves them. Back
 * asks for confirmation before finishing.
 */
package com.dravolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.onesignal.OneSignal;

import java.util.Locale;

public class Home extends AppCompatActivity {
    private static final int SPLASH_DURATION = 1500;
    private ImageView logo;
    /**
     * Starts as the data string of the launching intent, which may be null, and is then
     * overwritten by whichever card was tapped last.
     */
    private String sharedurl = null;
    private String appreffer = null;
    private boolean mIsBackButtonPressed;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force Arabic locale and right-to-left layout
        final Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        // setLayoutDirection only exists from API 17, so older devices keep whatever direction
        // their resources give.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.home);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        logo = findViewById(R.id.logo);
        // Null when Home is started without data, as with the explicit intent InAppPurchase sends
        // back.
        sharedurl = getIntent().getDataString();
        getSupportActionBar().hide();
        CardView levels = findViewById(R.id.levels);
        levels.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharedurl = "https://cdn.booksapp.example/appand1.php";
                appreffer = "fromhome";
                Intent intent = new Intent(Home.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared
                // instead of a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("openurl", sharedurl);
                intent.putExtra("appreffer", appreffer);
                startActivity(intent);
            }
        });
        CardView guide = findViewById(R.id.guide);
        guide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharedurl = "https://booksguide.example/guide.php";
                appreffer = "fromhome";
                Intent intent = new Intent(Home.this, testview.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("openurl", sharedurl);
                intent.putExtra("appreffer", appreffer);
                startActivity(intent);
            }
        });
        CardView quizproducts = findViewById(R.id.qaicon);
        quizproducts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharedurl = "https://cdn.booksapp.example/qadroid.php";
                appreffer = "fromhome";
                Intent intent = new Intent(Home.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("openurl", sharedurl);
                intent.putExtra("appreffer", appreffer);
                startActivity(intent);
            }
        });
        CardView barcode = findViewById(R.id.bardcodeicon);
        barcode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other cards, this one leaves sharedurl as it is, so the scanner
                // receives either the incoming data string or the address of a card tapped
                // earlier. For example, tapping guide, returning, then tapping barcode passes the
                // guide address.
                appreffer = "fromhome";
                Intent intent = new Intent(Home.this, QrScanner.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("openurl", sharedurl);
                intent.putExtra("appreffer", appreffer);
                startActivity(intent);
            }
        });
        CardView support = findViewById(R.id.share);
        support.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "backtohome" marker replaces any address. Because Home is finished, the new
                // screen is left on top with nothing beneath it, so its back handling has to start
                // Home explicitly.
                sharedurl = "backtohome";
                Intent intent = new Intent(Home.this, InAppPurchase.class);
                intent.putExtra("openurl", sharedurl);
                startActivity(intent);
                Home.this.finish();
            }
        });
        CardView setting = findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharedurl = "backtohome";
                Intent intent = new Intent(Home.this, Setting.class);
                intent.putExtra("openurl", sharedurl);
                startActivity(intent);
                Home.this.finish();
            }
        });
        CardView bookmark = findViewById(R.id.bookmark);
        bookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharedurl = "backtohome";
                Intent intent = new Intent(Home.this, BookmarkActivity.class);
                intent.putExtra("openurl", sharedurl);
                startActivity(intent);
                Home.this.finish();
            }
        });
    }

    /**
     * Replaces the default back behaviour, so the activity finishes only through the dialog's
     * positive button, and the negative button just dismisses it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("إغلاق تطبيق كتبي");
        alertDialog.setMessage("هل ترغب حقاً بإغلاق تطبيق كتبي؟");
        alertDialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Tapping outside the dialog or pressing back does not close it, so one of the two buttons
        // must be chosen.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}

/*
 * Support screen reached after Home finishes itself. It applies the same forced Arabic
 * right-to-left setup and OneSignal initialization as Home, then offers rating, sharing and an
 * information dialog. Rating and sharing can be reached through onClick2, which is keyed on the
 * tapped view's id, and sharing and the information dialog through the options menu inflated from
 * sharemenu. The toolbar arrow and the back key both end in onBackPressed, which starts Home again
 * and finishes this screen.
 */
package com.dravolin;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.onesignal.OneSignal;

import java.util.Locale;

public class InAppPurchase extends AppCompatActivity {
    private  static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
private boolean readyToPurchase = false;
    private static final String ACTIVITY_NUMBER = "activity_num";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force Arabic locale and right-to-left layout
        final Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.inapppurchase);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        Toolbar donatetoolbar = findViewById(R.id.donatetoolbar);
        setSupportActionBar(donatetoolbar);
        getSupportActionBar().setTitle("دعم ونشر تطبيق كتبي");
        donatetoolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        donatetoolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // Sending the navigation icon through onBackPressed gives one exit path, so the arrow also
        // recreates Home.
        donatetoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateTextViews();

    }

    private void updateTextViews() {

    }

    private void showToast(String message) {
        Toast
                .makeText(this, message, Toast.LENGTH_LONG)
                .show();
    }

    public void onClick2(View v1) {
        // Ids other than the two buttons match no case and do nothing.
        switch (v1.getId()) {
            case R.id.rateappbutton:
                rateApp();
                break;
            case R.id.shareappbutton:
                shareit();
                break;

        }
    }
    private void Appinfo(){
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setTitle("معلومات بخصوص دعم التطبيق");
        alertdialog.setMessage("\n" + "يمكنك المساهمة في دعم تطبيق كتبي " +
                "والذي يقدم خدمات تعليمية للمعلمين والطلاب بشكل مجاني وذلك عن طريق مشاركة التطبيق وتقييمه");
        alertdialog.setIcon(R.drawable.ktbbyicon);
        alertdialog.setCancelable(true);
        alertdialog.setPositiveButton("حسناً", null);
        // The message view exists only once the dialog is shown, so it is looked up on the dialog
        // returned by show() before being centered and recolored.
        AlertDialog alert = alertdialog.show();
        TextView alertmessage = alert.findViewById(android.R.id.message);
        alertmessage.setGravity(Gravity.CENTER);
        alertmessage.setTextColor(getResources().getColor(
                R.color.colorAccent));
    }
    private void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.dravolin"));

        // resolveActivity returns null when no installed app handles the market: scheme. In that
        // case the same details page is opened as an https address, so on a device without a store
        // app it goes to whatever handles web links.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);

        } else {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dravolin")));
        }
    }
    @Override
    public void onBackPressed() {
        // Home was finished when this screen opened, so it is started again here rather than found
        // on the back stack. The "openurl" extra it receives is empty.
        startActivity(new Intent(InAppPurchase.this,Home.class).putExtra("openurl", ""));
        InAppPurchase.this.finish();
    }
    private void shareit() {
        // ACTION_SEND with type text/plain offers the promotional text and link to any app that
        // accepts plain text. No chooser is built, so the system decides how the receiving app is
        // picked.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "تطبيق كتبي مهم لكل معلم وطالب يوفر كتب حلول الكتب تحاضير وتوازيع عروض واوراق عمل نماذج اختبارات شرح للدروس بشكل مجاني عرض مباشر"
                                + "\nhttps://booksite.example");
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sharemenu, menu);
        // Returning true makes the inflated menu appear in the toolbar that was set as the action
        // bar.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.PMenuInfo:
                Appinfo();
                break;
            case R.id.PMenuShareit:
                shareit();
                break;

        }
        // The superclass result is returned whether or not one of the two items was handled here.
        return super.onOptionsItemSelected(item);
    }
}

package com.dravolin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import java.util.Locale;

/**
 * Settings that the readers read from the default SharedPreferences. Back returns to Home when
 * opened from Home ("backtohome"), else to MainActivity on the page that was open.
 */
public class Setting extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setTitle("الإعدادات");
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onBackPressed() {
        String openurl = getIntent().getStringExtra("openurl");
        if ("backtohome".equals(openurl)) {
            startActivity(new Intent(Setting.this, Home.class));
        } else {
            startActivity(new Intent(Setting.this, MainActivity.class).putExtra("openurl", openurl));
        }
        finish();
    }
}

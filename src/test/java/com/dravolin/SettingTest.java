/*
 * Robolectric tests check that the Setting preference screen feeds later MainActivity launches and
 * that it routes back presses by its "openurl" extra. Preferences are written through the screen's
 * own widgets and then read by a freshly opened reader, built with the open and webView helpers
 * shared from MainActivityTest.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.open;
import static com.dravolin.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs Setting through setup (create, start, resume) with the given "openurl" extra, which the
     * back test shows decides where back leads.
     */
    private Setting openSetting(String openurl) {
        return Robolectric.buildActivity(Setting.class, new Intent().putExtra("openurl", openurl)).setup().get();
    }

    @Test
    public void valuesSetOnTheScreenChangeTheNextReader() {
        Setting setting = openSetting("backtohome");
        ((EditTextPreference) setting.findPreference("dravolinUsername")).setText("سارة");
        ((ListPreference) setting.findPreference("pref_Orientation")).setValue("2");
        ((SwitchPreference) setting.findPreference("enablecacheOptionNew")).setChecked(false);

        // The reader is opened only after the preferences change, so its greeting toast,
        // orientation and layer type must come from the values just set; the test expects list
        // value "2" to give portrait.
        MainActivity reader = open(MainActivity.class, null, null);
        assertEquals("مرحباً سارة", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
        assertEquals(View.LAYER_TYPE_NONE, webView(reader).getLayerType());

        ((SwitchPreference) setting.findPreference("enablecacheOptionNew")).setChecked(true);
        // Turning the switch back on and opening a second reader expects a hardware layer, so each
        // launch reads the current preference rather than one fixed at the first open.
        assertEquals(View.LAYER_TYPE_HARDWARE, webView(open(MainActivity.class, null, null)).getLayerType());
    }

    @Test
    public void backReturnsWhereTheCallerExpects() {
        // With "backtohome", back is expected to start Home.
        Setting fromHome = openSetting("backtohome");
        fromHome.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(fromHome).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows Setting closes itself instead of staying beneath the activity it
        // started.
        assertTrue(fromHome.isFinishing());

        // Any other value, here a page URL, is expected to send back to MainActivity with the same
        // URL passed on as "openurl".
        Setting fromReader = openSetting("https://cdn.schoolbooks.example/page.php");
        fromReader.onBackPressed();
        Intent reader = shadowOf(fromReader).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://cdn.schoolbooks.example/page.php", reader.getStringExtra("openurl"));
        assertTrue(fromReader.isFinishing());
    }
}

/*
 * Checks Home as the launcher screen: its layout, what each of its seven cards starts and with
 * which extras, and the confirmation dialog that the back key shows. The card table records, per
 * card, the target screen, the "openurl" and "appreffer" extras and whether Home finishes after
 * starting it.
 */
package com.dravolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Same order as the rows of the table in eachCardOpensItsScreenWithItsExtras; each card's
     * first child must be its label TextView.
     */
    private static final int[] CARDS = {R.id.levels, R.id.guide, R.id.qaicon, R.id.bardcodeicon, R.id.share, R.id.setting, R.id.bookmark};

    private Home open() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void launcherOpensHomeWithLogoAndSevenLabelledCardsAndNoActionBar() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dravolin");
        // Resolving the launcher intent through the package manager checks that the manifest makes
        // Home the entry point.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Home.class.getName(), info.activityInfo.name);

        Home home = Robolectric.buildActivity(Home.class, launcher.setClassName("com.dravolin", info.activityInfo.name)).setup().get();
        assertNotNull(home.findViewById(R.id.logo));
        for (int id : CARDS) {
            CardView card = home.findViewById(id);
            assertFalse(((TextView) card.getChildAt(0)).getText().toString().isEmpty());
        }
        // Home hides its action bar and lays out right to left.
        assertFalse(home.getSupportActionBar().isShowing());
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void eachCardOpensItsScreenWithItsExtras() {
        // Columns are card id, started class, "openurl", "appreffer" and whether Home finishes;
        // for example, the share card starts InAppPurchase with "backtohome" and no appreffer and
        // finishes Home, while the reader cards leave Home running.
        Object[][] expected = {
                {R.id.levels, MainActivity.class, "https://cdn.booksapp.example/appand1.php", "fromhome", false},
                {R.id.guide, testview.class, "https://booksguide.example/guide.php", "fromhome", false},
                {R.id.qaicon, MainActivity.class, "https://cdn.booksapp.example/qadroid.php", "fromhome", false},
                {R.id.bardcodeicon, QrScanner.class, null, "fromhome", false},
                {R.id.share, InAppPurchase.class, "backtohome", null, true},
                {R.id.setting, Setting.class, "backtohome", null, true},
                {R.id.bookmark, BookmarkActivity.class, "backtohome", null, true},
        };
        for (Object[] card : expected) {
            // A fresh Home for each row, since a row that finishes Home would otherwise leave a
            // finishing activity for the next click.
            Home home = open();
            home.findViewById((Integer) card[0]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
            assertEquals(card[2], next.getStringExtra("openurl"));
            assertEquals(card[3], next.getStringExtra("appreffer"));
            assertEquals(card[4], home.isFinishing());
        }
    }

    @Test
    public void backAsksBeforeClosing() {
        Home home = open();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's dismissal is posted to the main looper, so the looper is idled before
        // checking that the dialog has gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes Home without starting another screen.
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

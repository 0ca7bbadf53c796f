/*
 * Opens the support screen the way Home does, with "openurl" set to "backtohome", and checks its
 * title, its rate and share buttons, the same actions from its menu, and where the toolbar's back
 * arrow leads.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

    private InAppPurchase open() {
        return Robolectric.buildActivity(InAppPurchase.class, new Intent().putExtra("openurl", "backtohome")).setup().get();
    }

    @Test
    public void buttonsRateAndShare() {
        InAppPurchase support = open();
        assertEquals("دعم ونشر تطبيق كتبي", support.getSupportActionBar().getTitle());
        support.findViewById(R.id.rateappbutton).performClick();
        // Rating opens the store page for the app's package; sharing sends plain text that ends
        // with the site link on its own line.
        assertEquals("https://play.google.com/store/apps/details?id=com.dravolin", shadowOf(support).getNextStartedActivity().getDataString());
        support.findViewById(R.id.shareappbutton).performClick();
        Intent share = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://booksite.example"));
    }

    @Test
    public void menuShowsInfoAndShares() {
        InAppPurchase support = open();
        shadowOf(support).clickMenuItem(R.id.PMenuInfo);
        // The info item opens a dialog whose message speaks of sharing and rating the app.
        assertTrue(dialogMessage().contains("مشاركة التطبيق وتقييمه"));
        shadowOf(support).clickMenuItem(R.id.PMenuShareit);
        assertEquals(Intent.ACTION_SEND, shadowOf(support).getNextStartedActivity().getAction());
    }

    @Test
    public void backArrowStartsHomeWithAnEmptyOpenurl() {
        InAppPurchase support = open();
        Toolbar toolbar = support.findViewById(R.id.donatetoolbar);
        // The loop finds the navigation arrow as the toolbar's ImageButton child and clicks it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent home = shadowOf(support).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // The Home intent carries an empty "openurl" rather than none, and the support screen
        // finishes.
        assertEquals("", home.getStringExtra("openurl"));
        assertTrue(support.isFinishing());
    }
}

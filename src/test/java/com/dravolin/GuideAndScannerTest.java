/*
 * Drives the guide card and the scanner card from Home and follows the intents Home starts, so
 * each screen is tested with the extras it really receives. The guide screen is checked for its
 * page, JavaScript and back through history; the scanner for launching the capture screen and for
 * what it does with a scanned or cancelled result.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideAndScannerTest {

    /**
     * Builds a fresh Home, clicks the card and returns the intent Home started, or null if it
     * started none.
     */
    private static Intent fromHomeCard(int card) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void guideCardShowsTheGuidePageAndBackLeavesIt() {
        testview guide = Robolectric.buildActivity(testview.class, fromHomeCard(R.id.guide)).setup().get();
        assertEquals("https://booksguide.example/guide.php", web(guide).getLastLoadedUrl());
        assertTrue(MainActivityTest.webView(guide).getSettings().getJavaScriptEnabled());

        // With history, the first back calls goBack once and keeps the screen; once history is
        // gone, the second back finishes it.
        web(guide).setCanGoBack(true);
        guide.onBackPressed();
        assertEquals(1, web(guide).getGoBackInvocations());
        assertFalse(guide.isFinishing());
        web(guide).setCanGoBack(false);
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void scannedLinkOpensInTheReader() {
        QrScanner scanner = Robolectric.buildActivity(QrScanner.class, fromHomeCard(R.id.bardcodeicon)).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The capture screen's intent is also in the plain list of started activities; clearing it
        // lets the next read see only what the result callback starts.
        shadowOf(scanner).clearNextStartedActivities();

        // The scan contract reads the scanned text from this extra.
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://cdn.schoolbooks.example/scanned.php"));
        Intent reader = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://cdn.schoolbooks.example/scanned.php", reader.getStringExtra("openurl"));
        // "fromhome" came from Home's intent to the scanner and is copied onto the reader's
        // intent.
        assertEquals("fromhome", reader.getStringExtra("appreffer"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cancelledScanOpensNothing() {
        QrScanner scanner = Robolectric.buildActivity(QrScanner.class, fromHomeCard(R.id.bardcodeicon)).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).clearNextStartedActivities();
        // A cancelled result with no data gives null contents, so nothing starts, yet the scanner
        // still finishes.
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
    }
}

/*
 * Checks the second reader, which has its own start page and site but the same twelve-item menu
 * and toasts as MainActivity. It loads its start page or a shared link, keeps its own site's pages
 * and search pages in place, sends other links and downloads to an app only when one resolves, and
 * on exit goes Home when opened from Home, else asks first.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.follow;
import static com.dravolin.MainActivityTest.latestDialog;
import static com.dravolin.MainActivityTest.menu;
import static com.dravolin.MainActivityTest.online;
import static com.dravolin.MainActivityTest.open;
import static com.dravolin.MainActivityTest.openShared;
import static com.dravolin.MainActivityTest.SHARED;
import static com.dravolin.MainActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    /**
     * The first page this reader loads when given no "openurl".
     */
    private static final String START = "https://cdn.bookapp.example/app1-0.html";

    @Test
    public void opensItsStartPageAndMenuAndSharesItsText() {
        MainActivity2 reader = open(MainActivity2.class, null, null);
        assertEquals(START, web(reader).getLastLoadedUrl());
        assertEquals(12, menu(reader).size());
        // A link passed as the intent's data wins over the start page, with or without the
        // "fromhome" referrer.
        assertEquals(SHARED, web(openShared(MainActivity2.class, null)).getLastLoadedUrl());
        assertEquals(SHARED, web(openShared(MainActivity2.class, "fromhome")).getLastLoadedUrl());
        follow(reader, "https://bookapp.example/page");
        shadowOf(reader).clickMenuItem(R.id.myMenuShare);
        // Unlike MainActivity, the promotion text ends with the site link after a space, not on
        // its own line.
        assertTrue(shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("عرض مباشر https://bookapp.example"));
    }

    @Test
    public void keepsItsSiteAndGooglePagesAndHandsTheRestToAnApp() {
        MainActivity2 reader = open(MainActivity2.class, null, null);
        // Each of these loads in the same WebView: its site with a search query, a plain site
        // page, a page on its other host with a query, and a web search.
        for (String inPlace : new String[] {"https://bookapp.example/?s=math", "https://bookapp.example/page",
                "https://cdn.bookapp.example/book.html?id=3", "https://www.google.com/search?q=math"}) {
            assertTrue(follow(reader, inPlace));
            assertEquals(inPlace, web(reader).getLastLoadedUrl());
        }
        assertNull(shadowOf(reader).getNextStartedActivity());

        // A link of its site with another query, or a Google app page, goes to an app when one resolves.
        follow(reader, "https://bookapp.example/page?id=3");
        // No activity resolves this link in the test package manager yet, so nothing starts.
        assertNull(shadowOf(reader).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registering a resolver for exactly the store intent lets the reader find an app for it,
        // so the link is now started as a view intent.
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(store, browser);
        follow(reader, "https://play.google.com/store/apps");
        assertEquals("https://play.google.com/store/apps", shadowOf(reader).getNextStartedActivity().getDataString());
        // The last page loaded is still the search page, so neither outside link was loaded in
        // place.
        assertEquals("https://www.google.com/search?q=math", web(reader).getLastLoadedUrl());

        // Downloads go the same way: to an app when one resolves, else nowhere.
        Intent pdf = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cdn.bookapp.example/book.pdf"));
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(pdf, browser);
        web(reader).getDownloadListener().onDownloadStart(pdf.getDataString(), "", "", "application/pdf", 10);
        assertEquals(pdf.getDataString(), shadowOf(reader).getNextStartedActivity().getDataString());
        // checkActivities makes startActivity fail for intents that no app can take; the blob link
        // has no resolver, so nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web(reader).getDownloadListener().onDownloadStart("blob:https://cdn.bookapp.example/1", "", "", "application/pdf", 10);
        assertNull(shadowOf(reader).getNextStartedActivity());

        // Offline, following another site page only shows the no-connection toast and loads
        // nothing.
        online(false);
        follow(reader, "https://bookapp.example/other");
        assertEquals(MainActivityTest.NO_NET, ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.google.com/search?q=math", web(reader).getLastLoadedUrl());
    }

    @Test
    public void exitGoesHomeFromHomeElseAsks() {
        MainActivity2 fromHome = open(MainActivity2.class, null, "fromhome");
        shadowOf(fromHome).clickMenuItem(R.id.myMenuExit);
        assertEquals(Home.class.getName(), shadowOf(fromHome).getNextStartedActivity().getComponent().getClassName());

        MainActivity2 plain = open(MainActivity2.class, null, null);
        // Back from a reader that was not opened from Home shows a dialog and neither starts nor
        // finishes anything until it is answered; the negative button then closes it.
        plain.onBackPressed();
        assertTrue(latestDialog().isShowing());
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertFalse(plain.isFinishing());
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}

/*
 * Checks the third reader, which always loads one fixed viewer page whatever "openurl" it is
 * given, has the twelve-item menu, shows a toast when no app can take a download, and saves and
 * removes that viewer page as a favourite.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.favouriteSnackbar;
import static com.dravolin.MainActivityTest.heartIcon;
import static com.dravolin.MainActivityTest.menu;
import static com.dravolin.MainActivityTest.favouriteWithNoPageGetsAnEmptyTitle;
import static com.dravolin.MainActivityTest.open;
import static com.dravolin.MainActivityTest.web;
import static com.dravolin.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {
    /**
     * The only page this reader loads; the favourite test expects it as the stored link.
     */
    private static final String VIEWER = "https://cdn4.learnapp-mirror.example/view/showmain/viewer.php?q=626f6f6b2f73342f66322f656e6773632f656e6773633432616e736b697461623431353735";

    @Test
    public void loadsItsFixedViewerWhateverItIsGiven() {
        // The given "openurl" is ignored and the viewer page loads instead.
        MainActivity3 reader = open(MainActivity3.class, "https://cdn.learnapp.example/other.html", null);
        assertEquals(VIEWER, web(reader).getLastLoadedUrl());
        assertEquals(12, menu(reader).size());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, nothing can open the blob link, so the reader shows the no-app
        // toast.
        web(reader).getDownloadListener().onDownloadStart("blob:https://cdn.learnapp.example/1", "", "", "application/pdf", 10);
        assertEquals(MainActivityTest.NO_APP, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsAddedThenRemoved() {
        MainActivity3 reader = open(MainActivity3.class, null, null);
        web(reader).getWebChromeClient().onReceivedTitle(webView(reader), "كتاب");
        SharedPreferences favourites = reader.getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);

        shadowOf(reader).clickMenuItem(R.id.myMenuFav);
        assertEquals(new Gson().toJson(Collections.singletonList(VIEWER)), favourites.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[\"كتاب\"]", favourites.getString(MainActivity.WEB_TITLE, null));
        assertEquals("تمت إضافتها إلى مفضلتك", favouriteSnackbar(reader));
        assertEquals(R.drawable.ic_favorite_black_24dp, heartIcon(reader));

        shadowOf(reader).clickMenuItem(R.id.myMenuFav);
        assertEquals("[]", favourites.getString(MainActivity.WEB_LINKS, null));
        assertEquals("تمت إزالتها من مفضلتك", favouriteSnackbar(reader));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heartIcon(reader));

        // Runs the shared empty-title check against this reader; that check switches the network
        // off.
        favouriteWithNoPageGetsAnEmptyTitle(MainActivity3.class);
    }
}

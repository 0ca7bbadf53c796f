/*
 * Saves favourites through MainActivity's menu, then checks that the list shows their titles in
 * saving order and that a tap opens the matching link back in the reader. A second case covers an
 * empty list and the back key.
 */
package com.dravolin;

import static com.dravolin.MainActivityTest.follow;
import static com.dravolin.MainActivityTest.open;
import static com.dravolin.MainActivityTest.web;
import static com.dravolin.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    @Test
    public void pagesMadeFavouritesAreListedInOrderAndOpenAgain() {
        MainActivity reader = open(MainActivity.class, null, null);
        // Each pass follows a link, gives the page a title equal to its name and taps the heart,
        // so the stored lists end as the links for one and two and the titles "one", "two".
        for (String page : new String[] {"one", "two"}) {
            follow(reader, "https://cdn.schoolbooks.example/" + page + ".php");
            web(reader).getWebChromeClient().onReceivedTitle(webView(reader), page);
            shadowOf(reader).clickMenuItem(R.id.myMenuFav);
        }

        BookmarkActivity favourites = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.favlist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("one", list.getAdapter().getItem(0));
        assertEquals("two", list.getAdapter().getItem(1));

        // Position 1 is the second row, so the link for "two" must be picked from the parallel
        // list.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://cdn.schoolbooks.example/two.php", opened.getStringExtra("openurl"));
        assertEquals("fromfav", opened.getStringExtra("appreffer"));
        // Building the reader from the very intent the list sent shows that those extras are
        // enough for it to load the page.
        assertEquals("https://cdn.schoolbooks.example/two.php", web(Robolectric.buildActivity(MainActivity.class, opened).setup().get()).getLastLoadedUrl());
    }

    @Test
    public void emptyListAndBackToHome() {
        // With nothing saved the list is empty; back goes to Home even with the extra that Setting
        // checks, since this screen ignores it.
        BookmarkActivity favourites = Robolectric.buildActivity(BookmarkActivity.class, new Intent().putExtra("openurl", "backtohome")).setup().get();
        assertEquals(0, ((ListView) favourites.findViewById(R.id.favlist)).getAdapter().getCount());
        favourites.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favourites.isFinishing());
    }
}

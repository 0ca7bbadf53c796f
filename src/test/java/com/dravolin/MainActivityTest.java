/*
 * Tests MainActivity, the main reader, and holds the helpers that the other reader and list tests
 * import. The helpers start an activity with given extras or with a shared link as data, reach the
 * WebView and its Robolectric shadow, switch the network, build the options menu, read dialogs and
 * snackbars, follow a link through the WebViewClient, and send a fling. The tests cover start-up,
 * offline behaviour, link routing, favourites, sharing, the menu actions, the exit paths,
 * settings, and the page callbacks for progress, title, downloads, full-screen video and flings.
 */
package com.dravolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Page the reader loads when it is given no usable "openurl"; "backtohome" counts as none.
     */
    static final String START = "https://cdn.schoolbooks.example/appand1.php";
    /**
     * Toast text shown when no app can take a download.
     */
    static final String NO_APP = "لا يوجد تطبيق لفتح هذا الملف";
    /**
     * Toast text shown whenever the reader needs the network and none is connected.
     */
    static final String NO_NET = "تطبيق كتبي يتطلب وجود اتصال بالانترنت, تأكد من اتصالك بالشبكة";

    /**
     * Runs the activity through its full start-up with an explicit intent; a null argument leaves
     * that extra out, so getStringExtra in the activity returns null for it.
     */
    static <T extends Activity> T open(Class<T> type, String openurl, String appreffer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (openurl != null) intent.putExtra("openurl", openurl);
        if (appreffer != null) intent.putExtra("appreffer", appreffer);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A link that arrives as the intent's data, as when another app opens it with the reader.
     */
    static final String SHARED = "https://cdn.schoolbooks.example/shared.php";

    static <T extends Activity> T openShared(Class<T> type, String appreffer) {
        // ACTION_VIEW with the link as data and an explicit class, so the intent reaches the given
        // reader directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SHARED), RuntimeEnvironment.getApplication(), type);
        if (appreffer != null) intent.putExtra("appreffer", appreffer);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.myWebView);
    }

    /**
     * The shadow records loads, reloads, back calls and the clients set on the WebView, which the
     * tests read instead of a real page.
     */
    static ShadowWebView web(Activity activity) {
        return shadowOf(webView(activity));
    }

    /**
     * Sets the active network that DetectConnection sees: a connected Wi-Fi network for true, none
     * for false, which makes the reader treat itself as offline.
     */
    static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static Menu menu(Activity activity) {
        // A fresh MenuBuilder filled by onCreateOptionsMenu shows the menu as the activity would
        // build it now, for example the heart icon for the current page.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Hands a link to the WebViewClient the way the engine does when the page follows it. */
    static boolean follow(Activity activity, String url) {
        // Builds a main-frame GET request with a user gesture; the return value is the client's
        // answer, where true means the reader dealt with the link itself, by loading it, handing
        // it to another app or dropping it.
        final Uri uri = Uri.parse(url);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        return web(activity).getWebViewClient().shouldOverrideUrlLoading(webView(activity), request);
    }

    static String favouriteSnackbar(Activity activity) {
        // Idling first lets the posted snackbar appear; then five seconds pass so that it times
        // out before the caller's next tap shows another.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    static int heartIcon(Activity activity) {
        // Reads the resource id that the first menu item's icon was created from; the start-up
        // test expects item 0 to be the favourite item.
        return shadowOf(menu(activity).getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void startGreetsAndLoadsTheStartPageOrTheGivenWebUrl() {
        MainActivity reader = open(MainActivity.class, null, null);
        // On start the reader greets with a toast, loads START and keeps its action bar shown.
        assertEquals("مرحباً متسخدم كتبي", ShadowToast.getTextOfLatestToast());
        assertEquals(START, web(reader).getLastLoadedUrl());
        assertTrue(reader.getSupportActionBar().isShowing());
        Menu menu = menu(reader);
        assertEquals(12, menu.size());
        assertEquals(R.id.myMenuFav, menu.getItem(0).getItemId());

        assertEquals("https://cdn.schoolbooks.example/page.php", web(open(MainActivity.class, "https://cdn.schoolbooks.example/page.php", null)).getLastLoadedUrl());
        // "backtohome", the marker Home passes to other screens, is not loaded as a page.
        assertEquals(START, web(open(MainActivity.class, "backtohome", null)).getLastLoadedUrl());

        // A link that another app shares comes as the intent's data, with or without extras.
        assertEquals(SHARED, web(openShared(MainActivity.class, null)).getLastLoadedUrl());
        assertEquals(SHARED, web(openShared(MainActivity.class, "fromhome")).getLastLoadedUrl());
    }

    @Test
    public void withoutConnectionNothingLoadsAndEveryMoveShowsTheToast() {
        // Switched off before the reader opens, so its very first load is refused.
        online(false);
        MainActivity reader = open(MainActivity.class, null, null);
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
        assertNull(web(reader).getLastLoadedUrl());
        for (int item : new int[] {R.id.myMenuReload, R.id.myMenuMain, R.id.myMenuGuide}) {
            // Reset before each click so that the assertion sees the toast from that click, not an
            // earlier one.
            ShadowToast.reset();
            shadowOf(reader).clickMenuItem(item);
            assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
        }
        // The client still claims the link, so the engine does not load it either.
        assertTrue(follow(reader, "https://cdn.schoolbooks.example/page.php"));
        assertNull(web(reader).getLastLoadedUrl());

        // With the connection back, reload loads the start page because nothing was loaded yet.
        online(true);
        shadowOf(reader).clickMenuItem(R.id.myMenuReload);
        assertEquals(START, web(reader).getLastLoadedUrl());
        // Once a page has loaded, reload asks the WebView to reload it instead of loading START
        // again.
        shadowOf(reader).clickMenuItem(R.id.myMenuReload);
        assertEquals(1, web(reader).getReloadInvocations());
    }

    @Test
    public void outsideLinksGoToAnotherAppAndTheRestLoadInPlace() {
        MainActivity reader = open(MainActivity.class, null, null);
        // An outside link is sent as a view intent to another app while the reader stays on START;
        // a link on its own host loads in place and starts nothing.
        assertTrue(follow(reader, "https://t.me/schoolbooks"));
        Intent outside = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://t.me/schoolbooks", outside.getDataString());
        assertEquals(START, web(reader).getLastLoadedUrl());

        assertTrue(follow(reader, "https://cdn.schoolbooks.example/page.php"));
        assertEquals("https://cdn.schoolbooks.example/page.php", web(reader).getLastLoadedUrl());
        assertNull(shadowOf(reader).getNextStartedActivity());

        // No app for the outside link: a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, no app takes the outside link and the reader shows a toast
        // instead of starting anything.
        follow(reader, "https://www.facebook.com/schoolbooks");
        assertEquals("تطبيق المراسلة غير مثبت لديك", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsAddedThenRemoved() {
        MainActivity reader = open(MainActivity.class, null, null);
        follow(reader, "https://cdn.schoolbooks.example/page.php");
        web(reader).getWebChromeClient().onReceivedTitle(webView(reader), "صفحة");
        // Before the tap the heart is the outline icon, since this page is not stored.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heartIcon(reader));
        SharedPreferences favourites = reader.getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);

        shadowOf(reader).clickMenuItem(R.id.myMenuFav);
        // Link and title are appended to the two parallel JSON lists, the heart turns solid and a
        // snackbar confirms it.
        assertEquals("[\"https://cdn.schoolbooks.example/page.php\"]", favourites.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[\"صفحة\"]", favourites.getString(MainActivity.WEB_TITLE, null));
        assertEquals("تمت إضافتها إلى مفضلتك", favouriteSnackbar(reader));
        assertEquals(R.drawable.ic_favorite_black_24dp, heartIcon(reader));

        // A second tap on the same page removes both entries.
        shadowOf(reader).clickMenuItem(R.id.myMenuFav);
        assertEquals("[]", favourites.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[]", favourites.getString(MainActivity.WEB_TITLE, null));
        assertEquals("تمت إزالتها من مفضلتك", favouriteSnackbar(reader));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heartIcon(reader));

        favouriteWithNoPageGetsAnEmptyTitle(MainActivity.class);
    }

    /** With no page loaded the WebView has no title either; the favourite (first, then added to the stored lists) gets an empty one. */
    static void favouriteWithNoPageGetsAnEmptyTitle(Class<? extends Activity> type) {
        // Offline, so nothing loads; the WebView then has no URL, which is stored as null in the
        // link list, and no title.
        online(false);
        Activity nothingLoaded = open(type, null, null);
        SharedPreferences favourites = nothingLoaded.getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);
        // Clears whatever the caller's earlier steps stored, so the lists start empty.
        favourites.edit().clear().commit();
        shadowOf(nothingLoaded).clickMenuItem(R.id.myMenuFav);
        assertEquals("[null]", favourites.getString(MainActivity.WEB_LINKS, null));
        assertEquals("[\"\"]", favourites.getString(MainActivity.WEB_TITLE, null));
        // Two more taps still leave one empty title, so repeated taps do not pile up entries.
        shadowOf(nothingLoaded).clickMenuItem(R.id.myMenuFav);
        shadowOf(nothingLoaded).clickMenuItem(R.id.myMenuFav);
        assertEquals("[\"\"]", favourites.getString(MainActivity.WEB_TITLE, null));
    }

    @Test
    public void shareSendsThePromotionOnTheStartPageElseTheTitleAndUrl() {
        MainActivity reader = open(MainActivity.class, null, null);
        shadowOf(reader).clickMenuItem(R.id.myMenuShare);
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // On START the share text is the promotion ending in the site link; on any other page it
        // ends with the page's URL on its own line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("عرض مباشر\nhttps://schoolbooks.example"));

        follow(reader, "https://cdn.schoolbooks.example/page.php");
        shadowOf(reader).clickMenuItem(R.id.myMenuShare);
        assertTrue(shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://cdn.schoolbooks.example/page.php"));
    }

    @Test
    public void browserRateAndVersion() {
        MainActivity reader = open(MainActivity.class, null, null);
        follow(reader, "https://cdn.schoolbooks.example/page.php");
        // The browser item opens the current page's URL in another app; with nothing loaded it
        // starts nothing and shows a toast instead.
        shadowOf(reader).clickMenuItem(R.id.myMenuBrowser);
        assertEquals("https://cdn.schoolbooks.example/page.php", shadowOf(reader).getNextStartedActivity().getDataString());

        shadowOf(reader).clickMenuItem(R.id.myMenuRate);
        assertEquals("https://play.google.com/store/apps/details?id=com.dravolin", shadowOf(reader).getNextStartedActivity().getDataString());

        shadowOf(reader).clickMenuItem(R.id.myMenuVersion);
        // The version dialog's message ends with the version name line.
        assertTrue(dialogMessage().endsWith("إصدار التطبيق: 1.10"));

        online(false);
        MainActivity nothingLoaded = open(MainActivity.class, null, null);
        shadowOf(nothingLoaded).clickMenuItem(R.id.myMenuBrowser);
        assertNull(shadowOf(nothingLoaded).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لم يتم تحميل الصفحة"));
    }

    @Test
    public void exitFollowsTheReferrer() {
        // Exit from a reader with no referrer asks first; the positive button finishes it once the
        // looper runs.
        MainActivity plain = open(MainActivity.class, null, null);
        shadowOf(plain).clickMenuItem(R.id.myMenuExit);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plain.isFinishing());

        MainActivity fromHome = open(MainActivity.class, null, "fromhome");
        fromHome.onBackPressed();
        // With "fromhome", back starts Home with FLAG_ACTIVITY_CLEAR_TOP, which clears screens
        // above an existing Home in the task, and the reader finishes.
        Intent home = shadowOf(fromHome).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(fromHome.isFinishing());

        MainActivity fromFav = open(MainActivity.class, "https://cdn.schoolbooks.example/page.php", "fromfav");
        follow(fromFav, "https://cdn.schoolbooks.example/other.php");
        web(fromFav).setCanGoBack(true);
        fromFav.onBackPressed(); // goes back in the page history first
        assertEquals(1, web(fromFav).getGoBackInvocations());
        assertFalse(fromFav.isFinishing());
        // With "fromfav", the exit item returns to the favourites list and finishes.
        shadowOf(fromFav).clickMenuItem(R.id.myMenuExit);
        assertEquals(BookmarkActivity.class.getName(), shadowOf(fromFav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromFav.isFinishing());
    }

    @Test
    public void settingsGetsTheCurrentUrlAndTheReaderFinishes() {
        MainActivity reader = open(MainActivity.class, "https://cdn.schoolbooks.example/page.php", null);
        // The current URL goes to Setting as "openurl", which Setting's back uses to reopen the
        // reader on that page; the reader finishes in the meantime.
        shadowOf(reader).clickMenuItem(R.id.myMenuSetting);
        Intent setting = shadowOf(reader).getNextStartedActivity();
        assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
        assertEquals("https://cdn.schoolbooks.example/page.php", setting.getStringExtra("openurl"));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void pageEventsDriveProgressTitleDownloadsVideoAndFling() {
        // Turns on the option the fling checks rely on, set before the reader opens so it is in
        // place whenever it is read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("hidetoolbarOption", true).commit();
        MainActivity reader = open(MainActivity.class, null, null);
        WebChromeClient chrome = web(reader).getWebChromeClient();
        Menu menu = menu(reader);
        ProgressBar progress = reader.findViewById(R.id.myProgressBar);
        // Mid-load the progress bar shows the percentage and the reload item gets an action view;
        // at 100 both are cleared.
        chrome.onProgressChanged(webView(reader), 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        assertNotNull(menu.findItem(R.id.myMenuReload).getActionView());
        chrome.onProgressChanged(webView(reader), 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(menu.findItem(R.id.myMenuReload).getActionView());

        chrome.onReceivedTitle(webView(reader), "عنوان الصفحة");
        assertEquals("عنوان الصفحة", reader.getSupportActionBar().getTitle());

        // A download is opened as a view intent on its URL; with checkActivities on, a blob link
        // finds no app and the no-app toast appears.
        web(reader).getDownloadListener().onDownloadStart("https://cdn.schoolbooks.example/book.pdf", "", "", "application/pdf", 10);
        assertEquals("https://cdn.schoolbooks.example/book.pdf", shadowOf(reader).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web(reader).getDownloadListener().onDownloadStart("blob:https://cdn.schoolbooks.example/1", "", "", "application/pdf", 10);
        assertEquals(NO_APP, ShadowToast.getTextOfLatestToast());

        View video = new View(reader);
        final boolean[] hidden = {false};
        // The full-screen view is added to the window's decor view; hiding it removes the view and
        // calls the callback the engine passed.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertNotNull(chrome.getDefaultVideoPoster());
        assertEquals(reader.getWindow().getDecorView(), video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);

        // A finger moving from y 1200 up to 100 hides the action bar; the reverse move shows it
        // again.
        fling(webView(reader), 1200, 100);
        assertFalse(reader.getSupportActionBar().isShowing());
        fling(webView(reader), 100, 1200);
        assertTrue(reader.getSupportActionBar().isShowing());
    }

    /**
     * Sends DOWN, MOVE and UP 10 ms apart, for example at y 1200, 650 and 100, a speed far above a
     * fling's minimum; then a second of main-looper time lets any posted work, such as showing or
     * hiding the action bar, run.
     */
    static void fling(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

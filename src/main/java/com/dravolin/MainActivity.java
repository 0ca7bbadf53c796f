/*
 * Shows remote pages in a single WebView, starting at a fixed index page or at an http(s) URL
 * handed in by another screen or app, and drives that WebView from an options menu, fling gestures
 * and the back key. onCreate applies saved preferences (orientation, toolbar and status-bar
 * hiding, layer type) and forces an Arabic, right-to-left configuration before inflating the
 * layout, then installs the WebView clients. The WebViewClient sends URLs that match a fixed
 * substring list to outside apps through ACTION_VIEW and loads the rest in place. The
 * WebChromeClient keeps the title, the progress bar, the refresh item and fullscreen video in
 * step. Favorites are kept as two index-aligned JSON lists in SharedPreferences. The fields
 * loadedany, currenttitle, sharedurl and appreffer carry state between these callbacks, and
 * appreffer decides where leaving the screen leads.
 */
package com.dravolin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The lifecycle callbacks, the anonymous WebView clients, the gesture listener and the menu
 * handlers all share state through the fields below.
 */
public class MainActivity extends AppCompatActivity {

    ImageView superImageView;
    /**
     * Kept from onCreateOptionsMenu so updateMenuRefresh can swap the reload item's action view;
     * it is null until the menu is first created, and updateMenuRefresh does nothing while it is
     * null.
     */
    private Menu menu;
    private CustomWebView superWebView;
    protected WebChromeClient mCustomWebChromeClient;
    LinearLayout linearLayout;
    /**
     * True once a page load was started while online; Refresh uses false to load the index page
     * instead of reloading whatever the WebView currently holds.
     */
    private boolean loadedany = false;
    /**
     * Read from preferences in onCreate; when true, a long upward fling hides the action bar.
     */
    private boolean checkToolbarOption = false;
    /**
     * When true, every fling sets the fullscreen system UI flag, which hides the status bar.
     */
    private boolean hidestatusOption = true;
    /**
     * URL to open at start: the intent's data string, overridden by an openurl extra; it is reused
     * to pass the current page to the settings screen.
     */
    private String sharedurl = null;
    /**
     * Names the screen that launched this one; AppExit goes back there for the two known values
     * and asks for confirmation when it is null.
     */
    private String appreffer = null;
    private static final String ONESIGNAL_APP_ID="YOUR_ONESIGNAL_APP_ID";
    /**
     * Toast text shown whenever DetectConnection reports no connection.
     */
    String noNet = "تطبيق كتبي يتطلب وجود اتصال بالانترنت, تأكد من اتصالك بالشبكة";
    /**
     * Index page URL; onCreate switches it to another page on API 18 and below, and Shareit and
     * OpenBrowser compare the current URL against it.
     */
    String DravolinHtml = "https://cdn.schoolbooks.example/appand1.php";
    ProgressBar superProgressBar;
    ProgressDialog pDialog;
    /**
     * Last title reported by onReceivedTitle; it is cleared when a new in-app load starts, so the
     * favorites code falls back to WebView.getTitle() until the new title arrives.
     */
    String currenttitle = null;
    /**
     * Preferences file holding favorites; WEB_LINKS and WEB_TITLE key two JSON string lists kept
     * the same length, so link i pairs with title i.
     */
    public static final String PREFERENCES = "PREFERENCES_NAME";
    public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE = "title";

    /**
     * Preferences and locale are applied before setContentView so the layout inflates with the
     * Arabic configuration and RTL direction; the WebView is then set up, the first URL chosen and
     * the clients installed. The first load runs only when savedInstanceState is null, because a
     * recreated activity gets its page back from onRestoreInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Check and load Preferences before setting contentView();
        * First, Check and show user dravolinUsername Stting Value;
        * Second, check and set Language ang Layout direction and mirrored views; */
        SharedPreferences SettingPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // These defaults apply on first run, before the settings screen has written any value;
        // pref_Orientation is stored as a string and parsed to an int.
        String nickName = SettingPref.getString("dravolinUsername", "متسخدم كتبي");
        int setOrientation = Integer.parseInt(SettingPref.getString("pref_Orientation", "1"));
        Boolean setcacheOption = SettingPref.getBoolean("enablecacheOptionNew", true);
        checkToolbarOption = SettingPref.getBoolean("hidetoolbarOption", false);
        hidestatusOption = SettingPref.getBoolean("hidestatusOption", true);
        Toast.makeText(getApplicationContext(), "مرحباً " + nickName, Toast.LENGTH_SHORT).show();

        // API 18 and older get a different index page; every later use reads this field, so the
        // choice holds for the whole activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            DravolinHtml = "https://cdn.schoolbooks.example/appandold.php";
        }

        // Only 2 and 3 lock the screen; any other value, such as 1 or a stray 7, leaves the
        // requested orientation unchanged.
        switch (setOrientation) {
            case 1: // keep the device orientation
                break;
            case 2: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 3: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }


        // Set default Language and View Direction;
        final Locale myLocale = new Locale("ar");
        // Setting the default locale and the application resources' configuration to Arabic makes
        // resource lookups use Arabic regardless of the device language; the same block runs again
        // in the save, restore and configuration-change callbacks so the locale and RTL direction
        // are reapplied after those events.
        Locale.setDefault(myLocale);
        final Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
        // setLayoutDirection exists from API 17, hence the guard; older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setContentView(R.layout.activity_main);


        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // Registers the device with the push notification library under ONESIGNAL_APP_ID, after
        // the library has been given the context.
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        ActionBar dravolinToolbar = getSupportActionBar();

        dravolinToolbar.setDisplayShowHomeEnabled(true); // Show Application logo(icon);

        superProgressBar = findViewById(R.id.myProgressBar);
        // A maximum of 100 matches the 0 to 100 range passed to onProgressChanged, so values map
        // directly.
        superProgressBar.setMax(100);

        superWebView = findViewById(R.id.myWebView);
        // The detector's onFling is what hides and shows the toolbar and status bar.
        superWebView.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        superWebView.getSettings().setJavaScriptEnabled(true);
        superWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        superWebView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources without blocking them; this setting exists
            // from API 21.
            superWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        /* Open Shared Url as intent from other applications */
        Intent intent = getIntent();
        // getDataString returns null when the launching intent carries no data URI.
        sharedurl = intent.getDataString();

        // get new incoming intent as a bundle
        Bundle extras = getIntent().getExtras();
        // An openurl extra wins over the data URI; without that key, getString falls back to the
        // data string already read. The else branch reads the same data string again and clears
        // appreffer.
        if (extras != null) { // if extra is not null, get the message from them
            sharedurl = extras.getString("openurl", sharedurl);
            appreffer = extras.getString("appreffer");
        } else {
            sharedurl = intent.getDataString();
            appreffer = null;
        }


        // Layer type of the webView depends on the cache preference
        if (setcacheOption) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                superWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                superWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }


        /* Check if device is connected to Internet or used for the first time (no saved state)
         * And Load Index file from server */

        if (!DetectConnection.checkInternetConnection(MainActivity.this)) {

            // Offline start: nothing is loaded and loadedany stays false, so a later Refresh loads
            // the index page instead of calling reload.
            Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();
            loadedany = false;
        } else {
            // On recreation the page comes back through onRestoreInstanceState, so a URL is loaded
            // here only on a fresh start.
            if (savedInstanceState == null) {

                // Only http and https links are loaded; a null data string or something like a
                // file: URI falls back to the index page.
                if (sharedurl == null || !isWebUrl(sharedurl)) {

                    superWebView.loadUrl(DravolinHtml); //Load Index file
                } else {
                    superWebView.loadUrl(sharedurl); // Load shared link from other application
                }
            }

            // Also set when savedInstanceState is non-null, since the restored WebView already
            // holds a page.
            loadedany = true;
        }

        // Accept cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView and exists from API 21; older
            // versions only have the global switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(superWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        superWebView.setWebViewClient(new WebViewClient() {
            // API 24+ calls this request-based overload and older versions call the string
            // overload below; both apply the same rules. Returning true in every branch means the
            // WebView never navigates on its own, and in-app pages load only through the explicit
            // view.loadUrl call.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String urlNewString = request.getUrl().toString();

                // Rebuilds the options menu so onCreateOptionsMenu recomputes the favorite icon.
                invalidateOptionsMenu();

                // Offline, only a toast appears; because true is still returned, the tap is
                // dropped and the current page stays.
                if (!DetectConnection.checkInternetConnection(MainActivity.this)) {

                    Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();

                } else if (urlNewString.contains("facebook")
                        || urlNewString.contains("whatsapp")
                        || urlNewString.contains("play.google")
                        || urlNewString.contains("mail.google")
                        || urlNewString.contains("tg://")
                        || urlNewString.contains("twitter.com")
                        || urlNewString.contains("monms.com/edu")
                        || urlNewString.contains("solutionedu.com")
                        || urlNewString.contains("://up.")
                        || urlNewString.contains("s.schoolbooks")
                        || urlNewString.contains("t.me")
                        || urlNewString.contains("youtube.com")
                        || urlNewString.contains("moe.gov.sa")) {

                    // Open this links in browser/other application instead of current webView

                    Intent showPage = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    try {
                        view.getContext().startActivity(showPage);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "تطبيق المراسلة غير مثبت لديك", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // currenttitle is cleared so that a favorite saved before onReceivedTitle
                    // fires takes the WebView's own title instead of the previous page's.
                    view.loadUrl(urlNewString); // Open this links in current webView
                    currenttitle = null;
                }

                return true;
            }

            // Pre-API 24 path with the same rules as the overload above; the two substring lists
            // must be changed together to keep behavior the same across versions.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                invalidateOptionsMenu();

                if (!DetectConnection.checkInternetConnection(MainActivity.this)) {

                    Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();

                } else if (url.contains("facebook")
                        || url.contains("whatsapp")
                        || url.contains("play.google")
                        || url.contains("mail.google")
                        || url.contains("tg://")
                        || url.contains("twitter.com")
                        || url.contains("monms.com/edu")
                        || url.contains("solutionedu.com")
                        || url.contains("://up.")
                        || url.contains("s.schoolbooks")
                        || url.contains("t.me")
                        || url.contains("youtube.com")
                        || url.contains("moe.gov.sa")) {

                    // Open this links in browser/other application instead of current webView

                    Intent showPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(showPage);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "تطبيق المراسلة غير مثبت لديك", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    view.loadUrl(url); // Open this links in current webView
                    currenttitle = null;
                }

                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // MyChrome drives the progress bar, the title, the refresh spinner and fullscreen video.
        superWebView.setWebChromeClient(new MyChrome());

        // Download any attachment, ex: apk
        superWebView.setDownloadListener(new DownloadListener() {

            // Downloads are not saved by the WebView: only the URL is passed on, to an app that
            // handles ACTION_VIEW, and a toast appears when none exists.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri source = Uri.parse(url);
                Intent showPage = new Intent(Intent.ACTION_VIEW);
                showPage.setData(source);
                try {
                    startActivity(showPage);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "لا يوجد تطبيق لفتح هذا الملف", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    // End of onCreate Method();

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }


    /* Keep track of webView and restore it when return from other applications and when change layout direction as well */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // WebView.saveState writes the back/forward history into the same bundle that
        // onRestoreInstanceState reads; the locale block afterwards reapplies Arabic and RTL.
        super.onSaveInstanceState(outState);
        superWebView.saveState(outState);


        final Locale myLocale = new Locale("ar");
        Locale.setDefault(myLocale);
        final Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the history written by onSaveInstanceState; onCreate skipped its first load in
        // this case, so this call is what fills the WebView again.
        superWebView.restoreState(savedInstanceState);


        final Locale myLocale = new Locale("ar");
        Locale.setDefault(myLocale);
        final Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    // enable language and layout when orientation changeing
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only for changes the activity handles itself; for other changes the activity is
        // recreated and the save and restore path runs instead.
        super.onConfigurationChanged(newConfig);

        // Both orientations show the same hint toast; any other orientation value shows nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "يمكتك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "يمكتك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق", Toast.LENGTH_SHORT).show();

        }


        final Locale myLocale = new Locale("ar");
        Locale.setDefault(myLocale);
        final Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }


    /**
     * Runs on first display and after each invalidateOptionsMenu. It inflates the menu, keeps a
     * reference for updateMenuRefresh, and shows item 0's icon filled or outlined depending on
     * whether the current URL is in the stored favorites. Item 0 is taken to be the favorite item
     * in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater MyMenu = getMenuInflater();
        MyMenu.inflate(R.menu.super_menu, menu);
        this.menu = menu;

        // Favorite icon change according to current url
        //================================================================================================================
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Only the links list is read here; a missing key, meaning no favorites yet, gives the
        // outline icon.
        SharedPreferences favPrefs = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String jsonLinks = favPrefs.getString(WEB_LINKS, null);

        if (jsonLinks != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // The TypeToken lets Gson build an ArrayList<String> instead of losing the element
            // type.
            ArrayList<String> webLinks = gson.fromJson(jsonLinks, type);

            if (webLinks.contains(superWebView.getUrl())) {
                menu.getItem(0).setIcon(R.drawable.ic_favorite_black_24dp);
            } else {
                menu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_24dp);
            }

        } else {
            menu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_24dp);

        }


        //================================================================================================================


        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Each item runs its action; then the call falls through to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem myItems) {

        switch (myItems.getItemId()) {

            case R.id.myMenuFw:
                GoForward();
                break;
            case R.id.myMenuBack:
                onBackPressed();
                break;
            case R.id.myMenuReload:
                Refresh();
                break;
            case R.id.myMenuShare:
                Shareit();
                break;
            case R.id.myMenuBrowser:
                OpenBrowser();
                break;

            case R.id.myMenuSetting:
                // The current URL is passed to Setting under openurl, the same key onCreate reads,
                // and this activity finishes rather than staying in the back stack.
                sharedurl = superWebView.getUrl(); // save current webView as a Url before start activity;
                Intent SettingApp = new Intent(MainActivity.this, Setting.class);
                SettingApp.putExtra("openurl", sharedurl);
                startActivity(SettingApp);
                finish();
                break;

            case R.id.myMenuMain:
                // Load Index file from server if the device is connected to Internet
                if (!DetectConnection.checkInternetConnection(MainActivity.this)) {

                    Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();
                    loadedany = false;
                } else {
                    // Marking loadedany true makes a later Refresh reload this page instead of
                    // loading the index again.
                    superWebView.loadUrl(DravolinHtml);
                    loadedany = true;
                }
                break;

            case R.id.myMenuRate:
                rateApp();
                break;

            case R.id.myMenuFav:

                // Add current url to favorite;
                //-------------------------------------------------------------------------------------------------------
                SharedPreferences favPrefs = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                // Toggle: a URL already stored is removed together with its title, otherwise it is
                // appended with a title. Both lists are rewritten in one editor so their indexes
                // stay aligned.
                String jsonLinks = favPrefs.getString(WEB_LINKS, null);
                String jsonTitle = favPrefs.getString(WEB_TITLE, null);

                String currentUrl = superWebView.getUrl();
                String mySnackText = "تمت إضافتها إلى مفضلتك";

                // Both keys must exist for the stored lists to be reused; if either is missing,
                // both are replaced by new one-element lists.
                if (jsonLinks != null && jsonTitle != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> webLinks = gson.fromJson(jsonLinks, type);
                    ArrayList<String> webTitle = gson.fromJson(jsonTitle, type);
                    //---------------------------------------------------
                    if (webLinks.contains(currentUrl)) {
                        // The index is taken before removal. Removal by value then drops the first
                        // matching link, and removal by index drops the title at the same
                        // position. For example, links [a,b,c], titles [A,B,C] and current b give
                        // index 1, links [a,c] and titles [A,C].
                        int removeIndex = webLinks.indexOf(currentUrl);

                        webLinks.remove(currentUrl);
                        webTitle.remove(removeIndex);
                        // rewrite shared prefernces;
                        SharedPreferences.Editor editor = favPrefs.edit();
                        editor.putString(WEB_LINKS, new Gson().toJson(webLinks));

                        editor.putString(WEB_TITLE, new Gson().toJson(webTitle));
                        editor.apply();
                        mySnackText = "تمت إزالتها من مفضلتك";

                    } else {
                        // The title comes from onReceivedTitle when known, otherwise from the
                        // WebView's trimmed title, or an empty string when that is null, so the
                        // titles list grows with the links list.
                        webLinks.add(currentUrl);

                        if (currenttitle == null) // when connection is slow, title=null
                            webTitle.add(superWebView.getTitle() == null ? "" : superWebView.getTitle().trim());
                        else
                            webTitle.add(currenttitle);

                        // rewrite shared prefernces;
                        SharedPreferences.Editor editor = favPrefs.edit();
                        editor.putString(WEB_LINKS, new Gson().toJson(webLinks));

                        editor.putString(WEB_TITLE, new Gson().toJson(webTitle));
                        editor.apply();
                    }

                } else {
                    //======================================
                    ArrayList<String> webLinks = new ArrayList<>();
                    ArrayList<String> webTitle = new ArrayList<>();

                    webLinks.add(currentUrl);

                    if (currenttitle == null)
                        webTitle.add(superWebView.getTitle() == null ? "" : superWebView.getTitle().trim());
                    else
                        webTitle.add(currenttitle);
                    // insert current url in shared prefernces;
                    SharedPreferences.Editor editor = favPrefs.edit();
                    editor.putString(WEB_LINKS, new Gson().toJson(webLinks));

                    editor.putString(WEB_TITLE, new Gson().toJson(webTitle));

                    editor.apply();
                }
                //-------------------------------------------------------------------------------------------------------

                // Show snack notification bar;
                //-------------------------------------------------------------------------------------------------------
                View myViewAnimator = findViewById(R.id.main_contents);
                // The snackbar is anchored to the main content view, and its text says whether the
                // URL was added or removed.
                Snackbar.make(myViewAnimator, mySnackText, Snackbar.LENGTH_LONG).show();
                //-------------------------------------------------------------------------------------------------------


                //-------------------------------------------------------------------------------------------------------
                // Refresh OptionsMenu for selected item;
                invalidateOptionsMenu();
                //-------------------------------------------------------------------------------------------------------


                break;
            case R.id.myMenuGuide:
                // Load the guide page from server if the device is connected to Internet
                if (!DetectConnection.checkInternetConnection(MainActivity.this)) {

                    Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();
                    loadedany = false;
                } else {
                    // Same connection check as the main-page item, applied to the guide page.
                    superWebView.loadUrl("https://cdn.schoolbooks.example/guide.php");
                    loadedany = true;
                }
                break;
            case R.id.myMenuVersion:
                Appinfo();
                break;
            case R.id.myMenuExit:
                AppExit();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(myItems);

    }

    /**
     * Does nothing without forward history; with forward history but no connection, only the toast
     * is shown.
     */
    private void GoForward() {

        if (superWebView.canGoForward() && DetectConnection.checkInternetConnection(MainActivity.this))
            superWebView.goForward();
        else if (superWebView.canGoForward() && !DetectConnection.checkInternetConnection(MainActivity.this))
            Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Three cases: offline shows the toast; if nothing was ever loaded, the index page loads;
     * otherwise the current page reloads. Both online paths switch global cookie acceptance on
     * again.
     */
    private void Refresh() {


        if (!DetectConnection.checkInternetConnection(MainActivity.this)) {
            Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();
        } else if (!loadedany) {
            superWebView.loadUrl(DravolinHtml);
            CookieManager.getInstance().setAcceptCookie(true);
            loadedany = true;
        } else {
            superWebView.reload();
            CookieManager.getInstance().setAcceptCookie(true);

        }
    }


    /**
     * Tries the store app's market: URI first; resolveActivity returns null when no app handles
     * it, and the store's web page is opened instead.
     */
    private void rateApp() {
        Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravolin"));
        if (rateApp.resolveActivity(getPackageManager()) != null) {
            startActivity(rateApp);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dravolin")));
        }
    }


    /**
     * Shares the title and URL as plain text; on the index page a fixed promotional text replaces
     * them. The null check comes first so equals is never called on a null URL.
     */
    private void Shareit() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if (superWebView.getUrl() == null)
            sendIntent.putExtra(Intent.EXTRA_TEXT, superWebView.getTitle() + "\n" + superWebView.getUrl());
        else if (superWebView.getUrl().equals(DravolinHtml))
            sendIntent.putExtra(Intent.EXTRA_TEXT, "تطبيق كتبي مهم لكل معلم وطالب يوفر كتب حلول الكتب تحاضير وتوازيع عروض واوراق عمل نماذج اختبارات شرح للدروس بشكل مجاني عرض مباشر\nhttps://schoolbooks.example");
        else
            sendIntent.putExtra(Intent.EXTRA_TEXT, superWebView.getTitle() + "\n" + superWebView.getUrl());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * The version name is read from the package manager; if the lookup throws
     * NameNotFoundException, the stack trace is printed and the version stays null in the message.
     */
    private void Appinfo() {
        String dravolinCurrentVer = null;
        AlertDialog.Builder Appinfo = new AlertDialog.Builder(this);
        Appinfo.setTitle("تطبيق كتبي");

        try {
            dravolinCurrentVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException dravolinNameNF) {
            dravolinNameNF.printStackTrace();
        }

        Appinfo.setMessage(
                "\nتطبيق كتبي المدرسية التطبيق التعليمي الشامل لعرض كل ما يحتاجه المعلم والطالب مباشرة مع إمكانية التحميل" + "\n\n" +
                        "إصدار التطبيق: " + dravolinCurrentVer);

        Appinfo.setIcon(R.drawable.ktbbyicon);
        Appinfo.setCancelable(true);
        Appinfo.setPositiveButton("حسناً", null);

        // The message view is styled only after show(), because the dialog creates its views at
        // that point and the lookup of android.R.id.message needs them.
        final AlertDialog infoDialog = Appinfo.show(); // you need this to call infoDialog.findViewById
        TextView messageText = infoDialog.findViewById(android.R.id.message); // get message field
        messageText.setGravity(Gravity.CENTER); //set gravity to center
        messageText.setTextColor(getResources().getColor(R.color.colorAccent)); //set text color
    }

    // Go back in the webView when possible, otherwise exit
    @Override
    public void onBackPressed() {

        // enable mobile button back action to act the same as webViwe back page
        if (superWebView.canGoBack() && DetectConnection.checkInternetConnection(this)) {
            // History is walked only while online. Offline with history, only the toast appears.
            // With no history, AppExit chooses between the confirm dialog and returning to the
            // referring screen. The back menu item also calls this method.
            superWebView.goBack();

        } else if (superWebView.canGoBack() && !DetectConnection.checkInternetConnection(MainActivity.this))
            Toast.makeText(getApplicationContext(), noNet, Toast.LENGTH_SHORT).show();

        else AppExit();
    }

    /**
     * Opens the current page in an outside app, except on the index page, where nothing happens; a
     * null URL means no page has loaded yet and shows a toast.
     */
    private void OpenBrowser() {

        String currentUrl = superWebView.getUrl();

        if (currentUrl == null || !currentUrl.equals(DravolinHtml)) {

            if (currentUrl != null) {

                Intent showPage = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                superWebView.getContext().startActivity(showPage);
            } else
                Toast.makeText(getApplicationContext(), "لم يتم تحميل الصفحة لفتحها بالمتصفح تأكد من اتصالك بالشبكة", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles flings on the WebView: a fling can hide the status bar, a long upward finger
     * movement can hide the toolbar, and a long downward one shows it. Every path returns false,
     * so the fling is reported as not consumed.
     */
    private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {


            Window window = getWindow();
            View decorView = window.getDecorView();

            // Runs before any of the checks below, so even a short or multi-finger fling hides the
            // status bar when the option is on.
            if (hidestatusOption)
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);


            // Pixel distances between the fling's down and up events. For example, a start at
            // y=1400 and an end at y=800 gives 600 > 500, which hides the toolbar when enabled; a
            // start at y=200 and an end at y=900 gives 700 > 620, which shows it.
            final int SWIPE_MIN_DISTANCE = 500;
            final int SWIPE_MAX_Y_DISTANCE = 620;

            if (event1 == null || event2 == null) {
                return false;
            }
            // Gestures with more than one pointer, such as pinch zoom, are ignored.
            if (event1.getPointerCount() > 1 || event2.getPointerCount() > 1) {
                return false;
            } else {
                try {
                    if (event1.getY() - event2.getY() > SWIPE_MIN_DISTANCE) {
                        if (checkToolbarOption) {
                            getSupportActionBar().hide();
                            superWebView.invalidate();
                        }
                        // On Scroll Down. Do something
                        return false;
                    } else if (event2.getY() - event1.getY() > SWIPE_MAX_Y_DISTANCE) {
                        // Showing does not check checkToolbarOption, so a long downward fling
                        // brings the bar back whether or not hiding is on.
                        getSupportActionBar().show();
                        superWebView.invalidate();

                        //On scroll Up. release hide Toolbar event
                        return false;
                    }

                } catch (Exception e) {
                    // Any exception during the checks only redraws the WebView, and the method
                    // then returns false.
                    superWebView.invalidate();
                }
            }
            return false;
        }

    }

    // Toggle Progress barment circle when reload webView
    private void updateMenuRefresh(final int flag)
    {
        // Called on every progress tick, and does nothing until the menu exists. A flag of 0 puts
        // a spinner in place of the reload item; any other value restores the plain icon.
        if(menu != null)
        {
            final MenuItem item = menu.findItem(R.id.myMenuReload);

            if(flag == 0)
            {
                ProgressBar progressBar = new ProgressBar(MainActivity.this, null, android.R.attr.progressBarStyle);
                progressBar.setIndeterminate(true);
// Set the progressBar indeterminate Drawable color to red
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);


                LayoutInflater inflater = getLayoutInflater();
                ProgressBar progressBarlatyout =
                        (ProgressBar) inflater.inflate(R.layout.progressbar, null);
// Change the progressBarlatyout indeterminate Drawable color to white
                progressBarlatyout.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

                // The inflated progress bar, tinted white, becomes the item's action view and
                // replaces its icon until the view is cleared.
                item.setActionView(progressBarlatyout);
            }
            else
            {
                // A null action view brings back the normal reload icon.
                item.setActionView(null);
            }
        }
    }

    /* WebChromeClient that shows the loading progress, sets the title and handles fullscreen video */
    private class MyChrome extends WebChromeClient {


        /**
         * Fullscreen video state: the view the WebView hands over, its callback, and the system UI
         * flags and orientation to restore on exit. mCustomView is non-null only while fullscreen
         * is active.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;


        // Change title when load new page
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            ActionBar dravolinActionBar = getSupportActionBar();
            dravolinActionBar.setTitle(title);
            // Stored for the favorites code, which prefers it to WebView.getTitle().
            currenttitle = title;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Below 80 the inline bar and the spinner are shown; at 80 or above both are hidden.
            // For example, 45 shows them and 80 hides them even if loading continues.
            superProgressBar.setProgress(newProgress);
            if (newProgress < 80){

                updateMenuRefresh(0); // sets the action bar to display the animated busy
                superProgressBar.setVisibility(View.VISIBLE);}
            else {
                updateMenuRefresh(1);
                superProgressBar.setVisibility(View.GONE);}
        }

        MyChrome()
        {

        }

        /**
         * Returns a poster bitmap only while a fullscreen view is active; a null return leaves the
         * choice to the WebView.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }


        /**
         * Reverses onShowCustomView: it removes the fullscreen view, restores the saved UI flags
         * and orientation, then notifies the WebView through the callback and drops it.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * A show request while already fullscreen exits fullscreen instead of replacing the view.
         * Otherwise the current UI flags and requested orientation are saved before the video
         * covers the decor view, so onHideCustomView can restore them.
         */
        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


    }

    /**
     * Where leaving leads depends on appreffer. Null opens a confirmation dialog that cannot be
     * cancelled by tapping outside. 'fromhome' and 'fromfav' open Home or BookmarkActivity with
     * CLEAR_TOP and finish this screen. Any other value leaves the screen open.
     */
    private void AppExit() {

        if (appreffer == null) {
            AlertDialog.Builder ExitApp = new AlertDialog.Builder(this);
            ExitApp.setTitle("إغلاق تطبيق كتبي");
            ExitApp.setMessage("هل ترغب حقاً بإغلاق تطبيق كتبي؟");
            ExitApp.setPositiveButton("موافق",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();

                        }
                    });
            ExitApp.setCancelable(false);
            //assign a listener to the Cancel button
            ExitApp.setNegativeButton("إلغاء",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (appreffer.equals("fromhome")) {
            Intent NavHome = new Intent(getApplicationContext(), Home.class);
            NavHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(NavHome);
            finish();
        } else if (appreffer.equals("fromfav")) {
            Intent NavFavorite = new Intent(getApplicationContext(), BookmarkActivity.class);
            NavFavorite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(NavFavorite);
            finish();
        }
    }


}

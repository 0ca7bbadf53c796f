/*
 * Hosts one WebView that shows a remote study-content site, with an options menu for navigation,
 * sharing, settings and a favourites list. onCreate reads user preferences, forces an Arabic
 * locale with right-to-left layout, configures the WebView, and loads a page only when a
 * connection is detected and the activity is not being recreated. Progress and title callbacks
 * from MyChrome drive the loading bar, a spinner on the reload menu item, and the currenttitle
 * field that the favourites action later stores. Favourites live in their own preferences file as
 * two JSON string arrays, URLs and titles, kept index-aligned. Back, exit and settings navigation
 * depend on the appreffer extra and on the WebView history.
 */
package com.dravolin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The inner MyChrome and CustomeGestureDetector classes read and write this activity's fields
 * directly, so state such as currenttitle, menu and the two toolbar options is shared across them.
 */
public class MainActivity3 extends AppCompatActivity {
    LinearLayout linearLayout;
    ImageView superImageView;
    private CustomWebView superWebView;
    ProgressBar superProgressBar;
    ProgressDialog pDialog;
    protected WebChromeClient mCustomWebChromeClient;
    private Menu menu;
    /**
     * True once a page load has been requested while a connection was present; Refresh uses it to
     * choose between loading the start page and reloading the current one.
     */
    private boolean loadedany = false;
    /**
     * From the hidetoolbarOption preference; when true, an upward fling hides the action bar.
     */
    private boolean checkToolbarOption = false;
    /**
     * From the hidestatusOption preference; when true, every fling hides the status bar.
     */
    private boolean hidestatusOption = true;
    private String sharedurl = null;
    /**
     * Caller tag from the launching intent; AppExit acts on null, "fromhome" and "fromfav".
     */
    private String appreffer = null;
    String noNet="تطبيق كتبي يتطلب وجود اتصال بالانترنت, تأكد من اتصالك بالشبكة";
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Start page. onCreate swaps it for an alternate page on API 18 and below, and Shareit
     * compares the current URL against it.
     */
    String DravolinHtml = "https://cdn.learnapp.example/ktbbyapp1-0.html";
    String currenttitle = null;
    /**
     * Name of a private preferences file, separate from the default preferences, that holds the
     * favourites.
     */
    public static final String PREFERENCES = "PREFERENCES_NAME";
    /**
     * Key for the JSON array of favourite URLs; the array under WEB_TITLE holds the matching
     * titles at the same indices.
     */
    public static final String WEB_LINKS = "links";
    public static final String WEB_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //============================================
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String item_username=prefs.getString("dravolinUsername","متسخدم كتبي");// by default username
        // The orientation preference is stored as a string, so a non-numeric value makes parseInt
        // throw NumberFormatException here.
        int item_orientation= Integer.parseInt(prefs.getString("pref_Orientation","1"));
        // Defaults to true, so the caching and file-access settings below stay on unless the user
        // turns them off.
        boolean item_switch = prefs.getBoolean("enablecacheOptionNew",true);
        checkToolbarOption=prefs.getBoolean("hidetoolbarOption",false);
        hidestatusOption=prefs.getBoolean("hidestatusOption",true);
        Toast.makeText(getApplicationContext(), "مرحباً "+ item_username, Toast.LENGTH_SHORT).show();
        // API 18 and below load a different start page.
        if (android.os.Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            DravolinHtml = "https://cdn.learnapp.example/ktbbyappold.html";
        }
        //============================================
        switch (item_orientation)
        {
            // Value 1 leaves orientation to the device, 2 locks portrait and 3 locks landscape.
            // Any other value also leaves it unlocked.
            case 1:
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
        //============================================
        // change layout for RTL (Right To Left language)
        Locale locale = new Locale("ar");
        // Forces the Arabic locale on the JVM default and on the application resources, so they
        // follow it whatever the device language is.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
        // setLayoutDirection exists only from API 17, hence the guard; older devices keep
        // left-to-right layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        //============================================
        setContentView(R.layout.activity_main);
        //============================================
        // Initialize the OneSignal Push Notifications.
        OneSignal.initWithContext(this);
        // Push setup runs on every onCreate, before the WebView is configured.
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        //============================================
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //============================================
        superProgressBar =findViewById(R.id.myProgressBar);
        // The scale matches the 0–100 progress that MyChrome.onProgressChanged passes in.
        superProgressBar.setMax(100);
        //====================================================
        superWebView = findViewById(R.id.myWebView);
        // The detector's onFling hides or shows the action bar and status bar.
        superWebView.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        superWebView.getSettings().setJavaScriptEnabled(true);
        superWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        superWebView.getSettings().setDomStorageEnabled(true);
        //=============>get intent sharedurl
        sharedurl=getIntent().getDataString();
        //========================
        Bundle extras= getIntent().getExtras();
        // When extras exist, they replace the data string read just above. With no extras, both
        // fields are cleared.
        if(extras!=null)
        {
             sharedurl=extras.getString("openurl");
             appreffer=extras.getString("appreffer");
        }
        else
        {
            sharedurl=null;
            appreffer=null;
        }
        sharedurl="https://cdn4.learnapp-mirror.example/view/showmain/viewer.php?q=626f6f6b2f73342f66322f656e6773632f656e6773633432616e736b697461623431353735";

        //============================================
        if(item_switch)
        {
            superWebView.getSettings().setDomStorageEnabled(true);
            superWebView.getSettings().setAllowFileAccess(true);
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and uses the
            // network only when nothing is cached.
            superWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets some insecure subresources load inside secure pages;
                // only API 21 and up have this setting.
                superWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        //============================================
        if(!DetectConnection.checkInternetConnection(this))
        {
            // Offline, nothing is loaded and loadedany stays false, so a later Refresh loads the
            // start page instead of reloading an empty view.
            Toast.makeText(getApplicationContext(), noNet,
                    Toast.LENGTH_SHORT).show();
            loadedany=false;
            //============================================

        }
        else
        {
            // On recreation, onRestoreInstanceState restores the WebView history, so loading here
            // would replace it.
            if (savedInstanceState == null)// first start
            {
                if(this.sharedurl==null)
                {
                    superWebView.loadUrl(DravolinHtml);
                }
                else
                {
                    superWebView.loadUrl(sharedurl);
                }
            }
            // Also set on recreation, because the restored WebView already has content.
            loadedany=true;
        }
        //============================================
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From API 21, third-party cookies are off by default per WebView and must be enabled
            // on this instance; older versions only have the global switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(superWebView, true);
        }else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        //============================================
        superWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //============================================
        superWebView.setWebChromeClient(new MyChrome());
        //======
        superWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The app does not fetch downloads itself. The URL goes to whichever app handles
                // ACTION_VIEW for it, and a toast appears if no app does.
                Uri source = Uri.parse(url);
                // Make a new intent to make the download happen
                Intent intent = new Intent(Intent.ACTION_VIEW, source);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "لا يوجد تطبيق لفتح هذا الملف", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //============================================
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the back/forward list into the bundle that onRestoreInstanceState later receives.
        superWebView.saveState(outState);
        // Reapplies the Arabic locale and RTL direction from onCreate on each state save.
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the history saved by onSaveInstanceState; onCreate skipped its initial load
        // for this case.
        superWebView.restoreState(savedInstanceState);
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the activity handles itself; other changes recreate the activity
        // and go through the save and restore pair. Both orientations show the same hint, then the
        // forced locale and RTL direction are applied again on top of the new configuration.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            Toast.makeText(this, "يمكتك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق", Toast.LENGTH_SHORT).show();
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            Toast.makeText(this, "يمكتك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق", Toast.LENGTH_SHORT).show();
        //============================================
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Chrome client that feeds page progress and title into the activity and places fullscreen
     * video over the whole window.
     */
    private class MyChrome extends WebChromeClient {

        /**
         * Non-null exactly while a fullscreen view is shown: onShowCustomView sets it and
         * onHideCustomView clears it.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        /**
         * Orientation and system UI flags captured when fullscreen starts and restored when it
         * ends.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            superProgressBar.setProgress(newProgress);
            // Below 85 counts as still loading. For example, 40 shows the bar and swaps the reload
            // item for a spinner. At 90 the bar hides and the reload item returns, so the bar
            // disappears before the page reports 100.
            if (newProgress < 85)
            {
            updateMenuRefresh(0);
                superProgressBar.setVisibility(View.VISIBLE);
            } else{
                updateMenuRefresh(1);
                superProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            getSupportActionBar().setTitle(title);
            // Kept for the favourites action, which prefers it over the WebView's own title.
            currenttitle=title;
        }

            MyChrome() {
        }

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // The poster image is returned only while a fullscreen view is showing; otherwise null
            // is returned.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.video_poster);
        }
        /**
         * Expects a fullscreen view to be showing, since mCustomViewCallback is set only in
         * onShowCustomView. Removes that view from the decor view, restores the saved UI flags and
         * orientation, then notifies the WebView through the callback and drops it.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout)MainActivity3.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            MainActivity3.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            MainActivity3.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A second request while a view is showing closes the current one and does not show
            // the new one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // Captured before the fullscreen flag is set below, so onHideCustomView can restore
            // the state from before the video.
            this.mOriginalSystemUiVisibility = MainActivity3.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = MainActivity3.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout)MainActivity3.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the status bar during fullscreen video.
            MainActivity3.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Fling listener that hides the status bar and, on long vertical swipes, hides or shows the
     * action bar. Each path returns false, so the fling is never reported as consumed.
     */
    private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            View decorView = getWindow().getDecorView();
            // Runs on every fling, before the null, pointer and distance checks.
            if(hidestatusOption)
            {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            //==================================================================
            if(e1 != null && e2 != null){
                // Gestures with more than one finger are ignored for the action-bar logic.
                int maxPointercount=1;
                if(e1.getPointerCount() > maxPointercount || e2.getPointerCount() > maxPointercount){
                    return false;
                }//end if pointers check

                //===>swip on page
                try{
                    // Y grows downward, so a positive e1 minus e2 means the finger moved up.
                    // Starting at y=1200 and ending at y=600 gives 600, which is over 500 and
                    // hides the bar when checkToolbarOption is set. A downward swipe must exceed
                    // 620 pixels to show the bar, whatever that option says.
                    if(e1.getY() - e2.getY() > 500){
                        if (checkToolbarOption)
                        {
                            getSupportActionBar().hide();
                            superWebView.invalidate();
                        }
                        return false;
                    }else if(e2.getY() - e1.getY() > 620){
                        // Show action bar
                        getSupportActionBar().show();
                        superWebView.invalidate();
                        return false;
                    }
                }catch (Exception e){
                    // Any exception from the action-bar calls ends with the WebView being redrawn,
                    // and the fling still returns false.
                    superWebView.invalidate();
                }
            }//end if null
            return false;
        }//end onFling
    }//end GestureListener class

    /**
     * Runs again after invalidateOptionsMenu, so the favourite icon reflects the current URL each
     * time the menu is rebuilt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.super_menu, menu);
        // Stored so updateMenuRefresh can reach the reload item; until this runs, menu is null and
        // spinner updates are skipped.
        this.menu = menu;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }//========================================
        //========================
        SharedPreferences shared = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        String Links = shared.getString(WEB_LINKS, null);
        if (Links != null) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> savedLinks = gson.fromJson(Links, type);
            // The first menu item gets the filled icon when the current URL is among the saved
            // links. It gets the outline icon otherwise, or when nothing has been saved.
            if (savedLinks.contains(superWebView.getUrl())) {
                menu.getItem(0).setIcon(R.drawable.ic_favorite_black_24dp);
            } else {
                menu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_24dp);
            }
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_favorite_border_black_24dp);
        }

        //========================
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case breaks, and the superclass handler then runs as well.
        switch (item.getItemId())
        {
            case R.id.myMenuBack:
                // Uses the same logic as the hardware back key, including the exit prompt when
                // there is no history.
                onBackPressed();
                break;
            //=====================================================================
            case R.id.myMenuMain:
                if(!DetectConnection.checkInternetConnection(this))
                {
                    Toast.makeText(getApplicationContext(), noNet,
                            Toast.LENGTH_SHORT).show();
                    loadedany=false;
                }
                else
                {
                    superWebView.loadUrl(DravolinHtml);
                    loadedany=true;
                }
                break;
            //=====================================================================
            case R.id.myMenuGuide:
                if(!DetectConnection.checkInternetConnection(this))
                {
                    Toast.makeText(getApplicationContext(), noNet,
                            Toast.LENGTH_SHORT).show();
                    loadedany=false;
                }
                else
                {
                    superWebView.loadUrl("https://cdn.learnapp.example/guide.html");
                    loadedany=true;
                }
                break;
            //=====================================================================
            case R.id.myMenuReload:
                Refresh();
                break;
            //=====================================================================
            case R.id.myMenuRate:
                rateApp();
                break;
            //=====================================================================
            case R.id.myMenuShare:
                Shareit();
                break;
            //=====================================================================
            case R.id.myMenuVersion:
                Appinfo();
                break;
            //=====================================================================
            case R.id.myMenuExit:
                AppExit();
                break;
            //=====================================================================
            case R.id.myMenuBrowser:
                OpenBrowser();
                break;
            //=====================================================================
            case R.id.myMenuFw:
                GoForward();
                break;
            //=====================================================================
            case R.id.myMenuSetting:
                //in case of setting clicked
                Intent myIntent = new Intent(this
                        , Setting.class);
                // The current URL goes to Setting as the openurl extra, and this activity finishes
                // instead of staying on the back stack.
                sharedurl=superWebView.getUrl();
                myIntent.putExtra("openurl", sharedurl); // Optional parameters
                this.startActivity(myIntent);
                finish();
                break;
            //=====================================================================
            case R.id.myMenuFav:
                // Toggles the current page in the favourites. Both JSON arrays are read, edited
                // together and written back in a single apply.
                SharedPreferences shared = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
                String Links = shared.getString(WEB_LINKS, null);
                String Titles = shared.getString(WEB_TITLE, null);
                String checkedurl = superWebView.getUrl();
                String msgall = "تمت إضافتها إلى مفضلتك";
                if (Links != null && Titles != null) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> savedLinks = gson.fromJson(Links, type);
                    ArrayList<String> savedTitles = gson.fromJson(Titles, type);
                    // Removal uses the link's index for the title. Links ["a","b"] with titles
                    // ["A","B"] and current page "b" give indx 1, leaving ["a"] and ["A"]. Because
                    // indx is an int, savedTitles.remove takes the index overload, not the object
                    // one.
                    if (savedLinks.contains(checkedurl)) {
                        int indx = savedLinks.indexOf(checkedurl);
                        savedLinks.remove(checkedurl);
                            savedTitles.remove(indx);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString(WEB_LINKS, new Gson().toJson(savedLinks));
                        editor.putString(WEB_TITLE, new Gson().toJson(savedTitles));
                        editor.apply();
                        msgall = "تمت إزالتها من مفضلتك";
                    } else {
                        // Appending to both lists keeps each link and its title at the same index.
                        savedLinks.add(checkedurl);
                        // to get current title
                        if(currenttitle==null)
                        {
                            // When no title has come through onReceivedTitle, the WebView's own
                            // title is saved instead, or an empty one when it has none.
                            savedTitles.add(superWebView.getTitle() == null ? "" : superWebView.getTitle().trim());
                        }
                        else
                        {
                            savedTitles.add(currenttitle);
                        }
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString(WEB_LINKS, new Gson().toJson(savedLinks));
                        editor.putString(WEB_TITLE, new Gson().toJson(savedTitles));
                        editor.apply();
                    }
                } else {
                    // When either key is missing, both arrays are rebuilt holding only the current
                    // page, replacing whatever the other key held.
                    ArrayList<String> savedLinks = new ArrayList<>();
                    // to get current title
                    ArrayList<String> savedTitles = new ArrayList<>();
                    savedLinks.add(checkedurl);
                    if(currenttitle==null)
                    {
                        savedTitles.add(superWebView.getTitle() == null ? "" : superWebView.getTitle().trim());
                    }
                    else
                    {
                        savedTitles.add(currenttitle);
                    }
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(WEB_LINKS, new Gson().toJson(savedLinks));
                    editor.putString(WEB_TITLE, new Gson().toJson(savedTitles));
                    editor.apply();
                }
                // The message starts as the added text and changes only in the removal branch.
                Snackbar.make(findViewById(R.id.main_contents), msgall, Snackbar.LENGTH_SHORT).show();
                // Rebuilds the menu so onCreateOptionsMenu updates the favourite icon.
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //=====================================================================
    private void GoForward()
    {
        // Moves forward only when there is forward history and a connection. With history but no
        // connection it shows the offline toast; with no forward history it does nothing.
        if(superWebView.canGoForward()==true && DetectConnection.checkInternetConnection(this)==true)
        {
            superWebView.goForward();
        }
        else
        {
            if(superWebView.canGoForward()==true && DetectConnection.checkInternetConnection(this)==false)
            {
                Toast.makeText(getApplicationContext(), noNet,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    //=====================================================================
    private void Refresh()
    {
        if(!DetectConnection.checkInternetConnection(this))
        {
            Toast.makeText(getApplicationContext(), noNet,
                    Toast.LENGTH_SHORT).show();
        }
        else {
            // If nothing has been loaded yet, for example after starting offline, the start page
            // is loaded instead of reloading an empty view. Cookies are switched on globally in
            // both branches.
            if(loadedany==false)
            {
            superWebView.loadUrl(DravolinHtml);
            CookieManager.getInstance().setAcceptCookie(true);
                loadedany=true;
            }
            else
            {
            superWebView.reload();
            CookieManager.getInstance().setAcceptCookie(true);
            }
        }
    }

    //=====================================================================
    private void rateApp() {
        // Opens the listing in an app that handles the market scheme when one exists, otherwise
        // the web listing.
        Uri uri = Uri.parse("market://details?id=com.dravolin");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (goToMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(goToMarket);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dravolin")));
        }
    }
    //=====================================================================
    private void Shareit() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if(superWebView.getUrl()==null)
        {
            sendIntent.putExtra(Intent.EXTRA_TEXT, superWebView.getTitle() +"\n" +superWebView.getUrl());
        }
        else
        {
            // When the current URL equals the start page, a fixed promotional text is shared
            // instead of the page title and address.
            if(superWebView.getUrl().equals(DravolinHtml))
            {
                sendIntent.putExtra(Intent.EXTRA_TEXT, "تطبيق كتبي مهم لكل معلم وطالب يوفر كتب حلول الكتب تحاضير وتوازيع عروض واوراق عمل نماذج اختبارات شرح للدروس بشكل مجاني عرض مباشر\nhttps://learnapp.example");

            }
            else
            {
                sendIntent.putExtra(Intent.EXTRA_TEXT, superWebView.getTitle() +"\n" +superWebView.getUrl());
            }
        }
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    //=====================================================================
    private void Appinfo() {
        //========================================
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //========================================
        builder.setTitle("تطبيق كتبي");
        // The version shown in this dialog is part of the fixed string, not read from the package.
        builder.setMessage("\n" + "تطبيق كتبي المدرسية التطبيق التعليمي الشامل لعرض كل ما يحتاجه المعلم والطالب مباشرة مع إمكانية التحميل" + "\n\nإصدار التطبيق: 1.10")
                .setIcon(R.drawable.ktbbyicon)
                .setCancelable(true)
                .setPositiveButton("حسناً",null);
        // create and show the dialog window
        AlertDialog alert = builder.show();
        // The message view exists only after show(), so it is styled after the dialog is
        // displayed.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onBackPressed() {
        // Back with history and a connection goes back. With history but offline, only a toast
        // appears. With no history, AppExit runs whatever the connection state.
        if (superWebView.canGoBack() == true && DetectConnection.checkInternetConnection(this) == true) {
            superWebView.goBack();
        } else {
            if (superWebView.canGoBack() == true && DetectConnection.checkInternetConnection(this) == false) {
                Toast.makeText(getApplicationContext(), noNet,
                        Toast.LENGTH_SHORT).show();
            } else {
                AppExit();
            }
        }

    }

        /**
         * Opens the current URL through ACTION_VIEW. When nothing has loaded, getUrl is null and a
         * toast says the page is not loaded.
         */
        private void OpenBrowser() {
        if (superWebView.getUrl() != null) {
            superWebView.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(superWebView.getUrl())));
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    "لم يتم تحميل الصفحة لفتحها بالمتصفح "
                            +

                            "تأكد من اتصالك بالشبكة", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    //=====================================================================
    private void AppExit() {
        // With no appreffer, the user confirms before the activity finishes; setCancelable(false)
        // stops back or an outside touch from dismissing the dialog. "fromhome" and "fromfav"
        // return to Home or BookmarkActivity with CLEAR_TOP, and any other value does nothing.
        if(appreffer==null)
        {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("إغلاق تطبيق كتبي");
            adb.setMessage("هل ترغب حقاً بإغلاق تطبيق كتبي؟");
            adb.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    finish();

                }
            });
            //========
            adb.setCancelable(false);
            adb.setNegativeButton("إلغاء",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).show();

        }
        else if(appreffer.equals("fromhome"))
        {
            Intent load = new Intent(getApplicationContext(), Home.class);
            load.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(load);
            finish();
        }
        else if(appreffer.equals("fromfav"))
        {
            Intent load = new Intent(getApplicationContext(), BookmarkActivity.class);
            load.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(load);
            finish();
        }
    }
    //=====================================================================
    private void updateMenuRefresh(int mstate) {
        // Called on every progress change, so while progress stays below 85 a fresh spinner is
        // inflated each time. mstate 0 puts the white spinner on the reload item; any other value
        // restores the item's normal icon.
        if (this.menu != null) {
            final MenuItem refresh = this.menu.findItem(R.id.myMenuReload);
            if(mstate==0)
            {
                ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                progressBar.setIndeterminate(true);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                ProgressBar progressBar2 =(ProgressBar) getLayoutInflater().inflate(R.layout.progressbar, null);
                progressBar2.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                refresh.setActionView(progressBar2);
            }
            else
            {
                refresh.setActionView(null);
            }
        }
    }

}

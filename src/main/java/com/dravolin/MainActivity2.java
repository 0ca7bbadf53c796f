/*
 * Hosts a web-based book app inside a CustomWebView, forcing an Arabic locale and right-to-left
 * layout. onCreate reads preferences for orientation, caching, toolbar and status-bar hiding, then
 * picks the start page or a URL passed in the intent and loads it only when DetectConnection
 * reports a connection and no saved state exists. A WebViewClient keeps selected hosts in the
 * WebView and hands other links to outside apps, while MyChrome drives the progress bar, the
 * action-bar title, the reload-item spinner and fullscreen video. Menu items and the back button
 * act on the WebView after a connectivity check, and loadedany records whether a load was issued
 * so Refresh knows whether to load the start page or reload.
 */
package com.dravolin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import java.util.Locale;

public class MainActivity2 extends AppCompatActivity {
	/**
	 * Set in onCreateOptionsMenu and null until then, which is why updateMenuRefresh checks it
	 * before touching the reload item.
	 */
	private Menu menu;
	/**
	 * True after a load was issued while online and false after an offline attempt; Refresh uses
	 * it to choose between loading the start page and calling reload().
	 */
	private boolean loadedany = false;
	/**
	 * Read from the "hidetoolbarOption" preference; when true, an upward fling hides the action
	 * bar.
	 */
	private boolean checkToolbarOption = false;
	/**
	 * Read from the "hidestatusOption" preference; when true, every fling switches the window to
	 * fullscreen.
	 */
	private boolean hidestatusOption = true;
	private CustomWebView superWebView;
	ProgressBar superProgressBar;
	ImageView superImageView;
	/**
	 * Holds the intent's data URL or the "openurl" extra; it is overwritten with the current page
	 * before opening Setting.
	 */
	private String sharedurl = null;
	/**
	 * Only the value "fromhome" changes behaviour: AppExit then returns to Home instead of asking
	 * to close.
	 */
	private String appreffer = null;
	protected WebChromeClient mCustomWebChromeClient;
	String noNet = "تطبيق كتبي يتطلب وجود اتصال بالانترنت, تأكد من اتصالك بالشبكة";
	ProgressDialog pDialog;
	/**
	 * Start page loaded on a fresh launch, from the main menu item and by Refresh; onCreate swaps
	 * it for the older page on API 18 and below.
	 */
	String DravolinHtml = "https://cdn.bookapp.example/app1-0.html";
	private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

	@SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SharedPreferences mypref = PreferenceManager.getDefaultSharedPreferences(this);
		String username = mypref.getString("dravolinUsername", "متسخدم كتبي");
		// The orientation preference is stored as a string, so a non-numeric value makes parseInt
		// throw; 1 leaves orientation to the system, 2 locks portrait, 3 locks landscape, any
		// other number is ignored.
		int My_pref_Orientation = Integer.parseInt(mypref.getString("pref_Orientation", "1"));
		boolean enabalecache = mypref.getBoolean("enablecacheOptionNew", true);
		checkToolbarOption = mypref.getBoolean("hidetoolbarOption", false);
		hidestatusOption = mypref.getBoolean("hidestatusOption",true);
		Toast.makeText(getApplicationContext(),"مرحباً " + username, Toast.LENGTH_SHORT).show();

		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			DravolinHtml = "https://cdn.bookapp.example/appold.html";
		}

		switch (My_pref_Orientation) {
			case 1:
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 3:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
		}

		// The locale is applied before setContentView so the layout is inflated with Arabic
		// resources; the same block runs again on save, restore and configuration change to
		// reapply it, and RTL direction is only set on API 17 and above.
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		setContentView(R.layout.activity_main);

		OneSignal.initWithContext(this);
		OneSignal.setAppId(ONESIGNAL_APP_ID);

		getSupportActionBar().setDisplayShowHomeEnabled(true);

		superProgressBar = findViewById(R.id.myProgressBar);
		superProgressBar.setMax(100);
		superWebView = findViewById(R.id.myWebView);
		// CustomWebView forwards touches to this detector, whose onFling handles status-bar and
		// toolbar hiding.
		superWebView.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
		superWebView.getSettings().setJavaScriptEnabled(true);
		superWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		superWebView.getSettings().setDomStorageEnabled(true);
        this.sharedurl = this.getIntent().getDataString(); // get shared url first, if launched from share same page option

		// When extras exist, an "openurl" extra replaces the intent data URL, and without one the
		// data URL is kept as the default; without extras appreffer stays null.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.sharedurl = extras.getString("openurl", this.sharedurl); // get passed url from setting, if not from share
			this.appreffer = extras.getString("appreffer");
		} else {
			this.sharedurl = this.getIntent().getDataString();
			this.appreffer = null;
		}

		// With caching enabled, pages come from the cache whenever a copy exists, even a stale
		// one, and the network is used only on a miss.
		if(enabalecache) {
			superWebView.getSettings().setDomStorageEnabled(true);
			superWebView.getSettings().setAllowFileAccess(true);
			superWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					superWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
		}

		// Offline launches load nothing and leave loadedany false, so a later Refresh loads the
		// start page instead of reloading an empty view.
		if(!DetectConnection.checkInternetConnection(this)){
			Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
			loadedany = false;
		}else {
			// A non-null bundle means onRestoreInstanceState will restore the WebView history, so
			// no page is loaded here, yet loadedany still becomes true.
			if (savedInstanceState == null) {
				// A shared http or https link is opened directly; a URL with another scheme, such
				// as content:, fails isWebUrl and the start page loads instead.
				if (sharedurl == null || !isWebUrl(sharedurl)) // url not found from share or setting (app fresh start)
					superWebView.loadUrl(DravolinHtml); // normal start not passed page options
				else
					superWebView.loadUrl(this.sharedurl); // start passed page method 1: share service 2: setting
			}
			loadedany = true;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(superWebView, true);
		} else {
			CookieManager.getInstance().setAcceptCookie(true);
		}

		superWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// Offline taps only show a toast; because the method returns true the WebView does
				// not navigate either.
				if(!DetectConnection.checkInternetConnection(MainActivity2.this)){
					Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
				}else {

					// The main domain stays in the WebView when the URL has "s=" or no "=" at all,
					// as do the CDN host and any URL containing "google" except plus, play and
					// mail; for example a main-domain link with query "p=3" has "=" but no "s=",
					// so it goes to another app.
					if (url.contains("://bookapp.example") && url.contains("s=")) {
						view.loadUrl(url);
					} else if (url.contains("://bookapp.example") && !url.contains("=")) {
						view.loadUrl(url);
					} else if (url.contains("://cdn.bookapp.example")) {
						view.loadUrl(url);
					} else if (url.contains("google") && !url.contains("plus.google") && !url.contains("play.google") && !url.contains("mail.google")) {
						view.loadUrl(url);
					} else {
						// everything else is handed to another app
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Without a matching activity the link is dropped silently, which avoids
						// ActivityNotFoundException.
						if (intent.resolveActivity(getPackageManager()) != null) {
							view.getContext().startActivity(intent);
						}
					}
				}
				// Always true, so the WebView never navigates on its own; every in-app page change
				// comes from an explicit loadUrl above.
				return true;
			}
		});

		superWebView.setWebChromeClient(new MyChrome());
		// Downloads are not saved by the app; the URL is handed to whichever activity can view it,
		// if one resolves.
		superWebView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Uri uriUrl = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uriUrl);
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * True only for http or https in any letter case; a URL with no scheme, such as a relative
	 * path, gives a null scheme and returns false.
	 */
	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
	}

	@Override
	protected void onSaveInstanceState(Bundle savestate){
		super.onSaveInstanceState(savestate);
		// Stores the WebView back/forward list in the bundle so onRestoreInstanceState can rebuild
		// it, which is why onCreate skips loading when a bundle is present.
		superWebView.saveState(savestate);
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedstate){
		super.onRestoreInstanceState(savedstate);
		superWebView.restoreState(savedstate);
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations show the same hint about locking the screen orientation before the
		// locale is reapplied.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			Toast.makeText(this,"يمكنك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق",Toast.LENGTH_SHORT).show();
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Toast.makeText(this,"يمكنك تثبيت عرض الشاشة من خلال إعدادات الجهاز أو التطبيق",Toast.LENGTH_SHORT).show();
		}
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	private class MyChrome extends WebChromeClient {

		private View mCustomView;
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		protected FrameLayout mFullscreenContainer;
		/**
		 * Saved in onShowCustomView and put back in onHideCustomView so fullscreen video does not
		 * leave the orientation or system UI changed.
		 */
		private int mOriginalOrientation;
		private int mOriginalSystemUiVisibility;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);
			superProgressBar.setProgress(newProgress);

			// Progress below 95 shows the bar and the spinner in the reload item; from 95 on both
			// are removed, so 94 still shows them and 95 hides them.
			if (newProgress < 95){
				updateMenuRefresh(0);
			}else{
				updateMenuRefresh(1);
			}

			superProgressBar.setVisibility(newProgress < 95 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			getSupportActionBar().setTitle(title);
		}

		@Override
		public Bitmap getDefaultVideoPoster(){
			// A poster is returned only while a fullscreen custom view is showing; otherwise null
			// lets the WebView use its default.
			if (mCustomView == null) {
				return null;
			}

			return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);

		}

		@Override
		public void onHideCustomView(){
			((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
			this.mCustomView = null;
			getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
			setRequestedOrientation(this.mOriginalOrientation);
			this.mCustomViewCallback.onCustomViewHidden();
			this.mCustomViewCallback = null;

		}

		@Override
		public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback)
		{
			// A second show request while one view is displayed closes the current view and does
			// not show the new one.
			if (this.mCustomView != null){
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.super_menu, menu);
		// Kept so updateMenuRefresh can later swap the reload item's action view during page
		// loads.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent passurl;
		switch (item.getItemId()){
			case R.id.myMenuMain:
				// Each menu load first checks connectivity and updates loadedany to match whether
				// a load was actually issued.
				if(!DetectConnection.checkInternetConnection(this)){
					Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
					loadedany = false;
				}
				else {
					superWebView.loadUrl(DravolinHtml);
					loadedany = true;
				}
				break;

			case R.id.myMenuGuide:
				if(!DetectConnection.checkInternetConnection(this)){
					Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
					loadedany = false;
				}
				else {
					superWebView.loadUrl("https://cdn.bookapp.example/guide.html");
					loadedany = true;
				}
				break;

			case R.id.myMenuBack:
				onBackPressed();
				break;

			case R.id.myMenuBrowser:
				OpenBrowser();
				break;

			case R.id.myMenuFw:
				GoForward();
				break;

			case R.id.myMenuExit:
				AppExit();
				break;

			case R.id.myMenuReload:
				Refresh();
				break;

			case R.id.myMenuSetting:
				passurl = new Intent(MainActivity2.this, Setting.class);
				// The current page URL goes to Setting as "openurl", and finish() removes this
				// activity so it is not left on the back stack.
				sharedurl = superWebView.getUrl(); // to show current url in appliation with setting
				passurl.putExtra("openurl", sharedurl);
				startActivity(passurl);
					finish();
					break;

			case R.id.myMenuShare:
				Shareit();
				break;

			case R.id.myMenuVersion:
				Appinfo();
				break;
		default:
			break;
		}
		// Every item, handled or not, falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	private void GoForward(){
		// Moves forward only with forward history and a connection; with history but no connection
		// a toast is shown, and with no history nothing happens.
		if (this.superWebView.canGoForward() && DetectConnection.checkInternetConnection(this)) {
			this.superWebView.goForward();
		}
		else if (this.superWebView.canGoForward() && !DetectConnection.checkInternetConnection(this)){
				Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
			}
	}

	private void Refresh(){
		// Offline shows a toast; online with nothing loaded yet loads the start page and sets
		// loadedany; otherwise the current page is reloaded.
		if(!DetectConnection.checkInternetConnection(this)){
			Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
		}
		else if (!loadedany){
			this.superWebView.loadUrl(DravolinHtml);
			CookieManager.getInstance().setAcceptCookie(true);
			loadedany = true;
		}
		else {
			this.superWebView.reload();
			CookieManager.getInstance().setAcceptCookie(true);
		}
	}

	private void Shareit(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "تطبيق كتبي مهم لكل معلم وطالب يوفر كتب حلول الكتب تحاضير وتوازيع عروض واوراق عمل نماذج اختبارات شرح للدروس بشكل مجاني عرض مباشر https://bookapp.example");
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	private void Appinfo(){
		AlertDialog.Builder altdial = new AlertDialog.Builder(this);
		altdial.setTitle("تطبيق كتبي");
		altdial.setMessage("\n" + "تطبيق كتبي المدرسية التطبيق التعليمي الشامل لعرض كل ما يحتاجه المعلم والطالب مباشرة مع إمكانية التحميل" +"\n\n" + "إصدار التطبيق: 1.4");
		altdial.setIcon(R.drawable.ktbbyicon);
		altdial.setCancelable(true);
		altdial.setPositiveButton("حسناً",null);

		AlertDialog infoDialog = altdial.show();
		// The message view exists only after show(), so centring and recolouring it must follow
		// that call.
		TextView messageText = infoDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTextColor(getResources().getColor(R.color.colorAccent));
	}

	@Override
	public void onBackPressed() {
		// Back goes through WebView history when online; with history but offline only a toast
		// appears, and with no history AppExit decides how to leave.
		if (this.superWebView.canGoBack() && DetectConnection.checkInternetConnection(this)) {
			this.superWebView.goBack();
		}
		else if (this.superWebView.canGoBack() && !DetectConnection.checkInternetConnection(this)){
			Toast.makeText(getApplicationContext(),noNet,Toast.LENGTH_SHORT).show();
		}
		else AppExit();
	}

	private void OpenBrowser(){
		// getUrl is null when no page has loaded, so a toast replaces opening the browser.
		if(this.superWebView.getUrl() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.superWebView.getUrl()));
			this.superWebView.getContext().startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(),"لم يتم تحميل الصفحة لفتحها بالمتصفح تأكد من اتصالك بالشبكة",Toast.LENGTH_SHORT).show();
		}
	}

	private void AppExit(){
		//if app launched from search the appreffer is homeactivity
		if (this.appreffer != null && this.appreffer.equals("fromhome")){
			// return to home activity
			Intent navHome = new Intent(getApplicationContext(), Home.class);
			// CLEAR_TOP brings an existing Home instance forward and clears activities above it,
			// including this one.
			navHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(navHome);
		}else {
			//appreffer null if app launched normally
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("إغلاق تطبيق كتبي");
			alert.setMessage("هل ترغب حقاً بإغلاق تطبيق كتبي؟");

			alert.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});

			// Not cancelable, so only the two buttons close the dialog.
			alert.setCancelable(false);

			alert.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss(); // Canceled..
				}
			}).show();

		}

	}

	/**
	 * Called on every progress update: state 0 replaces the reload item with an inflated white
	 * spinner, any other state clears the action view so the normal item returns.
	 */
	private void updateMenuRefresh(int state) {
		if (this.menu != null) {
			MenuItem refreshItem = this.menu.findItem(R.id.myMenuReload);
			if (state == 0) {
				ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyle);
				pb.setIndeterminate(true);
				pb.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
				LayoutInflater inflater = getLayoutInflater();
				ProgressBar refreshButton = (ProgressBar) inflater.inflate(R.layout.progressbar, null);
				refreshButton.getIndeterminateDrawable().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_ATOP);
				refreshItem.setActionView(refreshButton); // show a spinner in place of the reload item
			} else {
				refreshItem.setActionView(null);
			}
		}
	}


	private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Runs before the event checks, so every fling, even one rejected below, applies the
			// status-bar setting.
			View decorView = getWindow().getDecorView(); // check to hide status bar or no in app
			if (hidestatusOption) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}

			// The first event can be null when the gesture's down event was not seen, so such
			// flings are ignored.
			if (e1 == null || e2 == null)
				return false;
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
				return false;
			else {
				try { // swipe up hides the toolbar, swipe down shows it
					// Distances are screen pixels: moving from y 1400 to 800 is 600 up and hides
					// the toolbar when enabled; moving from 200 to 700 is 500 down, below 620, so
					// the toolbar stays as it is.
					if ((e1.getY() - e2.getY()) > 500) {
						if (checkToolbarOption) {
							getSupportActionBar().hide();
							superWebView.invalidate();
						}

					} else if ((e2.getY() - e1.getY()) > 620) {
						getSupportActionBar().show();
						superWebView.invalidate();

					}
				} catch (Exception e) {
					superWebView.invalidate();
				}
			}
			// The fling is reported as unhandled in every case, after any toolbar change has been
			// applied.
			return false;
		}
	}
}

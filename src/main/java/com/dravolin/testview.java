/*
 * Loads the page named by the "openurl" extra with JavaScript on; back steps through the page
 * history and leaves the screen only when there is none.
 */
package com.dravolin;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the page given in "openurl"; its links stay in the same WebView. */
public class testview extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The shared layout's progress bar is hidden because nothing here updates it.
        findViewById(R.id.myProgressBar).setVisibility(View.GONE);
        webView = findViewById(R.id.myWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("openurl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the default back handling finishes the activity.
            super.onBackPressed();
        }
    }
}

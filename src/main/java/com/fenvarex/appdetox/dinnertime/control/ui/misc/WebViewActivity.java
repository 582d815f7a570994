/*
 * Shows a web page in a WebView. The address and optional title come from the "url" and "title"
 * extras of the launching intent, or from the saved state under the same keys after re-creation.
 * Links keep loading inside the WebView, and Back walks its history before leaving the activity.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.misc;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvarex.appdetox.dinnertime.common.BaseAppCompatActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class WebViewActivity extends BaseAppCompatActivity {

    private String url;
    private String pageTitle;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setProgressBarVisibility(true);

        requestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_web_view);

        // Saved state takes priority over the intent, so a re-created activity reopens the same
        // page and title.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            pageTitle = savedInstanceState.getString("title");
        } else {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("url");
            pageTitle = extras.getString("title");
        }

        configureActionBar();

        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);

        if (pageTitle != null) {
            setTitle(pageTitle);
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself rather than handing it to
                // another app.
                return false;
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under the same keys that onCreate reads back.
        outState.putString("url", url);
        outState.putString("title", pageTitle);
    }

    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up acts like Back, so it also steps through page history first.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

package vn.elneFen.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.elneFen.R;

/**
 * Shows the page of the extra "Uri" in a WebView, with the extra "Title" as the toolbar title.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("Title"));
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }
}

/*
 * Builds a vertical layout in code, with an optional text title above a WebView that fills the
 * rest, and then loads the url from the launch intent. Subclasses drop the title by overriding
 * showTitleBar.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.codec.LogStringHelper;

/**
 * The SDK's web page: shows the url that a web launch hands in, under a title bar.
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (showTitleBar()) {
            TextView title = new TextView(this);
            // The title text comes from an intent extra whose key the helper decodes.
            title.setText(getIntent().getStringExtra(LogStringHelper.decode("")));
            root.addView(title);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView take all the space left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(LogStringHelper.decode("")));
    }

    protected boolean showTitleBar() {
        return true;
    }
}

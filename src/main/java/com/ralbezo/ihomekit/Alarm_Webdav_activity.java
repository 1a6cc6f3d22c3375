/*
 * Shows the page given by the "url" intent extra in a WebView with built-in zoom and JavaScript
 * enabled, using UTF-8 as the default text encoding. When the activity is destroyed, loading stops
 * and the view's cache, history and content are cleared.
 */
package com.ralbezo.ihomekit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralbezo.ihomekit.util.LogUtil;

public class Alarm_Webdav_activity extends Activity {

    private WebView webView;
    private String targetUrl;

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903099);


        Intent intent = getIntent();
        // Null if the extra is absent; the value is passed straight to loadUrl below.
        targetUrl = intent.getStringExtra( "url" );

        initWebView();
        setupLayout();
        setupListeners();

        WebSettings we = webView.getSettings();
        we.setBuiltInZoomControls(true);

        we.setDefaultTextEncodingName("utf-8") ;
        we.setJavaScriptEnabled(true);
        we.setLightTouchEnabled(false);
        // Loading begins only after the view is found and its settings are applied.
        webView.loadUrl( targetUrl );
        LogUtil.logPackageName(this);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.view_webdav);
    }

    private void setupLayout() { }

    private void setupListeners() { }

    @Override
    protected void onDestroy() {
        // The view is cleared before super.onDestroy runs.
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        super.onDestroy();
    }

}

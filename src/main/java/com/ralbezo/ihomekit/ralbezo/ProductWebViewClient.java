/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into that view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductWebViewClient extends WebViewClient {
    final Product_Introduction activity;

    ProductWebViewClient(Product_Introduction activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

/*
 * Shows a product manual image from the app assets in a zoomable WebView, in portrait and with no
 * title bar. onCreate calls initViews, prepareManual and loadManual in that order, because the
 * HTML needs the file name and the load needs the WebView.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

public class Product_Introduction extends SherlockActivity {

	private WebView webView;
	private ImageButton backButton;
	private String htmlContent;
	private String manualFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must be called before setContentView, because window features can't be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.product_introduction);
		LogUtil.logPackageName(this);
		initViews();
		prepareManual();
		loadManual();
	}

	/**
	 * True when the locale's language code ends with "zh".
	 */
	private boolean isChinese() {
		String language = getResources().getConfiguration().locale
				.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	final void closePage() {
		finish();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview_product_instruction);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    // Wide viewport together with overview mode starts the page zoomed out to the screen
	    // width, and the zoom settings above let the user enlarge it.
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	    webView.getSettings().setLoadWithOverviewMode(true);// 根据屏幕自适应页面

		webView.setWebViewClient(new ProductWebViewClient(this));

		backButton = (ImageButton) findViewById(R.id.back_btn);

		backButton.setOnClickListener(new ProductIntroClickListener(this));

	}

	private void prepareManual() {
		if (isChinese())
			manualFileName = "productmanualen0301.jpg";
		else
			manualFileName = "productmanualen0301.jpg";
		htmlContent = "<img alt=\"Cool Cam使用说明\" src=\"file:///android_asset/"
				+ manualFileName + "\" />";
	}

	private void loadManual() {
		// With a null base URL, the tag's absolute asset URL is what loads the image.
		webView.loadDataWithBaseURL(null,htmlContent, "text/html",
				"utf-8", null);
	}

}

/*
 * Shows a fixed service agreement page inside a WebView with JavaScript enabled. It is opened from
 * PayBaseActivity.serviceCenter. Links load in the same WebView, except tel: links, which open the
 * dialer. The back key first walks the web history and only then closes the activity. The title
 * bar's back area always closes the activity. The WebView is destroyed before the activity is torn
 * down.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;

import java.util.Map;

/**
 * 客户中心页
 * 
 */
public class ServiceCenterActivity extends BaseActivity {

	private RelativeLayout backLayout;
	private WebView webView;
	private TitleBarManageUI titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayout(this,
				"ipay_ui_service_center_layout"));
		initTitleBar();
		webView = (WebView) this.findViewById(ResourceUtil.getId(this,
				"aipay_service_view"));
		// -1 is MATCH_PARENT, so the WebView fills its parent in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		webView.setLayoutParams(layoutParams);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
		String customerCenterURL = "https://qrc.payservice.example/payservice/agpage/douM/payAgreement.html";
		// The address is a non-empty constant, so the page is always loaded at creation.
		if (!TextUtils.isEmpty(customerCenterURL))
			loadUrl(customerCenterURL);
	}
	
	/**
	 * 初始化标题部分ui及事件
	 */
	private void initTitleBar() {
		View view = findViewById(ResourceUtil.getId(this, "title_bar"));
		titleBar = new TitleBarManageUI(this, view);
		titleBar.setMasterTitle("神州行充值卡服务章程");
		backLayout = (RelativeLayout) view
				.findViewById(ResourceUtil.getId(this,
						"title_bar_layout_back"));
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress is only logged, with an empty tag. It is not shown in the UI.
			Log.d("", "progress:" + newProgress);
		}
	};
	WebViewClient webViewClient = new WebViewClient() {// 拦截 tel: 链接并打开拨号界面
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL keeps all navigation inside this WebView instead of an
			// external browser.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// The back key is passed to the activity, whose onBackPressed walks the web history
			// first and only finishes when there is no history.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& view.canGoBack()) {
				// Returning true stops the WebView from consuming the back key, so onBackPressed
				// can call goBack instead.
				return true;
			}
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

	@Override
	public void onBackPressed() {
		// While web history exists, back steps through pages. Only when none is left does the
		// activity finish.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * The null check lets this be called before onCreate has found the WebView.
	 */
	public void loadUrl(String url) {
		if (webView != null)
			webView.loadUrl(url);
	}

	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (webView != null)
			webView.loadUrl(url, additionalHttpHeaders);
	}

	/**
	 * Child views are removed before destroy. This is called from onDestroy ahead of
	 * super.onDestroy.
	 */
	public void release() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}
}

/*
 * Shows the configured help page inside a WebView, using the help URL stored in preferences. Links
 * stay inside the same WebView, except tel: links, which open the phone dialer. The back key moves
 * through the page history before it closes the activity, and the WebView is destroyed along with
 * the activity.
 */
package com.fentenix.pay.mobile.ui.activity;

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

import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public class ServiceCenterActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutRes(
				ServiceCenterActivity.this, "ipay_ui_service_center_layout"));
		titleView.setText("用户帮助");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceCenterActivity.this.finish();
			}
		});

		webView = (WebView) findViewById(ResourceHelper.getIdRes(
				ServiceCenterActivity.this, "aipay_service_view"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		// 加载配置的帮助页面
		PreferenceStore cpInfoStore = new PreferenceStore(this);
		cpInfoStore.getString("CpServiceQQ", "");
		// When no help URL is stored, the page stays blank.
		String url = cpInfoStore.getString("CpHelpUrl", "");
		if (!TextUtils.isEmpty(url) && (this.webView != null)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through the web history first; the activity only closes once there is no
		// earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before the superclass teardown.
		webView.destroy();
		super.onDestroy();
	}

	WebViewClient webViewClient = new WebViewClient() {
		// 页面加载开始
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// 页面加载结束
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links are handed to the dialer rather than loaded, since the WebView cannot
			// load them itself.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView this method has already handled the URL, through
			// either the dialer or loadUrl.
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// The back key is passed to the activity, whose onBackPressed walks the web history
			// first and only finishes when there is no history.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& view.canGoBack()) {
				return true;
			}
			return super
					.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description,
					failingUrl);
		}
	};

	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.d("", "progress:" + newProgress);
		}
	};
}

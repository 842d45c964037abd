/*
 * Hosts a WebView in a dialog that loads the given URL and reports the result through
 * WebDialogListener. onFinish is called when navigation reaches a URL starting with returnUrl,
 * onError on a load error, and onCancel when Back is pressed with no web history left. A
 * ProgressDialog shows while each page loads and closes when the page finishes, on an error, or
 * when this dialog is dismissed. The WebViewClient reads returnUrl and listener only when its
 * callbacks run, so both should be set before the page begins loading.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class AlipayWebDialog extends Dialog {
	private Activity activity;
	private String url;
	private WebView webView;
	private WebDialogListener listener;
	private ProgressDialog progressDialog;
	/**
	 * Matched by prefix, so any URL that begins with this value ends the flow.
	 */
	private String returnUrl = "http://www.paygateway.example/";
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setListener(WebDialogListener listener) {
		this.listener = listener;
	}

	public AlipayWebDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same params, with a 10dp margin converted for screen density, are used both for the
		// container and in addContentView.
		FrameLayout.LayoutParams wvLayout=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		RelativeLayout webContainer = new RelativeLayout(getContext());
		int margin = DensityUtil.dp2px(10f, activity);
		wvLayout.setMargins(margin,margin,margin,margin);
		webContainer.setLayoutParams(wvLayout);
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		
		
		LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webContainer.addView(webView);
		addContentView(webContainer, wvLayout);
		
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Created once for each dialog instance and reused for every page load.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(0);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(ResourceLoader.getInstance(activity).getString("pay_tenpay_loading"));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Both this callback and shouldOverrideUrlLoading check the return prefix, so
				// whichever one sees it dismisses the dialog and calls onFinish; every other page
				// shows the spinner.
				if (url.startsWith(returnUrl)) {
					dismiss();
					listener.onFinish();
					
				} else {
					progressDialog.show();
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e("jdoe: loading url "+url);
				if(url.startsWith(returnUrl)){
					dismiss();
					listener.onFinish();
					// Returning true stops the WebView from loading the return URL itself.
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The dialog stays open after an error; closing it is left to the listener.
				if(listener!=null){
					listener.onError();
				}
			}
		});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		
		LogUtil.e("onKeyDown curr url:"+webView.getUrl());
		// Back first steps through web history. Only once no history remains is onCancel called
		// and the key passed to the default Dialog handling.
		if ((webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) ) {
				webView.goBack();
				return true;
		}
		if(listener!=null && keyCode == KeyEvent.KEYCODE_BACK){
			listener.onCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	


	public interface WebDialogListener {
		public void onFinish();
		public void onError();
		void onCancel();
	}

	@Override
	public final void dismiss() {
		// Dismissing here also covers the dismiss calls from the WebViewClient, so the spinner is
		// never left on screen after the dialog closes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.dismiss();
	}

}

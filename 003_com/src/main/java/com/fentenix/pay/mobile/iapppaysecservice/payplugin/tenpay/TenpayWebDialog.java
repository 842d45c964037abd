/*
 * Shows a full-screen, untitled dialog that loads a payment page in a WebView and turns navigation
 * to a return URL into a PayResultCallback call. A spinner ProgressDialog appears while pages load
 * and is closed on page finish, on error or on dismissal. Loading any URL that starts with
 * returnUrlPrefix closes the dialog and reports success if the URL contains "pay_result=0",
 * otherwise a cancellation not made by the user. Load errors report failure, and the back key
 * steps back through page history, reporting a user cancellation when no history is left. The
 * callback and prefix are read as pages load, so they take effect only if set before show.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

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
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public final class TenpayWebDialog extends Dialog {
    private String url;
    private WebView webView;
    private Activity activity;
    private PayResultCallback callback;

    public interface PayResultCallback {
        void onPaySuccess();

        void onPayFailed();

        void onPayCancelled(boolean userCancelled);
	}

    private ProgressDialog progressDialog;

    /**
     * Default prefix, used unless setReturnUrlPrefix replaces it.
     */
    private String returnUrlPrefix = "http://www.paygate.example/";

    public void setReturnUrlPrefix(String url) {
	this.returnUrlPrefix = url;
    }

    public void setCallback(PayResultCallback callback) {
	this.callback = callback;
    }

    public TenpayWebDialog(Activity activity, String url) {
	super(activity);
	this.activity = activity;
	this.url = url;
    }

    protected final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	RelativeLayout layout = new RelativeLayout(getContext());
	layout.setLayoutParams(parent);

	webView = new WebView(activity);
	webView.setVerticalScrollBarEnabled(false);
	webView.setHorizontalScrollBarEnabled(false);
	webView.getSettings().setJavaScriptEnabled(true);

	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		FrameLayout.LayoutParams.MATCH_PARENT);
	webView.setLayoutParams(lp);
	layout.addView(webView);
	addContentView(layout, parent);
	webView.loadUrl(url);

	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

	// Created once per dialog and not cancelable, so the user cannot dismiss the spinner by hand.
	if (progressDialog == null) {
	    progressDialog = new ProgressDialog(activity);
	    progressDialog
		    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    progressDialog.setMessage(DrawableLoader.getInstance(activity)
		    .getString("pay_tenpay_loading"));
	    progressDialog.setIndeterminate(false);
	    progressDialog.setCancelable(false);
	}

	webView.setWebViewClient(new WebViewClient() {

	    public void onPageFinished(WebView view, String url) {
		if (progressDialog != null) {
		    progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	    }

	    public void onPageStarted(WebView view, String url,
		    Bitmap favicon) {
		LogUtil.log("TenPayWebViewDialog", "onPageStarted",
			"onPageStarted loading url " + url);
		// The return URL is also checked here, so the result is reported even when a load reaches
		// this point without going through shouldOverrideUrlLoading; the early return keeps the
		// spinner hidden.
		if (url.startsWith(returnUrlPrefix)) { // 支付回调的URL前缀
		    dismiss();
		    if (url.contains("pay_result=0")) {
			callback.onPaySuccess();
		    } else {
			callback.onPayCancelled(false);
		    }
		    return;
		}

		progressDialog.show();
		super.onPageStarted(view, url, favicon);
	    }

	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.log("TenPayWebViewDialog",
			"shouldOverrideUrlLoading",
			"shouldOverrideUrlLoading loading url " + url);

		// Returning true stops the WebView from loading the return page after the result has been
		// reported.
		if (url.startsWith(returnUrlPrefix)) {
		    if (url.contains("pay_result=0")) {
			dismiss();
			callback.onPaySuccess();
			return true;
		    } else {
			dismiss();
			callback.onPayCancelled(false);
			return true;
		    }
		}

		return super.shouldOverrideUrlLoading(view, url);
	    }

	    // Any load error reports failure but leaves the dialog open.
	    public void onReceivedError(WebView view, int errorCode,
		    String description, String failingUrl) {
		if (progressDialog != null) {
		    progressDialog.dismiss();
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (callback != null) {
		    callback.onPayFailed();
		}
	    }

	});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

	LogUtil.log("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:"
		+ webView.getUrl());

	// 后退键且能够后退
	if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
	    // Consuming the key here keeps the dialog open while page history remains.
	    webView.goBack();
	    return true;
	}
	// With no history left, the key reports a user cancellation and then passes to Dialog's
	// default back-key handling.
	if (callback != null && keyCode == KeyEvent.KEYCODE_BACK) {
	    callback.onPayCancelled(true);
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
	// The spinner is closed together with the dialog, so it is not left on screen after a result
	// is reported.
	if (progressDialog != null) {
	    progressDialog.dismiss();
	}
	super.dismiss();
    }

}

/*
 * Shows the payment page in a JavaScript-enabled WebView inside a dialog and turns what the page
 * does into WebDialogListener calls. The WebViewClient watches for navigation to returnUrl, which
 * ends the flow and closes the dialog, and it reports load errors. A spinner dialog covers each
 * page load and is closed together with this dialog. setCallback must be called before show,
 * because the return-URL paths call the listener without a null check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.ui.res.DensityUtil;

public class AliPayWebDialog extends Dialog {
	private WebView webView;
	private String url;
	private ProgressDialog progressDialog;
	private Activity activity ;
	private WebDialogListener callback;
	/**
	 * Default prefix, replaced by setReturnUrl; it is matched with startsWith against each loaded
	 * URL.
	 */
	private String returnUrl= "http://www.payvendor.example/";
	
	private static final String TAG = AliPayWebDialog.class.getSimpleName();
	
	public void setReturnUrl(String mreturnUrl){
		returnUrl = mreturnUrl;
	}
	public void setCallback(WebDialogListener callback){
		this.callback = callback;
	}
	
	public interface WebDialogListener{
		public void onPaySuccess();
		public void onPayError();
		//true 支付流程完成，但用户没有支付 是主动点击关闭webdialog
		//false 流程异常
		public void onFinish(boolean userFinished);
	}
	
	public AliPayWebDialog(Activity a, String sUrl ) {
        super(a);
        activity = a;
        url = sUrl;
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same params size the layout and add it as content, with a 10 dp margin on every
		// side.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
        RelativeLayout rlayout = new RelativeLayout(getContext());
        int padding = DensityUtil.dp2px(10.0F, activity);
        params.setMargins(padding, padding, padding,padding); 
		rlayout.setLayoutParams(params); 
		
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		rlayout.addView(webView);
		addContentView(rlayout,params);
		webView.loadUrl(url);
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		
		// The spinner is created here so onPageStarted can show it without a null check.
		createProgressDialog();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null) 
					progressDialog.dismiss();
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Any page start on the return URL counts as success, whatever its query, and the
				// dialog is closed before the listener runs.
				if(url.startsWith(returnUrl)){
					dismiss();
					callback.onPaySuccess();
				}else{
					progressDialog.show();
					super.onPageStarted(view, url, favicon);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.log("tester: loading url "+url);
				if(url.startsWith(returnUrl)){
					// Example: returnUrl?result=success reports success, while
					// returnUrl?result=fail reports onFinish(false); returning true stops the
					// WebView from loading the return page.
					if(url.contains("result=success")){
						dismiss();
						callback.onPaySuccess();
					}else{
						callback.onFinish(false);
						dismiss();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override  
			public void onReceivedError(WebView view, int errorCode,  String description, String failingUrl) {  
				// Unlike the return-URL paths, this leaves the dialog open and closes only the
				// spinner.
				if(progressDialog != null)
					progressDialog.dismiss();
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(callback!=null)
					callback.onPayError();
			}  
			
		});
	}
	/**
	 * Back first walks the WebView history; only when there is no page to return to does it report
	 * onFinish(true), and the key is then passed to Dialog's default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.log("onKeyDown curr url:" + this.webView.getUrl());
		if (this.webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
			this.webView.goBack();// 返回前一个页面
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && callback!=null){
			callback.onFinish(true);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Closes the spinner too, so every path that dismisses the dialog also hides it.
	 */
	public void dismiss(){
		if (progressDialog != null) progressDialog.dismiss();
		super.dismiss();
	}

    /**
     * Builds the non-cancelable spinner once and returns the same instance on later calls.
     */
    private ProgressDialog createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DrawableLoader.getInstance(activity);
            progressDialog.setMessage(DrawableLoader.getString("pay_tenpay_loading"));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }
}

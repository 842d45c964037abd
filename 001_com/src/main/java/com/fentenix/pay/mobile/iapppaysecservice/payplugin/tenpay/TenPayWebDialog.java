/*
 * Shows the payment web page in a full-screen, title-less dialog, with JavaScript enabled, caching
 * disabled and a spinner shown while each page loads. Every navigation is checked: a URL starting
 * with returnUrl closes the dialog and calls onReturnUrl, a load error calls onLoadError, and Back
 * with no web history calls onBackPressed. The listener must be set before the page starts
 * loading, because the return-URL paths call it without a null check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

public final class TenPayWebDialog extends Dialog {
	private WebView		   webView;			   // WebView成员
	private Activity	   activity;		   // Dialog的Activity
	private ProgressDialog progressDialog;	   // 载入动画
	private String	   	   url;				   // 进入的URL地址
	private WebPayListener listener;		   // 监听事件回调
	/**
	 * Used as a prefix match unless setReturnUrl replaces it; the match is read when each
	 * navigation happens, not when the dialog is built.
	 */
	private String returnUrl = "http://www.payreturn.example/";
	
	/**
	 * 监听事件
	 */
	public static interface WebPayListener {
		void onReturnUrl();	// 请求返回的url地址
		void onLoadError();	// 读取出错
		void onBackPressed();	// 按键退出
	}
	
	public final void setReturnUrl(String url2) {
        returnUrl = url2;
    }
	
	public final void setListener(WebPayListener listener) {
		this.listener = listener;
	}
	
	public TenPayWebDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//禁用标题栏
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);	//相对于父容器全屏显示
        RelativeLayout customView = new RelativeLayout(getContext());
        customView.setLayoutParams(layoutParams);
        webView = new WebView(this.activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);		//设置WebView属性，能够执行Javascript脚本
		webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						  ViewGroup.LayoutParams.FILL_PARENT));
		
		customView.addView(webView);
		addContentView(customView, layoutParams);	//webView加载到相对父容器形式的相对布局中，完成当前布局
		webView.loadUrl(url);	//加载需要显示的网页
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		//创建载入条
		TenPayWebDialog self = this;
		// Created once per dialog and reused for every page load.
		if (self.progressDialog == null) {
			self.progressDialog = new ProgressDialog(self.activity);
			self.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			self.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ResourceLoader.getInstance(self.activity);
			self.progressDialog.setMessage(ResourceLoader.getString("pay_tenpay_loading"));
			self.progressDialog.setIndeterminate(false);
			self.progressDialog.setCancelable(false);
		}
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e("xiaoming: shouldOverrideUrlLoading loading url "+url);
				// The dialog is dismissed before the callback; returning true stops the WebView
				// from loading the return URL itself.
				if(url.startsWith(returnUrl)){
					TenPayWebDialog.this.dismiss();
					listener.onReturnUrl();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public final void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.e("xiaoming: onPageStarted loading url "+url);
				// This repeats the return-URL check for loads that start without passing through
				// shouldOverrideUrlLoading, such as the initial loadUrl.
				if(url.startsWith(returnUrl))
	            {      
					TenPayWebDialog.this.dismiss();
					listener.onReturnUrl();
	            }
				else{
					progressDialog.show();
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public final void onPageFinished(WebView view, String url) {
				if (progressDialog != null)
					progressDialog.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public final void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (progressDialog != null)
					progressDialog.dismiss();
				super.onReceivedError(view, errorCode, description,
						failingUrl);

				// After a load error the spinner is closed but the dialog stays open;
				// WebPayCallback then reports failure 9999.
				if (listener != null)
					listener.onLoadError();
			}
		});
	}
	
	///返回键
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.e("onKeyDown curr url:"+webView.getUrl());
		// Back walks the web history first. Back with no history calls onBackPressed
		// before the default handling.
		if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{
    		webView.goBack();	//可以返回历史页面时后退
    		return true;
    	}
		// Keys other than Back go straight to the default handling.
		if(listener!=null && keyCode == KeyEvent.KEYCODE_BACK)
    	listener.onBackPressed();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void dismiss() {
		// The spinner is a separate dialog, so it is closed here as well; otherwise it would stay
		// on screen after a return-URL dismissal.
		if (this.progressDialog != null)// 关闭载入条
			this.progressDialog.dismiss();
		super.dismiss();
	}
	
}

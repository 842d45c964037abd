/*
 * Runs one Weixin payment for the OrderBean passed in the launching intent. It places the order
 * through OnOrder, reads a url from the returned pay parameters, and either opens it directly as a
 * weixin: link or loads it in a hidden WebView until the page redirects to one. Outcomes are
 * reported to the static WeixinPayHandler.mCallback when it is set. Three flags tie the steps
 * together: finishRequested cancels the page timeout once a weixin: link is intercepted,
 * resumedFromWeixin marks a return from the launched app, and payResultPending is cleared by the
 * update dialog so that a later resume does not report success.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeixinWapPayActivity extends BaseActivity {

	OrderBean orderBean;
	PayInfoBean payInfo;
	static final String TAG = WeixinWapPayActivity.class.getSimpleName();
	WebView webView;
	/**
	 * Delay in milliseconds (15 s) after a page load before the handler reports an order failure,
	 * unless a weixin: link was intercepted first.
	 */
	long timeoutMillis = 15000;
	Handler handler;
	/**
	 * Passed to startActivityForResult for the weixin: intent; onActivityResult does not compare
	 * against it, so any returned result sets resumedFromWeixin.
	 */
	private final int WEIXIN_REQUEST_CODE = 987123;
	/** 是否由微信返回 **/
	private boolean resumedFromWeixin = false;
	/** 订单id **/
	String orderID = "";
	/**
	 * Set once the WebView hands a weixin: link to the system; the timeout message checks it, so a
	 * slow return from the app is not reported as a failure.
	 */
	private boolean finishRequested = false;
	/**
	 * Cleared only by showUpdateDialog, so that a resume after the dialog path does not report a
	 * payment success.
	 */
	private boolean payResultPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout so that the missing-layout path below can report the order's
		// transaction id.
		orderBean = (OrderBean) getIntent().getSerializableExtra(WeixinPayHandler.TAG);

		try {
			setContentView(ResourceUtil.getLayout(this, "fentenix_weixin_web"));
		} catch (Resources.NotFoundException e) {
			if (WeixinPayHandler.mCallback != null) {
				WeixinPayHandler.mCallback.onOrderFail(orderBean.getTransID(), 600, "缺少资源文件  fentenix_weixin_web", null);
				finish();
			}
			return;
		}

		// Only message what == 1 is handled; it is the timeout posted after each page load in
		// placeOrder.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (finishRequested) {
						return;
					}
					finishActivity();
				}
			}
		};

		webView = (WebView) findViewById(ResourceUtil.getId(this, "webView"));
		// 隐藏webView
		webView.setVisibility(View.INVISIBLE);
		// 支持javaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.clearSslPreferences();
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					LogUtil.info("webview -- url:" + url);
					// A weixin: scheme URL is handed to the system instead of the WebView, and
					// returning true stops the WebView from loading it; any other non-empty URL
					// returns false and loads normally.
					if (url.startsWith("weixin")) {

						finishRequested = true;
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							WeixinWapPayActivity.this.startActivityForResult(intent, WEIXIN_REQUEST_CODE);
						} catch (Exception e) {// 未安装微信或者版本过低
							LogUtil.info("未安装微信或者版本过低" + e.toString());
							statisticsWeixinPay(1);
							showUpdateDialog();
						}
						return true;
					} else {
						return false;
					}
				} else {
					// An empty URL is treated as a failed order.
					finishActivity();
					return true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 在url被加载之前回调这个方法
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {// 在URL的内容全部加载完之后触发此方法
				super.onPageFinished(view, url);
			}

		});
		// for android 6.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Android 6.0 on, the installed-package check is skipped and the order is placed
			// straight away; a missing app then shows up when the weixin: intent fails to start.
			LogUtil.info( "android6.0直接下单....");
			placeOrder();
		} else {
			if (hasWeixinInstalled()) {
				placeOrder();
			} else {
				// Code 0 marks the app missing on the pre-6.0 check; 1 marks a failed launch and 2
				// a rejected order.
				statisticsWeixinPay(0);
				showUpdateDialog();
			}
		}

	}

	/* 检查是否安装了微信 */
	private boolean hasWeixinInstalled() {
		// Collects every installed package name and checks for the app's package; a null or empty
		// list yields false.
		final PackageManager packageManager = getPackageManager();// 获取packagemanager
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		List<String> browserKeys = new ArrayList<String>();
		// 遍历已安装程序
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packageName = pinfo.get(i).packageName;
				browserKeys.add(packageName);
			}
		}
		if (browserKeys.contains("com.tencent.mm")) {
			return true;
		} else {
			return false;
		}
	}

	/** 下单逻辑 **/
	private void placeOrder() {

		OnOrder onOrderCallble = new OnOrder();
		// The callback receives the server's OrderMsgResponse; each branch below finishes the
		// activity, except the paths that wait for the WebView or for the launched app.
		onOrderCallble.onOrder(this, orderBean, new AbstractAsyncTask.Callback() {

			@Override
			public void onCallback(Object result) {
				OrderMsgResponse resp = (OrderMsgResponse) result;
				if (resp == null) {
					LogUtil.info( "resp is null ");
					finishActivity();
					return;
				}
				try {
					LogUtil.debug( " -------------order id : " + resp.OrderID);
					LogUtil.debug( "++++++++++++++code :" + resp.getRetCode());
					LogUtil.debug( "++++++++++++++PayParam :" + resp.getPayParam());
					LogUtil.debug( "++++++++++++++PayChannel :" + resp.getPayChannel_child());
					// orderID stays empty until the server returns one, so failures reported
					// before that carry an empty id.
					if (!TextUtils.isEmpty(resp.getOrderID())) {
						orderID = resp.getOrderID();
						if (WeixinPayHandler.mCallback != null) {
							WeixinPayHandler.mCallback.updateOrderID(orderID);
						}
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("code", resp.getRetCode() + "");
					// An order without a fee id is reported as a recharge, otherwise as a pay.
					if (TextUtils.isEmpty(orderBean.getFeeID())) {
						map.put("PayType", "recharge");
					} else {
						map.put("PayType", "pay");
					}
					StatisticsUtil.reportEvent("wechatpay_interface", map);
					if (resp.getRetCode() == 0) {// 下单成功
						if (TextUtils.isEmpty(resp.getPayParam())) {
							finishActivity();
							return;
						}
						payInfo = new PayInfoBean();
						payInfo.setPayParam(resp.getPayParam());
						payInfo.setOrderID(resp.getOrderID());

						try {
							// PayParam must be a JSON object carrying a string url; a parse error
							// falls to the catch below, and a missing or null url also ends in
							// finishActivity.
							JSONObject object = new JSONObject(resp.getPayParam());
							String url = "";
							if (!object.isNull("url")) {
								url = object.getString("url");
							}

							if (TextUtils.isEmpty(url)) {
								finishActivity();
								return;
							}
							if (url.startsWith("weixin")) {

								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									startActivityForResult(intent, WEIXIN_REQUEST_CODE);
								} catch (Exception e) {// 未安装微信或者版本过低
									LogUtil.info("未安装微信或者版本过低" + e.toString());
									statisticsWeixinPay(1);
									showUpdateDialog();
								}
							} else {


								// When a referer is configured, it is sent with the page request
								// together with Upgrade-Insecure-Requests; both branches then post
								// the same timeout message.
								String weixin_referer = PayConfigHelper.getInstance().getWeiXin_Referer();
								LogUtil.info("--当前weixin_referer--："+weixin_referer);

								if (TextUtils.isEmpty(weixin_referer)) {
									webView.loadUrl(url);
									Message msg = new Message();
									msg.what = 1;

									handler.sendMessageDelayed(msg, timeoutMillis);
								} else {
									Map<String, String> extraHeaders = new HashMap<String, String>();

									extraHeaders.put("Referer", weixin_referer);
									extraHeaders.put("Upgrade-Insecure-Requests", "1");
									webView.loadUrl(url, extraHeaders);
									Message msg = new Message();
									msg.what = 1;

									handler.sendMessageDelayed(msg, timeoutMillis);
								}
							}

						} catch (Exception e) {
							finishActivity();
						}
					} else {
						// Return codes 6110 and 6111 go to onQueryPrev with the response's order
						// id instead of a failure report.
						if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
							if (WeixinPayHandler.mCallback != null) {
								WeixinPayHandler.mCallback.onQueryPrev(resp.getOrderID(), orderBean.getPayChannel(),
										resp.getRetCode(), resp.getErrorMsg());
							}
							finish();
						} else {
							statisticsWeixinPay(2);
							if (WeixinPayHandler.mCallback != null) {
								WeixinPayHandler.mCallback.onOrderFail(orderID, resp.getRetCode(), resp.getErrorMsg(),
										resp.getPayInfo(), resp.view_Schema);
							}
							finish();
						}

					}
				} catch (Exception e) {
					LogUtil.info(e.toString());
					finishActivity();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	final void showUpdateDialog() {
		// Cleared first, so that onPostResume, if the activity resumes while the dialog shows,
		// skips the success report.
		payResultPending = false;
		CommonDialog.Builder dialog = new CommonDialog.Builder(this).setTitle("支付提示").setCancelable(false)
				.setMessage("微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.");
		// The dialog cannot be cancelled, so the OK button is the only way out; it reports
		// onPayFail with code 0 and closes the activity.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				if (WeixinPayHandler.mCallback != null) {
					WeixinPayHandler.mCallback.onPayFail(orderID, 0, "", null);
				}
				finish();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android delivers this before onResume, so the flag is already set when onPostResume
		// runs.
		resumedFromWeixin = true;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// OnorderSuccess is sent on each return from the app; onPaySuccess and finish follow only
		// while payResultPending holds and a callback exists.
		if (resumedFromWeixin) {
			if (WeixinPayHandler.mCallback != null) {
				WeixinPayHandler.mCallback.OnorderSuccess();
			}
			if (payResultPending) {
				if (WeixinPayHandler.mCallback != null) {
					LogUtil.info( "===开始查询微信结果===");
					WeixinPayHandler.mCallback.onPaySuccess(orderID, null);
					finish();
				}
			}
		}
		// Reset on every resume, so only the resume right after a returned result acts.
		resumedFromWeixin = false;
	}

	/** 通知下单失败并关闭页面 **/
	public void finishActivity() {
		if (WeixinPayHandler.mCallback != null) {
			// Code 600 with a fixed maintenance message; orderID is empty if the server never
			// returned one.
			WeixinPayHandler.mCallback.onOrderFail(orderID, 600, "支付通道维护中，请使用其他方式支付", null);
		}
		finish();
	}

	/**
	 * Reports the code under one event name; the codes used here are 0, 1 and 2, as noted in
	 * onCreate.
	 */
	public static void statisticsWeixinPay(int code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", code + "");
		StatisticsUtil.reportEvent("weixinpay_return_code", map);
	}
}

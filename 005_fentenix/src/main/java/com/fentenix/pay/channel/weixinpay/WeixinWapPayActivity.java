/*
 * Runs one order on the web-based pay route. onCreate reads the order from the launching intent
 * and may first check that the target app package is installed. requestOrder then asks the server
 * for pay parameters through OnOrder. Return code 0 with a non-empty url in the pay-parameter JSON
 * opens that url for a result; every other outcome is reported to WeixinPayHandler.mCallback and
 * the activity finishes. orderID is filled from the response and shared by all later reports.
 * payEnabled is cleared by showUpdateDialog, so a later activity result cannot report success.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.AppUtils;
import com.fentenix.utils.Logger;
import com.fentenix.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: WeixinWapPayActivity
 * @Description: 微信支付
 */
public class WeixinWapPayActivity extends BaseActivity {

	static final String TAG = WeixinWapPayActivity.class.getSimpleName();
	/**
	 * Lets onActivityResult recognise the return from the opened url; only this code, with
	 * payEnabled still true, leads to onPaySuccess.
	 */
	private final int REQUEST_CODE_WECHAT = 987123;
	OrderBean order;
	String orderID = "";
	PayInfoBean payInfo;
    private boolean payEnabled=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key must match the one WeixinPayHandler.startPay writes.
		order = (OrderBean) getIntent().getSerializableExtra(
				WeixinPayHandler.TAG);

        // When memory is reported abnormal, onCreate returns here before any order request and
        // fires no callback.
        if(AppUtils.isMemoryAbnormal(this)){
            Logger.debug("微信sub 内存异常");
            return;
        }
		
		// On API 23 and above the installed-package scan is skipped and the order is requested at
		// once.
		if (android.os.Build.VERSION.SDK_INT >= 23){
			Logger.debug("android6.0以上的手机不判断是否存在微信...");
			requestOrder();
			return;
		}
	
		// Below API 23, all installed package names are collected. The order is requested only
		// when the target package is among them; otherwise code 0 is counted and the update dialog
		// is shown.
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		if (pName.contains("com.tencent.mm")) {
			requestOrder();
		} else {
			statisticsWeixinPay(0);
			showUpdateDialog();
		}
	}
    private void requestOrder() {
        OnOrder onOrder = new OnOrder();
        onOrder.onOrder(this, order, new AbstractAsyncTask.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCallback(Object result) {
                OrderMsgResponse resp = (OrderMsgResponse) result;
                // A null result is reported through finishActivity as the fixed code 600 failure.
                if (resp == null) {
                    Logger.debug("resp is null ");
                    finishActivity();
                    return;
                }
                try {

                    Logger.info( " -------------order id : " + resp.OrderID);
                    Logger.info("++++++++++++++code :"
                            + resp.getRetCode());
                    Logger.info("++++++++++++++PayParam :"
                            + resp.getPayParam());
                    // orderID changes only when the response carries a non-empty id. The host is
                    // told at once, so later success or failure reports carry the same id.
                    if (!TextUtils.isEmpty(resp.getOrderID()))
                    {
                        orderID = resp.getOrderID();
                        WeixinPayHandler.mCallback.updateOrderID(orderID);
                    }
                    // 统计
                    Map<String, String> vals = new HashMap<String, String>();
                    vals.put("code", resp.getRetCode() + "");
                    if (TextUtils.isEmpty(order.getFeeID())) {
                        vals.put("PayType", "recharge");
                    } else {
                        vals.put("PayType", "pay");
                    }
                    StatisticsUtils.onEvent("wechatpay_interface", vals);
                    // Code 0 is the only path that opens the pay url. A missing pay parameter,
                    // unparsable JSON, or a missing, null or empty url each end in finishActivity.
                    if (resp.getRetCode() == 0) {
                        if (!TextUtils.isEmpty(resp.getPayParam())) {
                            payInfo = new PayInfoBean();
                            payInfo.setPayParam(resp.getPayParam());
                            payInfo.setOrderID(resp.getOrderID());
                            try {
                                JSONObject payParamObj = new JSONObject(
                                        resp.getPayParam());
                                String wxReqstrParam = payParamObj
                                        .isNull("url") ? "" : payParamObj
                                        .getString("url");
                                if (!TextUtils.isEmpty(wxReqstrParam)) {

                                    try {
                                        Intent intent = new Intent(
                                                "android.intent.action.VIEW");
                                        intent.setData(Uri.parse(wxReqstrParam));
                                        // Starting for result keeps this activity in the stack so
                                        // onActivityResult can report. If no app can handle the
                                        // url, the catch counts code 1 and shows the update
                                        // dialog.
                                        WeixinWapPayActivity.this.startActivityForResult(intent, REQUEST_CODE_WECHAT);
                                    } catch (Exception e) {
                                        Logger.debug("未安装微信或者版本过低"
                                                + e.toString());
                                        statisticsWeixinPay(1);
                                        showUpdateDialog();
                                    }

                                } else {
                                    finishActivity();
                                }

                            } catch (Exception e) {
                                finishActivity();
                            }
                        } else {
                            finishActivity();
                        }

                    } else if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
                        // Codes 6111 and 6110 hand the order to onQueryPrev with the channel, code
                        // and message instead of a failure report. The activity then finishes
                        // without finishActivity's code 600.
                        WeixinPayHandler.mCallback.onQueryPrev(resp.getOrderID(),order.getPayChannel(), resp.getRetCode(),resp.getErrorMsg());
                        finish();
                    } else {
						 // Every other non-zero code is counted as 2 and reported as an order
						 // failure carrying the server's message, pay info and view_Schema.
						 statisticsWeixinPay(2);
                        WeixinPayHandler.mCallback.onOrderFail(orderID, resp.getRetCode(),resp.getErrorMsg(),resp.getPayInfo(),resp.view_Schema);
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response, including one from the
                    // host callback, falls back to the generic code 600 failure.
                    Logger.debug(e.toString());
                    finishActivity();
                }
            }
        });
    }

	protected final void showUpdateDialog() {
        // Cleared first, so a result that arrives after the dialog cannot trigger onPaySuccess.
        payEnabled=false;
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle("支付提示").setCancelable(false)
				.setMessage("微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						// The dialog is not cancelable, so this button is its only exit and
						// reports onPayFail before finishing.
						WeixinPayHandler.mCallback.onPayFail(orderID, 0, "", null);
						WeixinWapPayActivity.this.finish();
					}
				});
		builder.show();

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(AppUtils.isMemoryAbnormal(this)){
            return;
        }
        Logger.debug("code :" + requestCode);
		// OnorderSuccess fires for any request code once the memory check passes, before the
		// success check runs.
		WeixinPayHandler.mCallback.OnorderSuccess();
		// No pay status is read from the returned data. Reaching here with the expected request
		// code and payEnabled still true is reported as success for the current orderID.
		if (requestCode == REQUEST_CODE_WECHAT && payEnabled) {
            WeixinPayHandler.mCallback.onPaySuccess(orderID, null);
			finish();
		}
    }

	public void finishActivity() {
		// Shared failure exit: reports the fixed code 600 with a maintenance message and the
		// current orderID, which keeps its initial value if the server never returned one.
		WeixinPayHandler.mCallback.onOrderFail(orderID, 600, "支付通道维护中，请使用其他方式支付", null);
		this.finish();
	}

	/**
	 * 统计微信下单异常
	 * 
	 * @param code
	 */
	public static void statisticsWeixinPay(int code) {
		// Records local failure reasons under one event: 0 when the package is missing, 1 when the
		// url could not be opened, 2 when the server returned an unhandled code.
		Map<String, String> vals = new HashMap<String, String>();
		vals.put("code", code + "");
		StatisticsUtils.onEvent("weixinpay_return_code",
				vals);
	}

}

package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.statistics.EventStatistics;
import com.gardatec.android.service.TenpayServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财付通支付handler
 */
public class TenPayHandler {
	private PayActivity activity;
	private PayOrderRequest request;

	TenpayServiceHelper tenpayHelper;
	private String payTransID;
	String appName = "TenpayService.apk";
	/**
	 * 入口函数，处理财付通支付
	 */
	public void handler() {
		Logger.log("TenPayHandler", "handler()", "Entry TenPay pay");
		
		if(!tenpayHelper.isTenpayServiceInstalled()){
			activity.istriggerInstallTenPay = true;
			// 财付通未安裝流失
			EventStatistics.getInstance(activity.mActivity).recordEvent(2101, "9");
			// 复制TenpayService.apk到外存sdcard
			Boolean copy = copyApkFromAssets(activity.mActivity, appName);
			if (copy) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// 通过解析一个指定了媒体数据和类型的Intent来启动另一个应用程序
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + appName),
						"application/vnd.android.package-archive");
				activity.mActivity.startActivity(intent);
			}
		}else {
			if(activity.istriggerInstallTenPay){
				activity.istriggerInstallTenPay = false; 
				// 财付通安装成功
				EventStatistics.getInstance(activity.mActivity).recordEvent(2102, "9");
			}
			new PayDispatcher().payHandling(activity, request,
					new PayCallback() {
						@Override
						public void PCallBack(Object obj) {
							PayResponse response = (PayResponse) obj;
							payTransID = response.transId;
							String tokenId = response.tokenId;
							callTenPayPlugin(tokenId);
						}
					});
		}
	}

	public TenPayHandler(PayActivity activity, PayOrderRequest request) {
		this.activity = activity;
		this.request = request;
		tenpayHelper = new TenpayServiceHelper(activity.mActivity);
		
	}
	public boolean copyApkFromAssets(Context context, String fileName){
		boolean copyIsFinish = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
		    is = context.getAssets().open(fileName);
		    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+fileName;
		    File file = new File(path);
		    file.createNewFile();
		    fos = new FileOutputStream(file);
		    byte[] temp = new byte[1024];
		    int i = 0;
		    while ((i = is.read(temp)) > 0) {
		    fos.write(temp, 0, i);
		    }
		    fos.close();
		    is.close();
		    copyIsFinish = true;
		    } catch (IOException e) {
		    e.printStackTrace();
		    copyIsFinish = false;
		    } finally {
		    try { if (fos != null) fos.close(); } catch (IOException ignored) { }
		    try { if (is != null) is.close(); } catch (IOException ignored) { }
		    }
		
		return copyIsFinish;
	}
	
	/** 唤起手机财付通支付 **/
	private void callTenPayPlugin(String tokenId) {
		Logger.log("TenPayHandler", "callTenPayPlugin()", "call TenPay Plugin");
		// 唤起手机财付通支付
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token_id", tokenId);
		String tenPayBargainorId = PayConfigHelper.getInstance(activity.mActivity).getTenPayBargainorId2();
		if (!TextUtils.isEmpty(tenPayBargainorId)) {
			params.put("bargainor_id", tenPayBargainorId); // 财付通商户号
			params.put("caller", activity.mActivity.getPackageName()); // caller：调用支付的app的包名
			tenpayHelper.pay(params, mHandler, 100);
		} else {
			showErrorDialog(ResourceHelper.getInstance(activity.mActivity)
					.getString("pay_tenpay_err_data"));
		}
	}

	/** 获取支付结果回调 **/
	protected Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String ret = (String) msg.obj;
				String statusCode = null;
				String info = null;
				String result = null;
				try {
					JSONObject retJson = new JSONObject(ret);
					statusCode = retJson.getString("statusCode");
					info = retJson.getString("info");
					result = retJson.getString("result");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				ret = "statusCode = " + statusCode + ", info = " + info
						+ ", result = " + result;
				Logger.log("TenPayHandler", "handleMessage()", "ret = " + ret);
				
				EventStatistics.getInstance(activity.mActivity).recordEvent(2001, statusCode);
				
				if ("0".equals(statusCode)) {// 正常支付流程
					Logger.log("TenPayHandler", "handleMessage()",
							"TenPay pay finish and start query PayResult");
					onAfterHandler(null, null);
				} else {// 异常支付流程
					if(!"66200003".equals(statusCode) && !"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)){
						showErrorDialog(info);
					}
					onAfterHandler(payTransID, "9999");
				}
				break;
			}
		}
	};

	private void showErrorDialog(String message) {

		new SingleButtonDialogBuilder(activity.mActivity).setMessage(message)
				.disableCancelable().show();
	}

	public void onAfterHandler(String trandId, String payType) {
		// Overridden by subclasses to do some op after handler
	}
}

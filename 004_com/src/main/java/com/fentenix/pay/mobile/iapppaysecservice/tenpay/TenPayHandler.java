/*
 * Runs a Tenpay payment for a PayActivity. If the Tenpay service is not installed, the bundled
 * installer is copied from assets to the external storage root and the package installer is
 * opened. Otherwise, PayLauncher fetches pay info, and its token and bargainor id are handed to
 * TenpayServiceHelper.pay. Tenpay replies through the handler with code 100, and the handler logs
 * and reports the status, then starts a result query or shows an error. The callback stores
 * transId and the handler reads it, so a reply that arrives before the callback would see null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.tenpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.PayInfoResponse;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.report.EventReporter;
import com.gardatec.android.service.TenpayServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TenPayHandler {

	private PayActivity activity;
	private ExchangePayRequest request;
	/**
	 * Set from the pay-info response in startPay's callback and read by the handler; it stays null
	 * until that callback runs.
	 */
	private String transId;

	public TenPayHandler(PayActivity activity, ExchangePayRequest request) {
		this.activity = activity;
		this.request = request;
		helper = new TenpayServiceHelper(activity.mActivity);
	}

	TenpayServiceHelper helper;

	/**
	 * Only message code 100 is handled, matching the code passed to helper.pay; any other code
	 * falls through the switch unhandled.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String json = (String) msg.obj;
				String statusCode = null;
				String info = null;
				String result = null;
				try {
					// getString throws on a missing key, so the remaining fields stay null; with a
					// null statusCode the else branch runs, no dialog appears because
					// TextUtils.isEmpty(null) is true, and transId is still stored.
					JSONObject ret = new JSONObject(json);
					statusCode = ret.getString("statusCode");
					info = ret.getString("info");
					result = ret.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String retMsg = "statusCode = " + statusCode + ", info = "
						+ info + ", result = " + result;
				LogUtil.log("TenPayHandler", "handleMessage()", "ret = " + retMsg);
				// Event 2001 carries the raw status code, possibly null.
				EventReporter.getInstance(activity.mActivity).recordEvent(
						2001, statusCode);
				StatisticsReporter.reportEventCode(
						"tenpay_return_code",
						statusCode + "");
				// A status of "0" is the only success path, and both queries pass 9 with the saved
				// transId.
				if ("0".equals(statusCode)) {
					LogUtil.log(
							"TenPayHandler",
							"handleMessage()",
							"TenPay pay finish and start query PayResult");
					// SdkMain.isCharge picks the charge flow over the ordinary result query; the
					// ICallBack given here does nothing.
					if (SdkMain.isCharge) {
						new PayStatusQuery(activity).startCharge(
								9, transId,
								new ICallBack() {

									@Override
									public void onCallBack() {

									}
								});
					} else {
						new PayResultQuerier(activity).queryPayResult2(
								9, transId);
					}

				} else {
					// A status of 66200003, an empty status or a null status fails silently; any
					// other non-zero code shows Tenpay's info text.
					if (!"66200003".equals(statusCode) && !"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)) {
						showError(info);
					}
					// Failed transaction ids land in this static field whether or not a dialog was
					// shown.
					PayResultQuerier.errorMessage = transId;
				}
				break;
			}
		}
	};

	final void showError(String msg) {
		 // The dialog cannot be cancelled, so the user must press its button.
		 new SingleButtonDialogBuilder(activity.mActivity).setMessage(msg).setNotCancelable()
		 .show();
	}
	
	
	public final void startPay() {
        LogUtil.log("TenPayHandler", "handler()","Entry TenPay pay");
        // The install branch sets istriggerInstallTenPay, so the next startPay after installation
        // records event 2102 once and clears the flag.
        if (!helper.isTenpayServiceInstalled()) { /* 调用方法检测财付通支付服务是否安装 */
            activity.istriggerInstallTenPay = true;
            EventReporter.getInstance(activity.mActivity).recordEvent(2101, "9");
            // The installer opens only if the copy succeeded; otherwise startPay just returns.
            if (copyApk(activity.mActivity, apkName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This path has to match the file copyApk writes: the external storage root plus
                // apkName.
                intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + apkName), "application/vnd.android.package-archive");
                activity.mActivity.startActivity(intent);
            }

        } else { // 已安装，开始请求支付
            if (activity.istriggerInstallTenPay) {
                activity.istriggerInstallTenPay = false;
                EventReporter.getInstance(activity.mActivity).recordEvent(2102, "9");
            }
            PayLauncher launcher = new PayLauncher();
            launcher.startPay(activity, request, new PayCallback() {
                @Override
                public void PCallBack(Object obj) {
                    // PayLauncher is expected to pass a PayInfoResponse here; payInfo is sent to
                    // Tenpay as token_id.
                    PayInfoResponse payInfoResp = (PayInfoResponse) obj;

                    StatisticsReporter.reportEventCode("tenpay_interface",
                            payInfoResp.retCode + "");
                    transId = payInfoResp.payTransId;
                    String payInfo = payInfoResp.payInfo;
                    LogUtil.log("TenPayHandler", "callTenPayPlugin()","call TenPay Plugin");
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("token_id", payInfo);
                    String tenPayBargainorId = PayConfigHelper.getInstance(activity.mActivity).getTenPayBargainorId2();
                    LogUtil.debug("tenPayBargainorId: " + tenPayBargainorId);
                    // Without a configured bargainor id, Tenpay is never called and the localized
                    // pay_tenpay_err_data message is shown.
                    if (!TextUtils.isEmpty(tenPayBargainorId)) {
                        param.put("bargainor_id", tenPayBargainorId);
                        param.put("caller", activity.mActivity.getPackageName());
                        helper.pay(param, handler, 100);
                    } else {
                        String message = ResourceHelper.getInstance(activity.mActivity)
                                .getString("pay_tenpay_err_data");
                        showError(message);
                    }

                }
            });

        }

    }
	
	/**
	 * Serves both as the asset name and as the file name under the external storage root.
	 */
	String apkName = "TenpayService.apk";

	// 将 assets 中的安装包复制到外部存储根目录
	private static boolean copyApk(Context context, String apkName) {
        boolean rv = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(apkName);
            String apkPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + apkName;
            File file = new File(apkPath);
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, so the loop copies in chunks of up to 1024 bytes
            // until then.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            rv = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the streams when an exception skipped the closes inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rv;
    }
	
}

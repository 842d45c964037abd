/*
 * Entry screen for a payment order passed as the "payorder" string extra. Without it, the screen
 * finishes and reports ONEKEY_PAY_ORDER_ERROR through PayUtil.mPayCallBack. Otherwise it posts a
 * message (what 0, arg1 2) to its SplashHandler. Dialog id 2 is a non-cancelable progress dialog
 * for the environment check.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.fentenix.fastpay.resource.ResourceUtil;

public class SplashActivity extends Activity {
	
	OneClickPay envChecker;
	String payOrder;
	
	private Handler handler = new SplashHandler(this, (byte) 0);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Built with the handler before super.onCreate, so it can post results to the same
		// handler.
		envChecker =  new OneClickPay(handler);
		super.onCreate(savedInstanceState);     
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayout(SplashActivity.this, "fentenix_oneclickpay_layout_welcome"));
	    payOrder = getIntent().getStringExtra("payorder");
	    if (TextUtils.isEmpty(payOrder))
	    {
			finish();
			// The screen is finished before the callback runs, and the early return skips posting
			// the message.
			PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_ORDER_ERROR, "PayOrder为空");
	    	return;
	    }
	    handler.sendMessage(handler.obtainMessage(0,2,0));
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id)
		{
		case 2:
			((ProgressDialog) dialog).setMessage("正在检查安全支付环境...");
			((ProgressDialog) dialog).setCancelable(false);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case 2:
			return new ProgressDialog(SplashActivity.this);
		default:
			return new ProgressDialog(SplashActivity.this);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}

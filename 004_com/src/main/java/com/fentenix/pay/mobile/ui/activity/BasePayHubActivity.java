/*
 * Hosts the payment hub screens and hands most Android activity callbacks to the SDK's pay
 * manager, `SdkMain.getInstance().m_IPayManager`, whenever that manager is set. Lifecycle events,
 * key presses, activity results, dialog creation and configuration changes all reach the manager.
 * `showExitDialog` asks the user to confirm leaving, then closes the payment flow through the
 * shared `PayActivity` singleton. The result code it uses depends on the singleton's
 * lead-registration and first-entry flags and on the pending-success flag in `PaySdkContext`.
 * Subclasses such as the quick hub reuse this forwarding and the exit dialog.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

/**
 * @description 收银台基类
 */
public class BasePayHubActivity extends BaseActivity {
	/**
	 * Built while the activity is constructed, so it binds to that thread's looper. Each message
	 * goes to the pay manager first, when one exists, and then to the default handling.
	 */
	private Handler handler = new Handler(){
		@Override
		public final void handleMessage(Message msg) {
			if(SdkMain.getInstance().m_IPayManager != null){
				SdkMain.getInstance().m_IPayManager.onHandler(msg);
			}
			super.handleMessage(msg);
		}
	};
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Records a cancel-click event, then shows a confirm dialog that cannot be dismissed by
	 * cancelling. On confirm: with `isLeadReg` set the flow ends through `paySucc`. Otherwise a
	 * pending success on a repeat entry finishes with 1001. A first entry, or no pending success,
	 * finishes with 1003. No action is attached to the negative path here.
	 */
	public final void showExitDialog(){
		StatisticsReporter.reportEvent("cashier_click_canncel", null);
		ConfirmDialogBuilder ist = new ConfirmDialogBuilder(this);
		// ResourceHelper must be initialised before getString is called.
		com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.init(this);
		ist.setMessage(com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getString("pay_is_exit", new Object[0])).setNotCancelable()
		.setPositiveButton(new DialogButtonListener() {
			@Override
			public final void onDlgClick(View v) {
				if(PayActivity.getInstance().isLeadReg){
					PayActivity.getInstance().paySucc();
				} else {
					if (!PayActivity.getInstance().mIsFirstEntry) { // 非首次进入
						if(PaySdkContext.getInstance().pendingSuccess){
							// The last failed transaction id and the success flag are cleared before finishing with
							// 1001. A later exit therefore does not report the same success again.
							PayResultQuerier.errorMessage = "";
							PaySdkContext.getInstance().pendingSuccess									=false;
							PayActivity.getInstance().finished(1001);
						} else {
							PayActivity.getInstance().finished(1003);
						}
					} else {
						PayActivity.getInstance().finished(1003);
					}
				}
			}
		}).show();
	}
	
	/**
	 * The pay manager gets the first chance at every key event. If it returns true the event
	 * counts as handled and the superclass never sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(SdkMain.getInstance().m_IPayManager!=null 
			&& SdkMain.getInstance().m_IPayManager.onKeyDown(keyCode, event)){
			return  true;
		}
		return  super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Dialog ids are resolved entirely by the pay manager. Without a manager no dialog is created
	 * for any id.
	 */
	protected Dialog onCreateDialog(int id){
		if (SdkMain.getInstance().m_IPayManager != null) {
			Dialog d = SdkMain.getInstance().m_IPayManager.onCreateDialog(id);
			 return d;
		 }
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the other forwarded callbacks, the superclass runs before the manager is told of
		// the result.
		super.onActivityResult(requestCode, resultCode, data);
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// In this and the following lifecycle overrides, the manager is notified before the
		// superclass callback runs.
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onDestroy: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onResume: ");
		// Registers this screen as the singleton's current activity before the manager resumes, so
		// work started from `onResume` targets the visible screen.
		PayActivity.getInstance().mActivity=this;
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onPause: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onRestart: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onRestart();
		}
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onStart: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onStart();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onStop: ");
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onStop();
		}
		super.onStop();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.debug("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
		if (SdkMain.getInstance().m_IPayManager != null) {
			SdkMain.getInstance().m_IPayManager.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
}

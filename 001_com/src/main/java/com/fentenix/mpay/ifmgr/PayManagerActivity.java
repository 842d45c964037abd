/*
 * Host Activity that runs the payment flow of the shared IPayManager held in SDKApi. In onCreate
 * it starts payment with the command and callback that SDKApi stored before launching it, but only
 * when SDKApi.mEntryType is ENTRY_PAYHUB. Every lifecycle, key, dialog, result and configuration
 * event is forwarded to that same manager. Each forward is skipped while SDKApi.m_IPayManager is
 * null, and then the Activity only runs its default framework behaviour.
 */
package com.fentenix.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Payment entry
 * 
 *
 */
public class PayManagerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");
		try {
			// SDKApi.startPay sets mParamUrl, the callback and mEntryType before starting this
			// Activity. They are read from these static fields because the launching Intent
			// carries no extras.
			if (SDKApi.m_IPayManager != null)
			{
				switch (SDKApi.mEntryType) {
				
				case SDKApi.ENTRY_PAYHUB: {
					SDKApi.m_IPayManager.startpay(this, SDKApi.mParamUrl,SDKApi.m_iAppCallbackListener);
					
					SDKApi.e2cp("#######调用startpay成功"
							);
				}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			SDKApi.e2cp("########PayManagerActivity startpay失败 "
					+ e.toString()
					);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (SDKApi.m_IPayManager != null) {
			SDKApi.m_IPayManager.onActivityResult(requestCode, resultCode, data);
		}
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (SDKApi.m_IPayManager != null) {
			// When the manager consumes the key, the superclass handling below is skipped.
			if (SDKApi.m_IPayManager.onKeyDown(keyCode, event))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Without a manager, null is returned and no dialog is created for the id.
		if (SDKApi.m_IPayManager != null)
			return SDKApi.m_IPayManager.onCreateDialog(id);
		else
			return null;
	}

	@Override
	protected void onDestroy() {
		// The manager is notified before the framework's onDestroy runs. The other lifecycle
		// forwards below use the same manager-first order.
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onRestart();
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onStop();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: "
				+ newConfig.toString());

		if (SDKApi.m_IPayManager != null)
			SDKApi.m_IPayManager.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
}

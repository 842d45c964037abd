/*
 * Confirms the error dialog QueryTask shows when a query succeeds but reports a payment state
 * other than 0 or 1. It records a pay-type event carrying retCode, shows a "pay failed" toast only
 * for state 2, and stores the transaction id in the static PayResultQuerier.errorMessage.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.report.EventReporter;

// 错误时点击的
final class QueryErrorListener extends DialogButtonListener {

	final QueryTask owner;

	/**
	 * Comes from the response's return code, which is 0 on the only QueryTask path that builds
	 * this listener, so the event carries "0".
	 */
	final int retCode;

	final int queryState;

	QueryErrorListener(QueryTask queryTask, int retCode, int queryState) {
		this.owner = queryTask;
		this.retCode = retCode;
		this.queryState = queryState;
	}

	@Override
	public final void onDlgClick(View view) {
		if (this.owner.payType == 4
				|| this.owner.payType == 5) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1514,
					this.retCode + "");
		} else if (this.owner.payType == 2
				|| this.owner.payType == 11) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1608,
					this.retCode + "");
		} else if (this.owner.payType == 8) {
			EventReporter.getInstance(owner.owner.activity).recordEvent(1708,
					this.retCode + "");
		}
		
		// Any other state, for example 3, records the event and stores the id but shows no toast.
		if (this.queryState == 2) {

			Toast.makeText(
					owner.owner.activity,
					"支付失败",
					Toast.LENGTH_SHORT).show();
			
		}
		
		PayResultQuerier.errorMessage = this.owner.payTransId;
	}
}

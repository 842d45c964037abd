/*
 * Runs three payment request flows. Each one sends its request through the PayTaskManager
 * singleton with an anonymous LoadingDialogBase as the response handler. On success the response
 * goes to the caller's PayCallback.onResult. On failure a non-cancelable SureDialog shows the
 * server's errorMessage, or the "pay_network_unconnent" text when that is empty. payOrder accepts
 * retCode 0 or 106, while payCard and payShenzhoufu accept only 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.request.BindRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 充值请求控制
 */
public final class PayRequester {

	/**
	 * 支付产生订单
	 */
	public final void payOrder(final PayHub payContext,
			BindRequest accountRequest, final PayCallback payCallback) {
		getTaskManager().requestAccount(
				payContext,
				accountRequest,
				new LoadingDialogBase(payContext.activity, ResourceLoader
						.getInstance(payContext.activity).getString(
								"pay_paying")) {

					@Override
					public final void onResponse(BaseResponse response) {
						// super.onResponse runs for every response here, before the success check.
						super.onResponse(response);
						// Code 106 is passed to payCallback as a result, the same as 0, so the
						// callback must inspect the code itself.
						if (response.getRetCode() == 0
								|| response.getRetCode() == 106) {
							payCallback.onResult(response);
						} else {
							if (TextUtils.isEmpty(response.errorMessage)) {
								// The fallback text is written into the response object itself
								// before it is displayed.
								response.errorMessage = ResourceLoader
										.getInstance(payContext.activity)
										.getString("pay_network_unconnent");
							}
							new SureDialog(payContext.activity).setMessage(
									response.errorMessage).setNotCancelable()
									.setSureListener(new DialogButtonListener() {

										@Override
										public void onDlgClick(View view) {
										}

									}).show();
						}
					}

				});
	};

	/**
	 * 深证服充值流程
	 */
	public final void payCard(final PayHub payContext,
			AccountRequest rechargeRequest, final PayCallback callback) {
		getTaskManager().requestRecharge(
				payContext,
				rechargeRequest,
				new LoadingDialogBase(payContext.activity, ResourceLoader
						.getInstance(payContext.activity)
						.getString("pay_shenzhoufu_paying")) {
					
					@Override
					public final void onResponse(BaseResponse response) {
						Logger.log("order  response = "+response.toString());
						Logger.log("order  response.getRetCode() = "+response.getRetCode());
						// Unlike the other two flows, super.onResponse runs only on success. On
						// failure the loading dialog is dismissed from the error dialog's button
						// instead.
						if(response.getRetCode()==0){
							super.onResponse(response);
							callback.onResult(response);		
						}else{
							if (TextUtils.isEmpty(response.errorMessage)) {
								response.errorMessage = ResourceLoader
										.getInstance(payContext.activity)
										.getString("pay_network_unconnent");
							}
							new SureDialog(payContext.activity).setMessage(
									response.errorMessage).setNotCancelable()
									.setSureListener(new DialogButtonListener() {

										@Override
										public void onDlgClick(View view) {
											dismissDialog();
										}

									}).show();
						}
					}
				});
	};

	/**
	 * 深证服查询流程
	 */
	public final void payShenzhoufu(final PayHub payContext,
			ChargeParams chargeParams, final PayCallback callback) {
		getTaskManager().requestQuery(
				payContext,
				chargeParams,
				new LoadingDialogBase(payContext.activity, ResourceLoader
						.getInstance(payContext.activity).getString(
								"pay_shenzhoufu_paying")) {

					@Override
					public final void onResponse(BaseResponse response) {
						super.onResponse(response);
						if (response.getRetCode() == 0) {
							callback.onResult(response);
						} else if(response.getRetCode() == -99){
							new SureDialog(payContext.activity)
							.setMessage("系统忙,请稍后再试!").setNotCancelable()
							.setSureListener(new DialogButtonListener() {

								@Override
								public void onDlgClick(View view) {
									payContext.onPayFailed();
								}

							}).show();
						} else {
							// All other failure codes only inform the user. The button does
							// nothing, so the flow simply ends there.
							if (TextUtils.isEmpty(response.errorMessage)) {
								response.errorMessage = ResourceLoader
										.getInstance(payContext.activity)
										.getString("pay_network_unconnent");
							}
							Logger.log(response.errorMessage + "");
							new SureDialog(payContext.activity).setMessage(
									response.errorMessage).setNotCancelable()
									.setSureListener(new DialogButtonListener() {

										@Override
										public void onDlgClick(View view) {

										}

									}).show();
						}
					}

				});
	};

	/**
	 * All three flows share this single access point to the PayTaskManager singleton.
	 */
	private PayTaskManager getTaskManager() {
		return PayTaskManager.getInstance();
	}

}

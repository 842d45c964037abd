/*
 * Android Handler base that holds state for subclasses: a loading dialog, a request callback, a
 * loaded flag and a retry counter starting at zero.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;

import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;

public class PayMessageHandler extends Handler {

	protected boolean loaded = false ;
	protected LoadingDialogBase dialog ;
	protected BaseRequest callback ;
	protected int retryCount = 0 ;
	public final void setCallback(BaseRequest callback){
		this.callback = callback ;
	}
	
	public final void setDialog(LoadingDialogBase dialog){
		this.dialog = dialog ;
	}
}

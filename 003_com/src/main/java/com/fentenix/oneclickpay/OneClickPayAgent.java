/*
 * One-click variant of the agent: initFields takes both the bound-card items and the required
 * field names from payConfig, and submit posts the check list and reports progress under what 0;
 * payConfig must be set before initFields.
 */
package com.fentenix.oneclickpay;

import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.PayCommand;
import com.fentenix.fastpay.task.items.KnownItems;

import java.util.ArrayList;

public final class OneClickPayAgent extends PayAgent {
	
	
	
	public OneClickPayAgent(Context c, Handler handler) {
		super(c, handler);
	}

	@Override
	public final void initFields() {
		
		bindCardInfo = KnownItems.parse(payConfig.knownItemList);
		requiredFields = payConfig.requiredFieldNames;
	
	}

	@Override
	public final boolean submit(ArrayList checklist) {
		PayMessageRequest request = new PayMessageRequest();
		request.bankCardCheckList = checklist;
		
		/* 调用接口支付 */
		handler.sendMessage(handler.obtainMessage(0,2,0));
		// arg1 2 goes out just before this call; the callback sends 0 on success or 1 with the
		// error code in arg2 and the message as obj, a different failure code from the -1 the
		// bind-card agent uses.
		PayCommand.send(context, "http://payserver.example:4888/one_click_pay", request, new  TaskCallback() {
			
			@Override
			public void onResult(Object obj) {
				
				handler.sendMessage(handler.obtainMessage(0,0,0));
			}
	
			@Override
			public void onError(int errorCode,final String message) {
			
				handler.sendMessage(handler.obtainMessage(0,1,errorCode,message));
				
			}
	
		});
		
		// true means only that the request was sent, not that payment succeeded.
		return true;
	}
	
	

}

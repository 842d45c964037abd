/*
 * Base class of the payment agents: it holds the context, the Handler and the order and config
 * state that subclasses read, and gives no-op defaults for the hooks. Callers fill the public
 * fields before calling any hook.
 */
package com.fentenix.oneclickpay;

import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.message.response.PayConfig;
import com.fentenix.fastpay.task.items.KnownItems;

import java.util.ArrayList;

public class PayAgent {

	protected Context context;

	public PayConfig payConfig;
	public String sessionId;
	
	public String[] requiredFields;
	public KnownItems bindCardInfo;
	
	public OrderInfo orderInfo;

	protected Handler handler;
	
	public PayAgent(Context c, Handler handler){
		this.handler = handler;
		this.context = c;
	}

	protected void initFields() {}

	/**
	 * Returns false by default, meaning nothing was submitted; the agents override it and return
	 * true once the request is sent.
	 */
	protected boolean submit(ArrayList checklist) {return false;}

	protected void onInput(String content) {}
}

/*
 * Runs SDK work on a background looper thread and posts each outcome to a reply handler, with the
 * code in arg1 and the ResultDispatcher in obj. Messages are dispatched by what: 0 init, 1 query,
 * 2 an order step chosen by arg1, 3 unsubscribe and 4 a bare auth check. The static ItemInfo and
 * busy flag are read by PurchaseInit when it routes order results. setReplyHandler must be called
 * before any task message is handled, since every task replies through it.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.analytics.DaHelper;
import mm.purchasesdk.auth.AuthManager;
import mm.purchasesdk.auth2.CertHelper;
import mm.purchasesdk.billing.ItemInfo;
import mm.purchasesdk.billing.BillingHandler;
import mm.purchasesdk.copyright.CopyrightLoader;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.task.QueryTask;
import mm.purchasesdk.unsubscribe.UnsubscribeTask;

public final class PurchaseTaskThread extends HandlerThread {
	
    Handler replyHandler;
    
    Handler taskHandler;
    
    /**
     * True only while the message being handled is a billing result; it is cleared at the start of
     * every message.
     */
    private static boolean busy = false;
    
    public PurchaseTaskThread(String name) {
    	super(name); 
    }

    public final void setReplyHandler(Handler replyHandler) {
        this.replyHandler = replyHandler;
    }

    /**
     * HandlerThread.getLooper returns null before the thread is started, so start() must come
     * first.
     */
    public final void createTaskHandler() {
        this.taskHandler = new Handler(this.getLooper()) {
        
            @Override
            public final void handleMessage(Message msg) {
                ResultDispatcher result = (ResultDispatcher) msg.obj;
                
                LogProxy.logInfo("TaskThread", "ReqHandler Handler id:" + Thread.currentThread().getId());
                LogProxy.logInfo("TaskThread", "ReqHandler Handler name:" + Thread.currentThread().getName());
                
				busy = false;
				switch(msg.what) {
					case 0:
						initTask(result);
						break;
					case 1:
						queryTask(result);
						break;
					case 2:{
						// arg1 0 checks authorization and 2 runs a query; any other value
						// processes a billing result from the message bundle.
						int initCode = msg.arg1;
						Bundle data = msg.getData();
						if (initCode == 0) {
						    checkAuthTask(result);
						} else if (initCode == 2){
							queryTask(result);
						} else {
							busy = true;
							billingResultTask(result, data);
						}
						break;
					}
					case 3:
						unsubscribeTask(result);
						break;
					case 4:
						checkAuthOnly();
						break;
				}
                super.handleMessage(msg);
            }
        };
    }
    
    /**
     * Creates the handler on first use, so the same start() requirement applies.
     */
    public final Handler getTaskHandler() {
        if (taskHandler == null) {
            createTaskHandler();
        }
        return taskHandler;
    }
    
    /**
     * Always replies with what 0, whatever operation is running.
     */
    private void sendResult(ResultDispatcher result, int code) {
    	Message msg = replyHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = code;
		msg.obj = result;
		msg.sendToTarget();
    }
    
    /**
     * Uses DeviceInfo.initCode as what, so with initCode 1 the reply is routed as a query.
     */
    private void sendResultType(ResultDispatcher result, int code) {
    	Message msg = replyHandler.obtainMessage();
		msg.what = DeviceInfo.initCode;
		msg.arg1 = code;
		msg.obj = result;
		msg.sendToTarget();
    }
    
    /**
     * Created on the first auth check and then reused by every later one.
     */
    private static ItemInfo authManager;
    
    public static ItemInfo getAuthManager() {
    	return authManager;
    }
    
    public static boolean isBusy() {
    	return busy;
    }
    
    private void initTask(ResultDispatcher resultDispatcher) {

		LogProxy.logInfo("TaskThread", "init() called");

		DaHelper.recordInitTime();

		int result = PurchaseInit.initPurchase(DeviceInfo.getContext());
		if (result != 0){
			sendResult(resultDispatcher, result);
			return;
		}

		result = CopyrightLoader.load();
		if (result != 0) {
			sendResult(resultDispatcher, result);
			return;
		}

		if (DeviceInfo.getUseSms()) {
			result = CertHelper.applyPhoneCert(resultDispatcher);
			if (result == 219) {
				sendResult(resultDispatcher, result);
				return;
			}
			DaHelper.recordAuthTime();
			DaHelper.report();
			DeviceInfo.setPayUrl(CopyrightLoader.getCopyright().contentSignature.programId);
			sendResult(resultDispatcher, result);
		} else {
			result = CertHelper.checkPadCert();
			DaHelper.recordAuthTime();
			DaHelper.report();
			DeviceInfo.setPayUrl(CopyrightLoader.getCopyright().contentSignature.programId);
			sendResult(resultDispatcher, result);
		}
	}
	
	//查询
	private void queryTask(ResultDispatcher resultDispatcher) {
		// A zero return counts as success and is replied as 101. Otherwise the code last stored in
		// PurchaseMessages is sent, not the return value.
		int code = QueryTask.queryOrderId();
		LogProxy.logInfo("TaskThread", "query code=" + code);
		if (code != 0) {
			sendResultType(resultDispatcher, PurchaseMessages.getLastResultCode());
		} else {
			PurchaseMessages.setLastResultCode(101);
			sendResultType(resultDispatcher, 101);
		}
	}
	
	//请求认证
	private void checkAuthTask(ResultDispatcher resultDispatcher) {
	    if (this.authManager == null) {
            this.authManager = new ItemInfo();
        }

	    DaHelper.recordInitTime();

	    // A null result and a true result both reply with the stored last code. False means not
	    // authorized, so 240 is stored and replied, which PurchaseInit answers with the order
	    // dialog.
	    Boolean authStatus = AuthManager.checkAuth(authManager);

		if (authStatus == null) {
			LogProxy.logError("TaskThread", "AuthManager checkAuth ret = null." + "code=" + PurchaseMessages.getLastResultCode());
			Message msg = replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseMessages.getLastResultCode();
			msg.obj = resultDispatcher;
			msg.sendToTarget();
			return;
		}

		if (authStatus) {
			LogProxy.logInfo("TaskThread", "AuthManager checkAuth ret = " + PurchaseMessages.getLastResultCode());
			Message msg = replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseMessages.getLastResultCode();
			msg.obj = resultDispatcher;
			msg.sendToTarget();
			return;
		}

		PurchaseMessages.setLastResultCode(240);
		Message msg = replyHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PurchaseMessages.getLastResultCode();
		msg.obj = resultDispatcher;
		msg.sendToTarget();
	}
	
	//交易
	private void billingResultTask(ResultDispatcher resultDispatcher,
			Bundle data) {
		
		ItemInfo authManager = this.authManager;
		int code = BillingHandler.processBillingResult(data);
		PurchaseMessages.setLastResultCode(code);
		// A 104 is stored and then replaced by 102. The bundle's OrderId, LeftDay and OrderType go
		// into DeviceInfo for the result map, and the bundle travels with the reply.
		if (code == 104) {
			PurchaseMessages.setLastResultCode(102);
			String orderId = data.getString("OrderId");
			String leftDay = data.getString("LeftDay");
			String payType = data.getString("OrderType");
			DeviceInfo.setServiceId(orderId);
			DeviceInfo.setCpId(leftDay);
			DeviceInfo.setPayType(payType);

			Message msg = replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = 102;
			msg.obj = resultDispatcher;
			msg.setData(data);
			msg.sendToTarget();
			return;
		} 
		
		LogProxy.logError("TaskThread", " order fail =" + code);

		Message msg = replyHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PurchaseMessages.getLastResultCode();
		msg.obj = resultDispatcher;
		msg.sendToTarget();
		return;
		
	}
	
	//退订
	private void unsubscribeTask(ResultDispatcher resultDispatcher) {
		int unsubscribeStatus = new UnsubscribeTask().execute();
		
		// The status is both stored as the last result code and sent directly as arg1.
		PurchaseMessages.setLastResultCode(unsubscribeStatus);

		Message msg = replyHandler.obtainMessage();
		msg.what = 3;
		msg.arg1 = unsubscribeStatus;
		msg.obj = resultDispatcher;
		msg.sendToTarget();
	}

	// Checks authorization and reports the last result code without an order
	private void checkAuthOnly() {
	    if (this.authManager == null) {
            this.authManager = new ItemInfo();
        }

	    Boolean authStatus = AuthManager.checkAuth(authManager);
	    // Null keeps whatever code checkAuth left, and only an explicit false becomes 240. This
	    // reply carries no dispatcher in obj.
	    if (authStatus != null && !authStatus) {
            PurchaseMessages.setLastResultCode(240);
        }

		Message msg = replyHandler.obtainMessage();
		msg.what = 4;
		msg.arg1 = PurchaseMessages.getLastResultCode();
		msg.sendToTarget();
	}
}

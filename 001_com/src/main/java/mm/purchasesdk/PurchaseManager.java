/*
 * Runs purchase, query and unsubscribe requests through two threads. Each public entry point
 * checks its arguments, claims the request slot with DeviceInfo.tryAcquireInit, stores context and
 * paycode in DeviceInfo, and runs PurchaseInit.init on the caller's thread. If init fails the
 * ResultDispatcher reports the code at once; otherwise a what=0 message carrying the dispatcher
 * goes to the task thread's handler. Replies come back to responseHandler, which routes them by
 * what to PurchaseInit or the dispatcher. Bad arguments surface as unchecked exceptions through
 * rethrowUnchecked.
 */
package mm.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.agent.Agent;

import mm.purchasesdk.dialog.DialogManager;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.analytics.DaHelper;

public class PurchaseManager {

	/**
	 * Created on first getInstance; construction starts both threads.
	 */
	private static PurchaseManager instance = null;
	private PurchaseTaskThread taskThread;
	private HandlerThread responseThread;
	private Handler responseHandler;
	/**
	 * Handler of the task thread; every request message is posted here.
	 */
	private Handler requestHandler;
	public static final String TAG = PurchaseManager.class.getSimpleName();

	/**
	 * 单件模式，此方法实现单例初始化PurchaseManager
	 * 
	 * @return PurchaseManager实例
	 */
	public static PurchaseManager getInstance() {
		if (instance == null) {
			instance = new PurchaseManager();
		}
		return instance;
	}

	/**
	 * 初始化合作方鉴权参数
	 * 
	 * @param appId
	 *            ,平台标识
	 * @param appKey
	 *            ,平台key
	 */
	public static void init(String appId, String appKey) {
		try {
			if (appId == null || appKey == null || appId.trim().length() == 0
					|| appKey.trim().length() == 0) {
				throw new Exception("invalid app parameter, pls check it");
			}

			LogProxy.loadLogLevel();
			DeviceInfo.setAppCredentials(appId.trim(), appKey.trim());
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	private PurchaseManager() {

		// Started before its handler is created, so the handler can be built on the running
		// thread.
		taskThread = new PurchaseTaskThread("purchase-task");
		taskThread.start();

		taskThread.createTaskHandler();

		responseThread = new HandlerThread("Response-thread");
		responseThread.start();
		// getLooper waits until the started HandlerThread has a looper, so this Handler runs on
		// the response thread.
		responseHandler = new Handler(responseThread.getLooper()) {
			@Override
			public final void handleMessage(Message message) {
				// arg1 carries the result code and obj the ResultDispatcher of the request being
				// answered.
				int resultCode = message.arg1;
				ResultDispatcher dispatcher = (ResultDispatcher) message.obj;
				switch (message.what) {
				case 0:
					// Codes 0 and 2 get both handlers so PurchaseInit can post the next step back
					// to the task thread.
					PurchaseInit.dispatchOrder(requestHandler, responseHandler,
							dispatcher, resultCode);
					break;
				case 2:
					PurchaseInit.dispatchOrderResult(requestHandler,
							responseHandler, dispatcher, resultCode);
					break;
				case 1:
					PurchaseInit.notifyOrderResult(dispatcher, resultCode);
					break;
				case 5:
					dispatcher.notifyBillingFinish();
					break;
				case 3:
					dispatcher.notifyUnsubscribeFinish(resultCode);
					break;
				case 4:
					PurchaseInit.release();
					break;
				default:
					break;
				}

				super.handleMessage(message);
			}
		};
		// Set after responseHandler exists so the task thread has somewhere to send replies.
		taskThread.setReplyHandler(responseHandler);
		// Assigned last; handleMessage reads this field, so it must be set before any request is
		// posted.
		requestHandler = taskThread.getTaskHandler();
	}

	/**
	 * 此方法用于根据计费SDK的返回码,返回描述信息.
	 * 
	 * @param code
	 *            .计费点返回码
	 * @return 计费点描述信息
	 */
	public static String getMessage(int code) {
		return PurchaseMessages.getMessage(code);
	}

	/**
	 * 此方法用于拉起计费框架，完成计费操作.
	 * 
	 * @param context
	 *            .Activity 实例
	 * @param purchaseListener
	 *            .OnPurchaseListener 实例
	 */
	public final void purchase(Context context,
			PurchaseListener purchaseListener) {
		try {
			// instanceof is false for null, so the null test only gives a clearer reason.
			if (context == null || !(context instanceof Activity)) {
				throw new Exception(
						"Context Object is null or Context Object is not instance of Activity");
			}
			if (purchaseListener == null) {
				throw new Exception(
						"OnPurchaseListener Object is null");
			}
			
			// Code 0 marks a plain purchase; if the slot is not granted the call throws and
			// nothing is stored.
			if (!DeviceInfo.tryAcquireInit(0)) {
				throw new Exception("Another request is processing");
			}
			
			DeviceInfo.setContext(context);
			ResultDispatcher dispatcher = new ResultDispatcher(purchaseListener,
					requestHandler, responseHandler);
			DeviceInfo.initScreenMetrics();
			DialogManager.getInstance().showSplash();
			
			
			int initResult;
			// A non-zero init result goes straight to the listener and nothing is queued.
			if ((initResult = PurchaseInit.init(context)) != 0){
				dispatcher.notifyInitFinish(initResult);
				return;
			}
			// When isDebugEnabled is false the listener gets 100, which getMessage maps to the
			// init-success text, and no task message is sent.
			if (!DeviceInfo.isDebugEnabled()){
				dispatcher.notifyInitFinish(100);
				return;
			}
			Agent.start(context, DeviceInfo.getAppId(), DeviceInfo.getUserName());
			DaHelper.stage = 1;
			// what=0 makes PurchaseInit.dispatchOrder take over on the task thread.
			Message message = requestHandler.obtainMessage();
			message.what = 0;
			message.obj = dispatcher;
			message.sendToTarget();
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}

	}

	/**
	 * 此方法用于根据paycode拉起计费框架，完成计费操作.
	 * 
	 * @param context
	 *            .Activity 实例
	 * @param paycode
	 *            ,String 计费点
	 * @param purchaseListener
	 *            .OnPurchaseListener 实例
	 * @return String 订单号
	 */
	public final String purchaseByPaycode(Context context, String paycode,
			PurchaseListener purchaseListener) {
		try {
			if (context == null || !(context instanceof Activity)) {
				throw new Exception(
						"Context Object is null or Context Object is not instance of Activity");
			}
			if (purchaseListener == null) {
				throw new Exception(
						"OnPurchaseListener Object is null");
			}
			if (paycode == null || paycode.trim().length() == 0) {
				throw new Exception("Paycode is null");
			}
			
			if (!DeviceInfo.tryAcquireInit(2)) {
				throw new Exception("Another request is processing");
			}
			DeviceInfo.setContext(context);
			DeviceInfo.setProductId(paycode);
			// Resets request state and enables DeviceInfo before init so a paycode purchase starts
			// fresh.
			DeviceInfo.resetRequestType();
			DeviceInfo.setEnabled(true);
			
			DialogManager.getInstance().showLoading();

			ResultDispatcher dispatcher = new ResultDispatcher(purchaseListener,
					requestHandler, responseHandler);
			DeviceInfo.initScreenMetrics();
			int initResult;
			if ((initResult = PurchaseInit.init(context)) != 0){
				// Init failure is shown through the dialog path and the caller gets null instead
				// of an order prefix.
				dispatcher.notifyDialogShow(initResult, null);
				return null;
			}

			// Generated and stored before the message is posted, so the task thread can read it;
			// the same value is returned to the caller.
			String orderPrefix = DeviceInfo.generateOrderId();
			DeviceInfo.setOrderPrefix(orderPrefix);
			Agent.start(context, DeviceInfo.getAppId(), DeviceInfo.getUserName());
			DaHelper.stage = 2;
			Message message = requestHandler.obtainMessage();
			message.what = 0;
			message.obj = dispatcher;
			message.sendToTarget();

			return orderPrefix;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}

	}

	/**
	 * Asks whether the paycode's product is bought; the answer reaches onQueryFinish.
	 */
	public final void query(Context context, String paycode, PurchaseListener purchaseListener) {
		request(1, context, paycode, purchaseListener);
	}

	/**
	 * Unsubscribes the paycode's product; the answer reaches onUnsubscribeFinish.
	 */
	public final void unsubscribe(Context context, String paycode, PurchaseListener purchaseListener) {
		request(3, context, paycode, purchaseListener);
	}

	/**
	 * Queues the init for a query (initCode 1) or an unsubscribe (3), as purchaseByPaycode does for
	 * an order; PurchaseInit.dispatchOrder then starts the task of that code.
	 */
	private void request(int initCode, Context context, String paycode, PurchaseListener purchaseListener) {
		// Same checks and order as purchaseByPaycode, without loading dialog, order prefix or
		// Agent start.
		try {
			if (context == null || !(context instanceof Activity)) {
				throw new Exception(
						"Context Object is null or Context Object is not instance of Activity");
			}
			if (purchaseListener == null) {
				throw new Exception(
						"OnPurchaseListener Object is null");
			}
			if (paycode == null || paycode.trim().length() == 0) {
				throw new Exception("Paycode is null");
			}
			if (!DeviceInfo.tryAcquireInit(initCode)) {
				throw new Exception("Another request is processing");
			}
			DeviceInfo.setContext(context);
			DeviceInfo.setProductId(paycode);
			ResultDispatcher dispatcher = new ResultDispatcher(purchaseListener,
					requestHandler, responseHandler);
			DeviceInfo.initScreenMetrics();
			int initResult;
			// A failed init reports through the callback matching initCode: 1 to the query result,
			// any other to unsubscribe.
			if ((initResult = PurchaseInit.init(context)) != 0) {
				if (initCode == 1) {
					dispatcher.notifyQueryFinish(initResult, null);
				} else {
					dispatcher.notifyUnsubscribeFinish(initResult);
				}
				return;
			}
			Message message = requestHandler.obtainMessage();
			message.what = 0;
			message.obj = dispatcher;
			message.sendToTarget();
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Lets checked exceptions through undeclared via type erasure; the return type exists only so
	 * callers can write "throw".
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Wraps a PurchaseListener with the UI and task handlers and turns result codes into listener
 * callbacks or result dialogs. Each notify method logs the code and records a call type. Most of
 * them also reset DeviceInfo state. notifyBillingFinish reads the code and map set earlier through
 * the setters, so setResultCode and setResultMap must come first.
 */
package mm.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.dialog.BitmapCache;
import mm.purchasesdk.dialog.DialogManager;

//提供回调接口分发函数，主要包括回调和dismisdialog两个流程
public final class ResultDispatcher {

	private PurchaseListener callback;
	private int resultCode = 0;
	private HashMap resultMap = null;
	private Handler uiHandler = null;
	private Handler taskHandler = null;
	/**
	 * Static, so it is shared by every dispatcher; notifyQueryFinish resets it to 0.
	 */
	private static int pendingCode = 0;

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setResultMap(HashMap resultMap) {
        this.resultMap = resultMap;
    }

    public ResultDispatcher(PurchaseListener l, Handler uiHandler, Handler taskHandler) {
		this.callback = l;
		this.uiHandler = uiHandler;
		this.taskHandler = taskHandler;
	}
	
	public final void notifyBeforeApply() {
		callback.onBeforeApply();
	}
	
	public final void notifyAfterApply() {
		callback.onAfterApply();
	}
	
	public final void notifyQueryFinish(int result, final HashMap map) {
		LogProxy.logError("onQueryFinish", "code=" + result + "." + PurchaseMessages.getMessage(result));
		DeviceInfo.resetState();
		callback.onQueryFinish(result, map);
		pendingCode = 0;
        DeviceInfo.setCallType(result);
	}
	
	/**
	 * getProtocolVersion must not be null, since equals is called on it. A 101 is shown and
	 * recorded as 102, so query and order success share one result dialog.
	 */
	public final void notifyDialogShow(int result, final HashMap map) {
		LogProxy.logError("onDialogShow", "code=" + result + "." + DeviceInfo.getProtocolVersion());
		this.resultMap = map;
		
		if (result == 102 && DeviceInfo.getProtocolVersion().equals("3")) {
		    String phoneNum = DeviceInfo.getCustomerId();
		    DialogManager.getInstance().showMessageDialog(result, phoneNum, this, uiHandler, taskHandler, map);
		} else {
		    if (result == 101) {
		        result = 102;
		    }
		    DialogManager.getInstance().showResultDialog(result, this, uiHandler, taskHandler, map);
		}
        DeviceInfo.setCallType(result);
	}
	
	/**
	 * Dismisses every dialog and clears the bitmap cache before the callback runs.
	 */
	public final void notifyBillingFinish() {
		LogProxy.logError("onBillingfinish", "code=" + resultCode + "." + PurchaseMessages.getMessage(resultCode));
		DialogManager.getInstance().dismissAll();
		DeviceInfo.resetState();
    	BitmapCache.clearCache();
        DeviceInfo.setCallType(resultCode);
		callback.onBillingFinish(resultCode, resultMap);
	}
	
	public final void notifyInitFinish(int code) {
		LogProxy.logError("onInitFinish", "code=" + code + "." + PurchaseMessages.getMessage(code));
		DeviceInfo.resetState();
		// Records the stored resultCode, which is 0 unless setResultCode ran, not the code passed
		// in.
		DeviceInfo.setCallType(resultCode);
		callback.onInitFinish(code);
	}
	
	public final void notifyUnsubscribeFinish(int code) {
		LogProxy.logError("onInitFinish", "code=" + code + "." + PurchaseMessages.getMessage(code));
		DeviceInfo.resetState();
		DeviceInfo.setCallType(resultCode);
		callback.onUnsubscribeFinish(code);
	}

	public static void setPendingCode(int pendingCode) {
		ResultDispatcher.pendingCode = pendingCode;
	}
}

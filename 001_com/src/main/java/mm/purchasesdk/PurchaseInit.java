/*
 * Runs SDK start-up and turns task-thread result codes into listener callbacks, dialogs or
 * follow-up messages. init stores the package name, call type, SIM support and channel, then
 * starts the phone or pad client SDK. Static flags guard both init steps, so later calls return 0
 * without redoing work. initPurchase checks the app id and key in DeviceInfo before the task
 * thread goes on. dispatchOrder branches on DeviceInfo.initCode to end a call, post the next step
 * to reqHandler, or open the phone auth dialog. dispatchOrderResult and notifyOrderResult build
 * result maps from DeviceInfo fields.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.HashMap;

import mm.purchasesdk.analytics.DaHelper;
import mm.purchasesdk.auth2.PhoneAuthDialog;
import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.device.AppPackage;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.device.NetworkHelper;
import mm.purchasesdk.device.UiConfig;
import mm.purchasesdk.dialog.DialogManager;
import mm.purchasesdk.fingerprint.AppIdentifier;
import mm.purchasesdk.network.ResourceDataSource;

public final class PurchaseInit {

	/**
	 * Set only after init fully succeeds, so a failed init, for example a missing channel, can be
	 * retried.
	 */
	private static boolean initialized = false;
	
	/**
	 * Guards initMMSdk so the client SDK is only started again while no earlier start has
	 * succeeded.
	 */
	private static boolean sdkInitialized = false;

	/**
	 * Returns 0 on success or when already done, 200 when no channel can be read, or a code from
	 * 210 to 214 from initMMSdk. setUseSms must run before initMMSdk, which picks the phone or pad
	 * SDK from that flag.
	 */
	public static int init(final Context context) {
		if (initialized) {
			return 0;
		}
		
		AppPackage.setPackageName(context.getPackageName());
		DeviceInfo.setCallType(UiConfig.getCallType());

		DeviceInfo.setUseSms(NetworkHelper.isSupportedOperatorSim(context));
		String channelId = null;
		// A null channel stops init before AppIdentifier and the client SDK are touched.
		if ((channelId = ChannelReader.readChannel()) == null) {
			return 200;
		} else {
			DeviceInfo.setUserName(channelId);
		}
		AppIdentifier.init();
		int ret = 0;
		if ((ret = initMMSdk(context)) != 0) {
			return ret;
		}
		initialized = true;
		return 0;
	}

	/**
	 * Any exception gives 214, and return values 1 to 4 map in order to 210 to 213; every other
	 * value counts as success. For example, a return of 3 yields 212 and leaves sdkInitialized
	 * false, so the next call tries again.
	 */
	private static int initMMSdk(final Context context) {
		if (!sdkInitialized) {
			int ret;
			try {
				if (DeviceInfo.getUseSms()) {
					ret = MMClientSDK_ForPhone.initialMMSDK(context, NetworkHelper.createPhoneIpConfig());
				} else {
					ret = MMClientSDK_ForPad.initialMMSDK(context, NetworkHelper.createPadIpConfig());
				}
			} catch (Exception e) {
				LogProxy.logException("InitCASDK", "init mmclientsdk failure", e);
				return 214;
			}

			switch (ret) {
			case 1:
				return 210;
			case 2:
				return 211;
			case 3:
				return 212;
			case 4:
				return 213;
			}

			// The device ID from the selected SDK is stored through setAppName; the IMSI return
			// values are not kept.
			if (DeviceInfo.getUseSms()) {
				MMClientSDK_ForPhone.getIMSI();
				DeviceInfo.noOp();
				DeviceInfo.setAppName(MMClientSDK_ForPhone.getDeviceID());
			} else {
				MMClientSDK_ForPad.getIMSI_PAD();
				DeviceInfo.noOp();
				DeviceInfo.setAppName(MMClientSDK_ForPad.getDeviceID_PAD());
			}
			sdkInitialized = true;
		}
		return 0;
	}
	
	/**
	 * First step of initTask on the task thread. Returns 112 when the app id or key is null or
	 * blank, or when no version is found. Otherwise it stores the trimmed version as channel id,
	 * stores the credentials, refreshes the SMS flag and returns 0.
	 */
	public static int initPurchase(final Context context) {
		String AppId = null;
		String AppKey = null;

		AppId = DeviceInfo.getAppId();
		AppKey = DeviceInfo.getAppKey();
		if (AppId == null || AppId.trim().length() == 0) {
			LogProxy.logError("PurchaseInternal", "appid is null");
			return 112;
		}
		if (AppKey == null || AppKey.trim().length() == 0) {
			LogProxy.logError("PurchaseInternal", "appkey is null");
			return 112;
		}

		String version = null;
		if ((version = ResourceDataSource.getVersion(context)) == null) {
			return 112;
		}
		DeviceInfo.setChannelId(version.trim());
		DeviceInfo.setAppCredentials(AppId, AppKey);
		NetworkHelper.isSupported();
		DeviceInfo.setUseSms(NetworkHelper.isSupportedOperatorSim(context));
		return 0;
	}
	
	/**
	 * Code 100 means the step may go on, so for initCode 1, 2 or 3 a message with the same what
	 * goes to reqHandler. Code 6 opens the phone auth dialog, and other codes end the call through
	 * the matching listener callback. Unknown initCode values do nothing.
	 */
	public static void dispatchOrder(final Handler reqHandler, final Handler uiHandler, ResultDispatcher pListener, int result) {
        switch (DeviceInfo.initCode) {
            case 0:
                // On the pad path with debug enabled the listener gets 100 whatever the result, so
                // a result of 219 is still reported as 100.
                if (!DeviceInfo.getUseSms()) {
                    if (DeviceInfo.isDebugEnabled()) {
                        pListener.notifyInitFinish(100);
                        break;
                    }
                }
                pListener.notifyInitFinish(result);
                break;
            case 1:
                if (result == 100) {
                    Message msg = reqHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = pListener;
                    msg.sendToTarget();
                } else if (result == 6) {
                    showPaymentDialog(pListener, reqHandler, uiHandler);
                } else {
                    pListener.notifyQueryFinish(result, null);
                }
                break;
            case 2:
                if (result == 100) {
                    Message msg = reqHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = pListener;
                    // arg1 0 makes the task thread run checkAuthTask.
                    msg.arg1 = 0; //order type
                    msg.sendToTarget();
                } else if (result == 6) {
                    showPaymentDialog(pListener, reqHandler, uiHandler);
                } else {
                    pListener.notifyDialogShow(result, null);
                }
                break;
            case 3:
            	
            	if (result != 100) {
            		 pListener.notifyUnsubscribeFinish(result);
            		 break;
            	}
            	
            	 Message msg = reqHandler.obtainMessage();
                 msg.what = 3;
                 msg.obj = pListener;
                 msg.sendToTarget();

            	 break;
            default:
                break;
        }
    }

	private static void showPaymentDialog(ResultDispatcher pListener, Handler reqHandler, Handler uiHandler) {
		PhoneAuthDialog dialog = new PhoneAuthDialog(DeviceInfo.getContext(), pListener, reqHandler, uiHandler);
	    dialog.show();
	}
	
	/**
	 * Only result 101 gets a map. Paycode is always set, while OrderId, LeftDay (from getCpId) and
	 * TradeID (from getOrderPrefix) are added only when non-blank.
	 */
	public static void notifyOrderResult(ResultDispatcher pListener, int result) {
	    if (result == 101) {
            HashMap map = new HashMap();
            String orderId = null;
            String leftDay = null;
            String tradeId = null;
            orderId = DeviceInfo.getServiceId();
            map.put("Paycode", DeviceInfo.getProductId());
            if (orderId != null && orderId.trim().length() != 0) {
                map.put("OrderId", orderId);
            }
            if ((leftDay = DeviceInfo.getCpId()) != null && leftDay.trim().length() != 0) {
                map.put("LeftDay", leftDay);
            }
            if ((tradeId = DeviceInfo.getOrderPrefix()) != null && tradeId.trim().length() != 0) {
                map.put("TradeID", tradeId);
            }
            pListener.notifyQueryFinish(result, map);
        } else {
            pListener.notifyQueryFinish(result, null);
        }
	}
	
	/**
	 * Codes 101, 102 and 104 build the notifyOrderResult map plus OrderType. 101 and 102 show a
	 * dialog, while 104 stores code and map on the dispatcher and finishes billing. Code 240 opens
	 * the order dialog with the shared ItemInfo, and 422 shows a message dialog with the customer
	 * id. Any other code is shown as a failure.
	 */
	public static void dispatchOrderResult(final Handler reqHandler, final Handler uiHandler,  ResultDispatcher pListener, int result) {
        if (102 == result || 104 == result || 101 == result) {
            // Of the success codes, only 102 records auth time and reports analytics.
            if (102 == result) {
        		DaHelper.recordAuthTime();
        		DaHelper.report();
        	}

            String orderId = null;
            String leftDay = null;
            String tradeId = null;
            String orderType = null;

            HashMap map = new HashMap();
            map.put("Paycode", DeviceInfo.getProductId());
            orderId = DeviceInfo.getServiceId();
            if (orderId != null && orderId.trim().length() != 0) {
                map.put("OrderId", orderId);
            }

            if ((leftDay = DeviceInfo.getCpId()) != null && leftDay.trim().length() != 0) {
                map.put("LeftDay", leftDay);
            }

            if ((tradeId = DeviceInfo.getOrderPrefix()) != null && tradeId.trim().length() != 0) {
                map.put("TradeID", tradeId);
            }

            if ((orderType = DeviceInfo.getPayType()) != null && orderType.trim().length() != 0) {
                map.put("OrderType", orderType);
            }
            if (result == 102 || 101 == result) {
                pListener.notifyDialogShow(result, map);
            } else if (result == 104) {
                pListener.setResultCode(104);
                pListener.setResultMap(map);
                pListener.notifyBillingFinish();
            }
        } else if (result == 240) {
            DaHelper.recordAuthTime();
            DaHelper.report();
            DialogManager.getInstance().showOrderDialog(reqHandler, uiHandler,  pListener, PurchaseTaskThread.getAuthManager());
        } else if (result == 422) {
            DialogManager.getInstance().showMessageDialog(result, DeviceInfo.getCustomerId(), pListener, reqHandler, uiHandler, null);
        } else {
            HashMap map = null;
            // An empty map is passed only when isBusy is true, meaning the last task message was a
            // billing result; otherwise the map is null.
            if (PurchaseTaskThread.isBusy()) {
                map = new HashMap();
            }
            LogProxy.logError("PurchaseInternal", " order fail =" + result);
        	DaHelper.recordAuthTime();
            DeviceInfo.getContext();
            DeviceInfo.getAppId();
            pListener.notifyDialogShow(result, map);
        }
    }

    /**
     * Passes the shared ItemInfo, which stays null until the task thread has run an auth check.
     */
    public static void release() {
        DialogManager.getInstance().updateOrderDialog(PurchaseTaskThread.getAuthManager());

    }
}

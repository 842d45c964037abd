/*
 * Lazily created singleton that shows and dismisses the purchase UI dialogs against the activity
 * that DeviceInfo currently holds. Every show method returns early if that activity is finishing.
 * The loading, splash and order dialogs are reused until the current context changes, while result
 * and message dialogs are rebuilt on each call. Result and message display dismiss the loading
 * dialog except for codes 403, 404 and 115. dismissAll closes and clears the loading, order,
 * result and message dialogs but leaves the splash dialog in place.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.billing.ItemInfo;
import mm.purchasesdk.device.DeviceInfo;

/**
 * @see - UI management,
 * <p>
 * <li>show loading dialog {@link #showLoading()} <li>dismiss loading
 * dialog {@link #dismissLoading()}
 */
public final class DialogManager {

	private LoadingDialog loadingDialog;
	/**
	 * Holds the PurchaseDialog that showOrderDialog creates and updateOrderDialog refreshes.
	 */
	private PurchaseDialog splashDialog;
	private ResultDialog resultDialog;
	private WebViewDialog messageDialog;
	/**
	 * Holds the SplashDialog used by showSplash. dismissAll neither dismisses nor clears it.
	 */
	private SplashDialog orderDialog;

	private static DialogManager instance = null;

	/**
	 * Creates the single instance on the first call and returns it on later calls.
	 */
	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	private DialogManager() {
		super();
	}

	/**
	 * show splash dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void showSplash() {
		// DeviceInfo's context must be an Activity, otherwise this cast throws ClassCastException.
		if ( ((Activity)DeviceInfo.getContext()).isFinishing()) {
            return;
        }
		// The dialog is reused only while its owner is the current activity. A new activity gets a
		// new dialog bound to it.
		if (orderDialog == null || orderDialog.getOwnerActivity() != DeviceInfo.getContext()) {
			orderDialog = new SplashDialog(DeviceInfo.getContext());
		}

		if (!orderDialog.isShowing()) {
			orderDialog.show();
		}
	}

	/**
	 * show loading dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void showLoading() {
		if ( ((Activity)DeviceInfo.getContext()).isFinishing()) {
            return;
        }
		if (loadingDialog == null || loadingDialog.getOwnerActivity() != DeviceInfo.getContext()) {
			loadingDialog = new LoadingDialog(DeviceInfo.getContext());
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * show order dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void showOrderDialog(Handler succesHandle, Handler failHandle, ResultDispatcher payCallback, ItemInfo mItemInfo) {
		if ( ((Activity)DeviceInfo.getContext()).isFinishing()) {
            return;
        }
		// When the dialog is reused, only the item info is replaced through setInfo. The handlers
		// and callback passed at first creation stay in effect.
		if (splashDialog == null || splashDialog.getContext() != DeviceInfo.getContext()) {
			splashDialog = new PurchaseDialog(DeviceInfo.getContext(), succesHandle, failHandle, payCallback, mItemInfo);
		}
		else {
			splashDialog.setInfo(mItemInfo);
		}

		splashDialog.show();
		// The loading dialog is dismissed only after the order dialog has been shown.
		dismissLoading();
	}

	/**
	 * update order dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void updateOrderDialog(ItemInfo mItemInfo) {
		// Requires an earlier showOrderDialog call. Otherwise splashDialog is null and this call
		// throws NullPointerException.
		splashDialog.refreshCheckImage(mItemInfo) ;
	}

	/**
	 * show result dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void showResultDialog(int resultCode, ResultDispatcher payCallback,
			 Handler succesHandle, Handler failHandle, HashMap returnObject) {
		if ( ((Activity)DeviceInfo.getContext()).isFinishing()) {
			return;
		}

		// For 403, 404 and 115 the loading dialog stays up. ResultDialog offers a retry button for
		// exactly those codes.
		if (resultCode != 403 && resultCode != 404 && resultCode != 115) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		// A new ResultDialog is built on each call. The previous reference is replaced without
		// being dismissed here.
		resultDialog = new ResultDialog(DeviceInfo.getContext(), payCallback, succesHandle, failHandle, resultCode, returnObject);

		resultDialog.show();
	}

	/**
	 * show message dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void showMessageDialog(int whichDialog, String url,	ResultDispatcher payCallback, Handler succesHandle, Handler failHandle, HashMap returnObject) {
		if (((Activity) DeviceInfo.getContext()).isFinishing()) {
			return;
		}
		// Unlike showResultDialog, this dismisses the loading dialog without checking isShowing
		// first.
		if (whichDialog != 403 && whichDialog != 404 && whichDialog != 115 && loadingDialog != null) {
			loadingDialog.dismiss();
		}
		messageDialog = new WebViewDialog(DeviceInfo.getContext(), payCallback, succesHandle, failHandle, url, whichDialog, returnObject);

		messageDialog.show();
	}

	/**
	 * dismiss loading dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void dismissLoading() {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * dismiss order dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void dismissOrder() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}

	}

	/**
	 * dismiss all dialog.
	 * 
	 * @categories UI
	 * @return void
	 */
	public final void dismissAll() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}

		if (resultDialog != null && resultDialog.isShowing()) {
			resultDialog.dismiss();
		}

		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}

		// The references are cleared after dismissal, so the next show call creates fresh dialogs.
		this.loadingDialog = null;

		this.splashDialog = null;

		this.resultDialog = null;

		this.messageDialog = null;

	}
}

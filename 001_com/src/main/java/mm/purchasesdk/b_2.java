package mm.purchasesdk;

import android.content.Context;

/**
 * The short names under which the cashier calls PurchaseManager: a() is getInstance, a(id, key)
 * init, a(code) getMessage, and on the instance a(context, listener) purchase and
 * a(context, paycode, listener) purchaseByPaycode.
 */
public final class b_2 {
	private static final b_2 INSTANCE = new b_2();

	public static b_2 a() {
		PurchaseManager.getInstance();
		return INSTANCE;
	}

	public static void a(String appId, String appKey) {
		PurchaseManager.init(appId, appKey);
	}

	public static String a(int code) {
		return PurchaseManager.getMessage(code);
	}

	public final void a(Context context, PurchaseListener listener) {
		PurchaseManager.getInstance().purchase(context, listener);
	}

	public final String a(Context context, String paycode, PurchaseListener listener) {
		return PurchaseManager.getInstance().purchaseByPaycode(context, paycode, listener);
	}
}

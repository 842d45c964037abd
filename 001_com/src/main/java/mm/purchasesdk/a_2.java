package mm.purchasesdk;

/**
 * The short name under which the cashier implements PurchaseListener. The download callbacks are
 * never called by this SDK, so implementing them is optional.
 */
public interface a_2 extends PurchaseListener {
	default void onBeforeDownload() {
	}

	default void onAfterDownload() {
	}
}

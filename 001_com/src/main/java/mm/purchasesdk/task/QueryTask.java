package mm.purchasesdk.task;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.message.OrderResponse;
import mm.purchasesdk.network.BillingStep;
import mm.purchasesdk.network.LocalDataStore;
import mm.purchasesdk.network.PurchaseQueryClient;

/**
 * Finds whether the current product is bought: first in the stored authorizations, then on the
 * billing server.
 */
public final class QueryTask {

	/**
	 * Returns 0 when the product is bought; DeviceInfo then holds its order id. Otherwise returns
	 * the failure code, which is also the last result code.
	 */
	public static int queryOrderId() {
		BillingStep[] steps = { new LocalDataStore(), new PurchaseQueryClient() };
		OrderResponse response = new OrderResponse();
		for (BillingStep step : steps) {
			try {
				String orderId = step.queryOrderId(response);
				if (orderId == null) {
					continue;
				}
				// The local store answers only for a valid authorization; the server's answer
				// carries its own result code, 101 when bought.
				if (step instanceof LocalDataStore) {
					DeviceInfo.setServiceId(orderId);
					return 0;
				}
				return PurchaseMessages.getLastResultCode() == 101 ? 0 : PurchaseMessages.getLastResultCode();
			} catch (BillingException e) {
				PurchaseMessages.setLastResultCode(e.errorCode);
				return e.errorCode;
			}
		}
		return PurchaseMessages.getLastResultCode();
	}
}

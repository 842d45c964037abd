package mm.purchasesdk.message;

import java.util.Calendar;

import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

/**
 * Asks the billing server whether the current product was bought, for the trade id of the last
 * order.
 */
public final class QueryRequest extends BaseRequest {

	@Override
	public final String buildXml() {
		try {
			return writeMessage("Trusted2QueryReq",
					"Version", DeviceInfo.getChannelId(),
					"PayCode", DeviceInfo.getProductId(),
					"AppID", DeviceInfo.getAppId(),
					"TradeID", DeviceInfo.getOrderPrefix(),
					"Timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000),
					"ChannelID", DeviceInfo.getUserName(),
					"sidSignature", getSignView().getUserSignature());
		} catch (Exception e) {
			LogProxy.logException("QueryRequest", "create QueryRequest xml file failed!!", e);
			PurchaseMessages.setLastResultCode(117);
			return null;
		}
	}
}

package mm.purchasesdk.message;

import mm.purchasesdk.device.DeviceInfo;

import org.xmlpull.v1.XmlPullParser;

/**
 * The server's answer to a QueryRequest: the order of the product, if bought, with its trade id and
 * validity. The authorization file travels in the raw body and is read from there.
 */
public final class OrderResponse extends BaseResponse2 {
	private String tradeId;
	private String validDate;

	public final String getTradeId() {
		return tradeId;
	}

	public final String getValidDate() {
		return validDate;
	}

	@Override
	public final boolean parse2(String xml) throws Exception {
		if (xml == null || xml.length() == 0) {
			return false;
		}
		readTags(xml);
		// Like the other replies, the error text is also kept as the token id that
		// PurchaseMessages shows.
		if (getErrorMsg() != null) {
			DeviceInfo.setTokenId(getErrorMsg());
		}
		return getReturnCode() != null;
	}

	@Override
	protected final void readTag(String name, XmlPullParser parser) throws Exception {
		if ("OrderID".equals(name)) {
			setOrderId(parser.nextText());
		} else if ("TradeID".equals(name)) {
			tradeId = parser.nextText();
		} else if ("OnderValidDate".equals(name)) {
			validDate = parser.nextText();
		}
	}
}

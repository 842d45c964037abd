/*
 * Parses the XML reply to a subscription billing request with an XmlPull parser. parse2 walks
 * every start tag; it stores the return code, order id and error message through the base class,
 * and the check, trade, order type and validity fields locally. Unrecognized tags are skipped. It
 * also writes redirect_url into DeviceInfo as the customer id and ErrorMsg as the token id, so
 * parsing changes shared device state.
 */
package mm.purchasesdk.billing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.message.BaseResponse2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BillingResponse extends BaseResponse2 {

	private String checkId;
	private String checkCode;
	private String randNum;

	private String tradeId;

	private String respMd5;

	private String orderType;
	private String validDate;

	public final String getOrderType() {
		return orderType;
	}

	

	public final String getValidDate() {
		return validDate;
	}


	private final String logTag = BillingResponse.class.getSimpleName();

	@Override
	public final boolean parse2(String xmlResponse) throws XmlPullParserException, IOException {
		// Null or empty input returns false without parsing. Otherwise the method returns true,
		// even when no known tag appears.
		if ((xmlResponse == null) || (xmlResponse.length() <= 0)) {
			return false;
		}

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();

		InputStream xmlInputStream = new ByteArrayInputStream(
				xmlResponse.getBytes());
		parser.setInput(xmlInputStream, "utf-8");

		int event = parser.getEventType();

		// Only START_TAG events are handled; text, end tags and other events just advance the
		// parser.
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// nextText reads the element's text and leaves the parser on its end tag, so the
				// following next() moves past it.
				if ("ReturnCode".equals(name)) {
					// 成功码为0，其他为错误码
					setReturnCode(parser.nextText());
				} else if ("CheckID".equals(name)) {
					checkId = parser.nextText();
				} else if ("CheckCode".equals(name)) {
					checkCode = parser.nextText();
				} else if ("OrderID".equals(name)) {
					setOrderId(parser.nextText());
				} else if ("randNum".equals(name)) {
					randNum = parser.nextText();
				} else if ("TradeID".equals(name)) {
					tradeId = parser.nextText();
				}else if ("RespMd5".equals(name)) {
					respMd5 = parser.nextText();
				} else if("OnderValidDate".equals(name)){
					validDate = parser.nextText();
				}else if ("redirect_url".equals(name)) {
					DeviceInfo.setCustomerId(parser.nextText());
				} else if("OrderType".equals(name)){
					orderType = parser.nextText();
				}
				// 记录出错信息
				else if ("ErrorMsg".equals(name)) {
					String errorMsg = parser.nextText();
					setErrorMsg(errorMsg);
					DeviceInfo.setTokenId(errorMsg);
				}
			
				break;
			}
			event = parser.next();
		}

		return true;
	}
}

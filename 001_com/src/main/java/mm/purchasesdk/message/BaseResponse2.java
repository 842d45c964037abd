package mm.purchasesdk.message;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A reply of the billing server: the subclass reads its XML body in parse2, which returns false
 * when the body cannot be used.
 */
public abstract class BaseResponse2 {
	private String returnCode;
	private String errorMsg;
	private String orderId;

	public abstract boolean parse2(String xml) throws Exception;

	/**
	 * Hands each start tag of the body, at any depth, to readTag. The ReturnCode and ErrorMsg
	 * elements are kept here.
	 */
	protected final void readTags(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("ReturnCode".equals(parser.getName())) {
				setReturnCode(parser.nextText());
			} else if ("ErrorMsg".equals(parser.getName())) {
				setErrorMsg(parser.nextText());
			} else {
				readTag(parser.getName(), parser);
			}
		}
	}

	/** Reads one element of the body other than ReturnCode and ErrorMsg. */
	protected void readTag(String name, XmlPullParser parser) throws Exception {
	}

	public final String getReturnCode() {
		return returnCode;
	}

	public final void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	public final void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}

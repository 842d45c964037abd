/*
 * Holds the fields of a subscription billing request and serializes them, with app, device and
 * network values read from DeviceInfo, into a Trusted3SubscribeReq XML document. BillingHandler
 * fills the fields through the setters from a Bundle, and the network step then calls buildXml.
 * The pay password is encrypted with the session id before it is written. The signature element
 * comes from the base class's sign view. A serialization failure records error code 117 and
 * returns null instead of a document.
 */
package mm.purchasesdk.billing;

import android.util.Xml;

import java.io.StringWriter;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.message.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 用来处理请求计费报文
 * 
 */
public class BillingRequest extends BaseRequest {

	/**
	 * Defaults to a single space. BillingHandler overwrites it with the Bundle value, which may be
	 * null.
	 */
	private String randomPwd = " ";

	private String dynamicMark;
	private final String logTag = BillingRequest.class.getSimpleName();

	// 计费请求消息
	private String sessionId;
	private String checkId;
	private String checkAnswer;
	private String password;

	/**
	 * Set to 117 when buildXml fails.
	 */
	private int errorCode;
	private boolean needPasswd = false;
	private boolean needInput = false;
	private boolean multiSubs = false;
	/**
	 * Written as SubsNumb and starts at 1.
	 */
	private int orderCount = 1;
	private String payMode = "0";

	public final void setRandomPwd(String randomPwd) {
		this.randomPwd = randomPwd;
	}

	public final void setDynamicMark(String dynamicMark) {
		this.dynamicMark = dynamicMark;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public final void setCheckAnswer(String checkAnswer) {
		this.checkAnswer = checkAnswer;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 设置订阅的计费点个数
	 * 
	 * @param orderCount
	 */
	public final void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * 设置是否多计费点订阅
	 * 
	 * @param multiSubs
	 */
	public final void setMultiSubs(boolean multiSubs) {
		this.multiSubs = multiSubs;
	}

	@Override
	public final String buildXml() {

		// Android's XmlSerializer writes into an in-memory StringWriter, whose text becomes the
		// request body.
		XmlSerializer xmlSerializer = Xml.newSerializer();

		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);

			// Writes an XML declaration with UTF-8 encoding and standalone set to true.
			xmlSerializer.startDocument("UTF-8", true);

			xmlSerializer.startTag("", "Trusted3SubscribeReq");

			xmlSerializer.startTag("", "MsgType");
			xmlSerializer.text("Trusted3SubscribeReq");
			xmlSerializer.endTag("", "MsgType");

			xmlSerializer.startTag("", "Version");
			xmlSerializer.text(DeviceInfo.getChannelId());
			xmlSerializer.endTag("", "Version");

			xmlSerializer.startTag("", "SessionID");
			xmlSerializer.text(sessionId);
			xmlSerializer.endTag("", "SessionID");

			xmlSerializer.startTag("", "AppID");
			xmlSerializer.text(DeviceInfo.getAppId());
			xmlSerializer.endTag("", "AppID");

			// BracketID, like programHash below, is always sent as an empty element.
			xmlSerializer.startTag("", "BracketID");
			xmlSerializer.text("");
			xmlSerializer.endTag("", "BracketID");

			xmlSerializer.startTag("", "PayCode");
			xmlSerializer.text(DeviceInfo.getProductId());
			xmlSerializer.endTag("", "PayCode");

			xmlSerializer.startTag("", "CheckID");
			xmlSerializer.text(checkId);
			xmlSerializer.endTag("", "CheckID");

			xmlSerializer.startTag("", "CheckAnswer");
			xmlSerializer.text(checkAnswer);
			xmlSerializer.endTag("", "CheckAnswer");

			xmlSerializer.startTag("", "PayPwd");

			// The password is sent encrypted by IdentifyApp with the session id, so both password
			// and sessionId must be set before buildXml runs.
			xmlSerializer.text(IdentifyApp.encryptPassword(password, sessionId));

			xmlSerializer.endTag("", "PayPwd");

			xmlSerializer.startTag("", "SubsNumb");
			xmlSerializer.text(String.valueOf(orderCount));
			xmlSerializer.endTag("", "SubsNumb");

			xmlSerializer.startTag("", "RandomPwd");
			xmlSerializer.text(randomPwd);
			xmlSerializer.endTag("", "RandomPwd");

			xmlSerializer.startTag("", "DynamicMark");
			xmlSerializer.text(dynamicMark);
			xmlSerializer.endTag("", "DynamicMark");

			xmlSerializer.startTag("", "NetInfo");
			xmlSerializer.text(DeviceInfo.getNetworkTypeName());
			xmlSerializer.endTag("", "NetInfo");

			xmlSerializer.startTag("", "programHash");
			xmlSerializer.text("");
			xmlSerializer.endTag("", "programHash");

			xmlSerializer.startTag("", "imsi");
			xmlSerializer.text(DeviceInfo.getImsi());
			xmlSerializer.endTag("", "imsi");

			xmlSerializer.startTag("", "imei");
			xmlSerializer.text(DeviceInfo.getAppName());
			xmlSerializer.endTag("", "imei");

			// 渠道ID
			xmlSerializer.startTag("", "ChannelID");
			xmlSerializer.text(DeviceInfo.getUserName());
			xmlSerializer.endTag("", "ChannelID");

			xmlSerializer.startTag("", "PayWay");
			xmlSerializer.text(DeviceInfo.getProtocolVersion());
			xmlSerializer.endTag("", "PayWay");

			xmlSerializer.startTag("", "UserType");
			xmlSerializer.text(DeviceInfo.getChannelCode());
			xmlSerializer.endTag("", "UserType");

			xmlSerializer.startTag("", "sidSignature");
			// The signature comes from the base class's sign view, which must be available when
			// buildXml runs.
			xmlSerializer.text(this.getSignView().getUserSignature());
			xmlSerializer.endTag("", "sidSignature");

			xmlSerializer.endTag("", "Trusted3SubscribeReq");

			xmlSerializer.endDocument();

		} catch (Exception e) {
			LogProxy.logException(logTag,
					"create BillingRequest xml file failed!!", e);

			// Any exception from the serializer or the getters ends here. The caller receives
			// null, and errorCode becomes 117.
			errorCode = 117;

			return null;
		}

		return writer.toString();
	}

	/**
	 * @param needPasswd
	 *            the needPasswd to set
	 */
	public final void setNeedPasswd(boolean needPasswd) {
		this.needPasswd = needPasswd;
	}

	/**
	 * @param needInput
	 *            the needInput to set
	 */
	public final void setNeedInput(boolean needInput) {
		this.needInput = needInput;
	}
}

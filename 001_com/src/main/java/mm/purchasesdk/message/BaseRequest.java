package mm.purchasesdk.message;

import android.util.Xml;

import com.ccit.mmwlan.vo.SignView;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * A request to the billing server: the subclass writes its XML body, and the client SDK's user
 * signature (set just before each send) goes into its sidSignature element.
 */
public abstract class BaseRequest {
	private SignView signView;

	public abstract String buildXml();

	public final void setSignView(SignView signView) {
		this.signView = signView;
	}

	public final SignView getSignView() {
		return signView;
	}

	/**
	 * Writes the message as a root element named by its message type, holding a MsgType element
	 * and then one element per tag and value pair, in the given order.
	 */
	protected static String writeMessage(String msgType, String... tagsAndValues) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", msgType);
		serializer.startTag("", "MsgType").text(msgType).endTag("", "MsgType");
		for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
			String value = tagsAndValues[i + 1];
			serializer.startTag("", tagsAndValues[i]).text(value == null ? "" : value).endTag("", tagsAndValues[i]);
		}
		serializer.endTag("", msgType);
		serializer.endDocument();
		return writer.toString();
	}
}

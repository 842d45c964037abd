package mm.purchasesdk.message;

import org.xmlpull.v1.XmlPullParser;

/**
 * The copyright server's answer: result "1" with the copyright declaration text, or another result
 * with an error text.
 */
public final class CopyrightResponse extends BaseResponse2 {
	public String result = "0";
	public String copyrightText;
	public String errorMsg2;

	@Override
	public final boolean parse2(String xml) throws Exception {
		if (xml == null || xml.length() == 0) {
			return false;
		}
		readTags(xml);
		errorMsg2 = getErrorMsg();
		return true;
	}

	@Override
	protected final void readTag(String name, XmlPullParser parser) throws Exception {
		if ("Result".equals(name)) {
			result = parser.nextText().trim();
		} else if ("Copyright".equals(name)) {
			copyrightText = parser.nextText();
		}
	}
}

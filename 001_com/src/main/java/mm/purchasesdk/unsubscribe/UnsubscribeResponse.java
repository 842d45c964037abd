/*
 * Pull-parses the unsubscribe reply, keeping the text of the ReturnCode, randNum, RespMd5 and
 * ErrorMsg elements and ignoring every other event.
 */
package mm.purchasesdk.unsubscribe;

import java.io.ByteArrayInputStream;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.message.BaseResponse2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UnsubscribeResponse extends BaseResponse2{
	private String randNum;
	private String respMd5;
	@Override
	public final boolean parse2(String xmlContent) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(xmlContent.getBytes()), "UTF-8");
        // Tag names match case-sensitively, and if a tag repeats, its last text wins. nextText
        // throws if an element holds child tags, and parser errors reach the caller, so true is
        // returned only when the whole document is read.
        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            switch (eventType){
            case XmlPullParser.START_TAG:
                String nodeName = xpp.getName();
                if ("ReturnCode".equals(nodeName)){
                	this.setReturnCode(xpp.nextText());
                }else if ("randNum".equals(nodeName)){
                	this.randNum = xpp.nextText();
                }else if ("RespMd5".equals(nodeName)){
                	this.respMd5 = xpp.nextText();
                }else if("ErrorMsg".equals(nodeName)){
        			// The ErrorMsg text is stored twice: as the error message and as the token id
        			// in DeviceInfo.
        			String tokenId = xpp.nextText();
        			super.setErrorMsg(tokenId);
        			DeviceInfo.setTokenId(tokenId);
                }
                break;
            default:
                break;
            }
        }
		return true;
	}

}

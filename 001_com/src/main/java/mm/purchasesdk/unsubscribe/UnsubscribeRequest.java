/*
 * Builds the XML body of an unsubscribe request from DeviceInfo values, a timestamp in seconds and
 * two signatures. The timestamp is computed once and fed both to its element and to sign, so the
 * same value appears in the message and in the digest input. sidSignature comes from the signature
 * view inherited from BaseRequest.
 */
package mm.purchasesdk.unsubscribe;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.message.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class UnsubscribeRequest extends BaseRequest {
	private final String tag = UnsubscribeRequest.class.getSimpleName();
	@Override
	public final String buildXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			 //初始标签
			serializer.startTag("", "Trusted2UnSubsReq");
			//消息类型
			serializer.startTag("","MsgType");
			serializer.text("Trusted2UnSubsReq");
			serializer.endTag("","MsgType");
			//版本号
			serializer.startTag("","Version");
			serializer.text(DeviceInfo.getChannelId());
			serializer.endTag("","Version");
			//服务代码
			serializer.startTag("","PayCode");
			serializer.text(DeviceInfo.getProductId());
			serializer.endTag("","PayCode");
			//AppId
			serializer.startTag("","AppID");
			serializer.text(DeviceInfo.getAppId());
			serializer.endTag("","AppID");
			//时间戳
			serializer.startTag("","Timestamp");
			// Milliseconds are divided by 1000 and truncated, so 1999 ms gives "1".
			String timestamp = Long.valueOf(Calendar.getInstance().getTimeInMillis()/1000).toString();
			serializer.text(timestamp);
			serializer.endTag("","Timestamp");
			//渠道号
			serializer.startTag("","ChannelID");
			serializer.text(DeviceInfo.getUserName());
			serializer.endTag("","ChannelID");
			//签名
			serializer.startTag("", "Signature");
			serializer.text(sign(timestamp));
			serializer.endTag("", "Signature");
			serializer.startTag("", "sidSignature");
			serializer.text(this.getSignView().getUserSignature());
			serializer.endTag("", "sidSignature");
			//结束标签
			serializer.endTag("","Trusted2UnSubsReq");
			serializer.endDocument();
		} catch (Exception e) {
			// On failure the result code is set to 117 and whatever was written so far is still
			// returned, which may be an incomplete document.
			LogProxy.logException(tag, "create QueryRequest xml file failed!!", e);
			PurchaseMessages.setLastResultCode(117);
		}
		return writer.toString();
	}
	/**
	 * The digest input is appId&productId&appKey&timestamp&userName, e.g. "a&p&k&1700000000&u".
	 * Returns null when the digest is null.
	 */
	private static String sign(String mycom){
		StringBuilder sbDeal = new StringBuilder(DeviceInfo.getAppId());
		sbDeal.append("&").append(DeviceInfo.getProductId()).append("&").append(DeviceInfo.getAppKey()).append("&").append(mycom).append("&").append(DeviceInfo.getUserName());
		byte[] buff = IdentifyApp.digest(sbDeal.toString());
		if(buff == null){
			return null;
		}
		else{
			//转为大写十六进制后再做 base64 编码
			StringBuffer  strBuff = new StringBuffer("");
			int value;
			// Each byte becomes two hex digits: a negative byte is shifted into 0..255, so -1
			// becomes 255 and "ff", and values under 16 get a leading zero, so 10 becomes "0a".
			for(int i = 0; i < buff.length; i++){
				value = buff[i];
				if(value<0){
					value = value + 256;
				}
				if(value<16){
					strBuff.append("0");
				}
				strBuff.append(Integer.toHexString(value));
			}
			 
			// The base64 input is the ASCII text of the uppercased hex, not the raw digest bytes.
			return IdentifyApp.base64encode(strBuff.toString().toUpperCase().getBytes());
		}
	}
}

/*
 * Builds the XML body of the authorisation request that AuthManager hands to its billing steps.
 * Almost every value comes from DeviceInfo, plus a signature over a seconds timestamp and a static
 * mark from AppIdentifier built from that same timestamp. The caller sets subsNumb and nextCycle
 * before buildXml writes the Trusted3AuthReq element in a fixed tag order. On failure buildXml
 * returns null and leaves a code in errorCode. Building clears DeviceInfo's session id, so its
 * value reaches EXDATA only once.
 */
package mm.purchasesdk.auth;

import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.device.CommUtil;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.AppIdentifier;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.message.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 认证请求消息。
 *
 */
public class AuthRequest extends BaseRequest
{
	private final String TAG = AuthRequest.class.getSimpleName();

	/**
	 * Sent as SubsNumb. AuthManager replaces the default with the device request type.
	 */
	private String subsNumb = "1";
	
	/**
	 * Sent as IsNextCycle, always "1" or "0".
	 */
	private String nextCycle = "0";
	
	/**
	 * 构造方法。
	 * 
	 * 
	 */
	public AuthRequest()
	{

	}
	
	public final void setNextCycle(Boolean blnCycle)
	{
		// blnCycle is unboxed here, so a null Boolean throws NullPointerException.
		if(blnCycle)
		{
			nextCycle = "1";
		}
		else
		{
			nextCycle = "0";
		}
	}
	
	public final void setSubsNumb(String subsNumb)
	{
		this.subsNumb = subsNumb;
	}

	/**
	 * Set to 243 when the static mark cannot be built and to 117 on any serializer exception. A
	 * successful build does not reset it.
	 */
	int errorCode;

	/**
	 * 创建xml消息。
	 * 
	 * 
	 * @see mm.purchasesdk.message.BaseRequest#buildXml()
	 * 
	 */
	@Override
	public final String buildXml()
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			// Elements follow in this fixed order. The two empty BracketID elements and the
			// constants SessionID "0" and osid "1" are part of that layout.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Trusted3AuthReq");
			{
				// 消息类型
				serializer.startTag("", "MsgType");
				serializer.text("Trusted3AuthReq");
				serializer.endTag("", "MsgType");
				// 版本
				serializer.startTag("", "Version");
				serializer.text(DeviceInfo.getChannelId());
				serializer.endTag("", "Version");
				serializer.startTag("", "BracketID");
				serializer.text("");
				serializer.endTag("", "BracketID");	
				serializer.startTag("", "SessionID");
				serializer.text("0");
				serializer.endTag("", "SessionID");
				//系统OSID
				serializer.startTag("", "osid");
				serializer.text("1");
				serializer.endTag("", "osid");
				// 操作系统版本
				serializer.startTag("", "OSInfo");
				serializer.text(DeviceInfo.getOsVersion());
				serializer.endTag("", "OSInfo");
				// 支付代码
				serializer.startTag("", "PayCode");
				serializer.text(DeviceInfo.getProductId());
				serializer.endTag("", "PayCode");
				// 应用ID
				serializer.startTag("", "AppID");
				serializer.text(DeviceInfo.getAppId());
				serializer.endTag("", "AppID");
				serializer.startTag("", "BracketID");
				serializer.text("");
				serializer.endTag("", "BracketID");
				serializer.startTag("", "ProgramId");
				serializer.text(DeviceInfo.getPayUrl());
				serializer.endTag("", "ProgramId");
		        //是否下一个计费周期
				serializer.startTag("", "IsNextCycle");
				serializer.text(nextCycle);
				serializer.endTag("", "IsNextCycle");
		       // 时间戳
				serializer.startTag("", "Timestamp");
				Calendar cal = Calendar.getInstance();
				// Whole seconds since the epoch: 5999 ms becomes "5". This exact string feeds the
				// Timestamp element, the signature and the static mark.
				String timestamp = Long.valueOf(cal.getTimeInMillis() / 1000).toString();
				serializer.text(timestamp);
				serializer.endTag("", "Timestamp");
				// Signature
				String strSignature = sign(timestamp);
				serializer.startTag("", "Signature");
				serializer.text(strSignature);
				serializer.endTag("", "Signature");
				serializer.startTag("", "SubsNumb");
				serializer.text(subsNumb);
				serializer.endTag("", "SubsNumb");
				//Mcc_mnc
				serializer.startTag("", "MccMnc");
				serializer.text(DeviceInfo.getImsiPrefix());
				serializer.endTag("", "MccMnc");
				// UA信息
				serializer.startTag("", "UAInfo");
				serializer.text(DeviceInfo.getDeviceModel());
				serializer.endTag("", "UAInfo");
				//交易流水号
				serializer.startTag("", "TradeID");
				serializer.text(DeviceInfo.getOrderPrefix());
				serializer.endTag("", "TradeID");
				// 静态特征码
				serializer.startTag("", "StaticMark");
				// Success is judged by getLastError rather than the returned string. Any non-zero
				// error sets 243 and returns null, and the half-written writer is discarded.
				String trustTree = AppIdentifier.getTrustInfo(timestamp);
				if (AppIdentifier.getLastError() == 0)
				{
					LogProxy.logInfo(TAG, "Static Mark->" + trustTree);
					serializer.text(trustTree);
				}
				else
				{
					errorCode = 243;
					LogProxy.logError(TAG, "create static mark failed.code=" + errorCode);
					return null;
				}
				serializer.endTag("", "StaticMark");

				// 用户类型
				serializer.startTag("", "UserType");
				serializer.text(DeviceInfo.getChannelCode());
				serializer.endTag("", "UserType");
				// 网络信息
				serializer.startTag("", "NetInfo");
				serializer.text(DeviceInfo.getNetworkTypeName());
				serializer.endTag("", "NetInfo");
				// 程序签名hash
				serializer.startTag("", "programHash");
				serializer.text("");
				serializer.endTag("", "programHash");
				// IMSI号
				serializer.startTag("", "imsi");
				serializer.text(DeviceInfo.getImsi());
				serializer.endTag("", "imsi");
				// IMEI号
				serializer.startTag("", "imei");
				serializer.text(DeviceInfo.getAppName());
				serializer.endTag("", "imei");
				// 渠道ID
				serializer.startTag("", "ChannelID");
				serializer.text(DeviceInfo.getUserName());
				serializer.endTag("", "ChannelID");
				// 用户签名
				serializer.startTag("", "sidSignature");
				serializer.text(getSignView().getUserSignature());
				serializer.endTag("", "sidSignature");
				// 平台验证密文
				serializer.startTag("", "ApData");
				// The app public key, order prefix and app key are joined without separators
				// before DeviceInfo.md5Hex.
				String strData = CommUtil.getAppPublicKey() + DeviceInfo.getOrderPrefix() + DeviceInfo.getAppKey();
				strData = DeviceInfo.md5Hex(strData);
				serializer.text(strData);
				Log.e(TAG, strData);
				serializer.endTag("", "ApData");
				// 扩展字段
				serializer.startTag("", "EXDATA");
				// With no session id, EXDATA is written as an empty element.
				if (DeviceInfo.getSessionId() != null)
				{
					serializer.text(DeviceInfo.getSessionId());
				}
				serializer.endTag("", "EXDATA");
				
				// Cleared after use, so a second buildXml sends an empty EXDATA unless the id is
				// set again.
				DeviceInfo.setSessionId("");
			}
			serializer.endTag("", "Trusted3AuthReq");
			serializer.endDocument();
		}
		catch (Exception e)
		{
			// Any exception from the serializer or the DeviceInfo calls gives null with code 117.
			LogProxy.logException(TAG, "create AuthRequest xml file failed!!", e);
			errorCode = 117;
			return null;
		}
		return writer.toString();
	}

	/**
	 * 创建签名信息。
	 * 
	 * @return
	 *  签名信息
	 * 
	 */
	private String sign(String timestamp)
	{
		// Fields are joined by "&" in this order: appId&payUrl&appKey&timestamp&userName.
		StringBuilder toBeSignedStr = new StringBuilder(DeviceInfo.getAppId());
		toBeSignedStr.append("&");
		toBeSignedStr.append(DeviceInfo.getPayUrl());
		toBeSignedStr.append("&");
		toBeSignedStr.append(DeviceInfo.getAppKey());
		toBeSignedStr.append("&");
		toBeSignedStr.append(timestamp);
		toBeSignedStr.append("&");
		toBeSignedStr.append(DeviceInfo.getUserName());

		// A null signature makes sign return null, and that value then goes to the Signature
		// element.
		byte[] bSignature = IdentifyApp.createSignature(toBeSignedStr.toString());
		if(bSignature == null)
		{			
			LogProxy.logError(TAG, "create signature failed.");
			return null; 
		}
		StringBuffer strSignature = new StringBuffer("");
		for(int n = 0; n < bSignature.length; n++)
		{
			// Each byte becomes two hex digits: a negative byte is lifted by 256 (-1 gives 255,
			// "ff"), and values below 16 get a leading zero (10 gives "0a").
			int v = bSignature[n];
			if((v) < 0)
			{
				v += 256;
			}

			if(v < 16)
			{
				strSignature.append("0");
			}

			strSignature.append(Integer.toHexString(v));
		}
		String strSign = strSignature.toString();
		// Bytes -1 and 10 end as "FF0A". This upper-case hex text, not the raw signature bytes, is
		// what gets base64-encoded.
		strSign = strSign.toUpperCase();
		return IdentifyApp.base64encode(strSign.getBytes());
	}
}

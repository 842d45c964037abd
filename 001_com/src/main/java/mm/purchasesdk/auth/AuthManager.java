/*
 * Runs the purchase authorisation check by passing one request/response pair through two
 * BillingStep instances in turn, LocalDataStore then PurchaseQueryClient. The outcome has three
 * values: true when a step authorises, false when return code "2" or "6" supplies data for a
 * confirmation screen, and null on failure. On success, values from the response are written back
 * into DeviceInfo. On confirmation, they fill the given ItemInfo. A second path pull-parses an
 * authorisation XML document into an AuthInfo record.
 */
package mm.purchasesdk.auth;

import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.billing.ItemInfo;
import mm.purchasesdk.billing.OrderData;
import mm.purchasesdk.copyright.CopyrightLoader;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.AppIdentifier;
import mm.purchasesdk.network.BillingStep;
import mm.purchasesdk.network.LocalDataStore;
import mm.purchasesdk.network.PurchaseQueryClient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 向服务器申请购买应用的权限。
 *
 */
public class AuthManager
{
	private static final String TAG = AuthManager.class.getSimpleName();
	
	/**
	 * 构造方法。
	 * 
	 */
	public AuthManager()
	{

	}

	/**
	 * 对应用进行认证。
	 * 
	 * @param item
	 *  应用信息
	 * @return
	 *  认证通过返回true，需要用户确认返回false，失败返回null
	 * 
	 */
	public static Boolean checkAuth(ItemInfo item)
	{
		// Order matters: the same authReq and authResp objects go to each step, so a later step
		// sees whatever an earlier one left in authResp.
		ArrayList<BillingStep> steps = new ArrayList<BillingStep>();
		steps.add(new LocalDataStore());
		steps.add(new PurchaseQueryClient());
		AuthRequest authReq = new AuthRequest();
		AuthResponse authResp = new AuthResponse();

		// Both request fields are set once before the loop and reused by every step.
		int requestType = DeviceInfo.getRequestType();
		authReq.setSubsNumb(requestType + "");

		Boolean blnCycle = DeviceInfo.getEnabled();
		authReq.setNextCycle(blnCycle);

		for (BillingStep step : steps)
		{
			try
			{
				if(step.checkAuth(authReq, authResp))
				{
					
					// The order id, trade id and valid date go into DeviceInfo. AuthRequest later
					// reads getOrderPrefix back for its TradeID and ApData elements.
					DeviceInfo.setServiceId(authResp.getOrderId());
					DeviceInfo.setOrderPrefix(authResp.getTradeID());
					DeviceInfo.setCpId(authResp.getValidDate());
					return true;
				}
				else
				{

					// Codes "2" and "6" both build the item and return false. They differ only in
					// the visibility flag set below.
					if(authResp.getReturnCode() != null && 
							(authResp.getReturnCode().equals("2") || authResp.getReturnCode().equals("6")))
					{
						
						String dyQuestion = authResp.getDynamicQuest();
						LogProxy.logInfo(TAG,"dyQuestion-->"+dyQuestion);
						// An empty or missing dynamic question turns AppIdentifier off. Otherwise
						// the question and session id are passed to gatherSignature.
						if(dyQuestion == null || dyQuestion.equals(""))
						{
							AppIdentifier.enabled = false;
						}
						else
						{
							AppIdentifier.enabled = true;
							AppIdentifier.gatherSignature(dyQuestion, authResp.getSessionID());
						}
					 
						// b is false for "6" and true for "2".
						Boolean b = authResp.getReturnCode().equals("6")?false:true;
						
						byte[] bDecod ;

						try
						{
							// A null check code or bad base64 ends the whole check with null,
							// without trying the next step.
							bDecod = AppIdentifier.base64Decode(new String(authResp.getCheckCode().getBytes()));
						}
						catch(Exception e1)
						{		
							LogProxy.logError(TAG, "base 64 decrypt license file failure"+e1.toString());
							return null;
						}

						// BitmapFactory.decodeByteArray yields null for bytes it cannot decode, so
						// the icon may be null.
						item.setIcon(BitmapFactory.decodeByteArray(bDecod, 0, bDecod.length));
						item.setName(authResp.getCheckID());
						item.setAppId(authResp.getSessionID());
						// enabled is true only when the pay-pass status is exactly "1".
						item.setEnabled(authResp.getPayPassStatus().equals("1"));
						
						String strSMSCodeSwitch = authResp.getSmsCodeSwitch();
						// Any switch value other than "0" sets loading. AuthResponse defaults the
						// switch to "0" when the tag is absent.
						item.setLoading(strSMSCodeSwitch.equals("0") ? false : true);
						
						item.setDescription(DeviceInfo.getProductId());
						item.setDetail(CopyrightLoader.getCopyright().contentSignature.programId);
						item.setVisible(b);
						item.setClickable(DeviceInfo.isDebugEnabled());

						// Without parsed paycode info the confirmation data is incomplete, so
						// result code 273 is recorded and null returned.
						OrderData orderData = authResp.getPaycodeInfo();
						if(orderData == null)
						{
							PurchaseMessages.setLastResultCode(273);
							return null;
						}
						item.setOrderData(orderData);
						
						item.setToken(authResp.getPromptMsg());
						item.setSign(authResp.getPromptUrl());
						return false;
					}
					else if(authResp.getReturnCode() == null)
					{
						// A null return code means the step gave no answer, so the next step is
						// tried. Any other code returns null at once.
						continue;
					}
					else
					{
						return null;
					}
				}
			}
			catch (BillingException e)
			{
				// A BillingException records code 115 and moves on to the next step. If the last
				// step throws, the loop ends and null is returned.
				PurchaseMessages.setLastResultCode(115);
				LogProxy.logError(TAG, "checkAuth failure "+e.toString());
			}
		}

		// Reached when every step either threw or left the return code null.
		return null;
	}

	/**
	 * 解析认证消息信息
	 * 
	 * @param parser
	 *  XmlPullParser对象
	 *        
	 * @return
	 * @throws Exception
	 * 
	 */
	private static AuthInfo parseAuthInfo(XmlPullParser parser) throws Exception
	{
		// authInfo stays null until an MM_User_Authorization start tag is seen, so field tags are
		// only expected inside it. A second root tag would start a fresh record.
		AuthInfo authInfo = null;
		int eventType = parser.getEventType();
		for(; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
		{
			switch(eventType)
			{
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if("MM_User_Authorization".equals(name))
				{
					authInfo = new AuthInfo();
				}
				else if("IMEI".equals(name))
				{
					authInfo.imei = parser.nextText();
				}
				else if("IMSI".equals(name))
				{
					authInfo.imsi = parser.nextText();
				}
				else if("mobile_phone".equals(name))
				{
					authInfo.mobilePhone = parser.nextText();
				}
				else if("APPUID".equals(name))
				{
					authInfo.appUid = parser.nextText();
				}
				else if("cotnentID".equals(name))
				{
					authInfo.contentId = parser.nextText();
				}
				else if("PayCode".equals(name))
				{
					authInfo.payCode = parser.nextText();
				}
				else if("order_time".equals(name))
				{
					authInfo.orderTime = parser.nextText();
				}
				else if("notBeforetime".equals(name))
				{
					// The text is parsed as yyyyMMddHHmmss in the default time zone and stored as
					// epoch milliseconds. A malformed value throws ParseException out of the
					// method.
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					authInfo.notBeforeTime = df.parse(parser.nextText()).getTime();
					LogProxy.logInfo("AUTH_XML", "before: " + authInfo.notBeforeTime);
				}
				else if("notAftertime".equals(name))
				{
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					authInfo.notAfterTime = df.parse(parser.nextText()).getTime();
					LogProxy.logInfo("AUTH_XML", "after: " + authInfo.notAfterTime);
				}
				else if("digestAlg".equals(name))
				{
					authInfo.digestAlg = parser.nextText();
				}
				else if("digest".equals(name))
				{
					authInfo.digest = parser.nextText();
				}
				else if("timestamp".equals(name))
				{
					authInfo.timestamp = parser.nextText();
				}
				else if("SignatureValue".equals(name))
				{
					authInfo.signatureValue = parser.nextText();
				}
				break;
			}
		}

		// A record without APPUID is treated as absent. Callers get null both when there is no
		// root tag and when APPUID is missing.
		if(authInfo != null && authInfo.appUid == null)
		{
			authInfo = null;
		}
		return authInfo;
	}
	
	/**
	 * 根据xml解析认证信息。
	 * 
	 * @param xmlBin
	 *  xml信息的字节数组
	 * @param encode
	 *  字符编码
	 * @return
	 * @throws Exception
	 * 
	 */
	public static AuthInfo parseAuthBytes(byte[] xmlBin, String encode) throws Exception
	{
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// encode is the input encoding given to the pull parser. A null value lets the parser
		// detect it.
		parser.setInput(new ByteArrayInputStream(xmlBin), encode);
		return parseAuthInfo(parser);
	}
}

/*
 * Holds the fields of the authorisation response and fills them in parse2 by pull-parsing the
 * response text one start tag at a time. The PaycodeInfo element is cut from the raw text and
 * parsed again with a DOM parser into an OrderData. Each Item in it carries a label, a value and a
 * display colour. SmsCodeSwitch, AllPayWay and ErrorMsg are also pushed straight into DeviceInfo
 * as they are read. AuthManager reads the getters after a billing step has run.
 */
package mm.purchasesdk.auth;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mm.purchasesdk.billing.OrderData;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.dialog.InfoEntry;
import mm.purchasesdk.message.BaseResponse2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 认证回应消息。
 * 
 *
 */
public final class AuthResponse extends BaseResponse2
{
	private String sessionID;
	private String multiSubs;
	private String feeRemind; 
	// 支付密码状态
	private String payPassStatus; 
	private String randNum;
	private String dynamicQuest; 
	private String checkID; 
	private String checkCode;
	//订单流水号
	private String orderID;
	// 短信验证码开关
	private String smsCodeSwitch = "0";

	/**
	 * Filled from the RespMd5 tag.
	 */
	private String respMd5 = "";
	
	/**
	 * Raw text from the first <PaycodeInfo> through the first </PaycodeInfo>, kept from the last
	 * parse.
	 */
	private String paycodeInfoXml = "";
	
	//计费信息
	private OrderData paycodeInfo = null;
	
	/**
	 * Stays empty unless a TradeID tag supplies text.
	 */
	private String tradeID = "";
	
	private String promptMsg = "";
	
	private String promptUrl = "";
	
	/**
	 * Filled from the OnderValidDate tag. AuthManager stores it through DeviceInfo.setCpId.
	 */
	private String validDate = "";
	
	public final String getValidDate()
	{
		return validDate;
	}
	
	public final OrderData getPaycodeInfo()
	{
		return paycodeInfo;
	}

	public final String getPromptMsg()
	{
		return promptMsg;
	}
	
	public final String getPromptUrl()
	{
		return promptUrl;
	}

	public final String getTradeID()
	{
		return tradeID;
	}
	
	public final String getDynamicQuest()
	{
		// Logs the question on every read.
		LogProxy.logInfo("AuthResponse","Dynamic Question->" + dynamicQuest);
		return dynamicQuest;
	}
	
	public final String getSessionID()
	{
		return sessionID;
	}
	
	public final String getCheckID()
	{
		return checkID;
	}
	
	public final String getCheckCode()
	{
		return checkCode;
	}
	
	public final String getPayPassStatus()
	{
		return payPassStatus;
	}
	
	@Override
	public final String getOrderId()
	{
		// orderID is set both by the OrderID tag and by setOrderId, so whichever runs last wins.
		return orderID;
	}
	
	@Override
	public final void setOrderId(String orderId)
	{
		orderID = orderId;
	}
	
	public final String getSmsCodeSwitch()
	{
		return smsCodeSwitch;
	}
	
	/**
	 * XML解析
	 * 
	 * @see mm.purchasesdk.message.BaseResponse2#parse2(java.lang.String)
	 * 
	 */
	@Override
	public final boolean parse2(String text) throws Exception
	{
		XmlPullParserFactory factory = null;
		// 获取pull的工厂实例
		factory = XmlPullParserFactory.newInstance();
		// 从factory获取pull解析器
		XmlPullParser parser = factory.newPullParser();
		// The text is fed to the parser as bytes declared as UTF-8.
		parser.setInput(new ByteArrayInputStream(text.getBytes()), "utf-8");
		// 获取第一个事件
		int eventType = parser.getEventType();
		// 利用while循环将parser的流进行整体读取
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			switch(eventType)
			{
			case XmlPullParser.START_TAG:
				// 每到一个节点（tag），就判断是否与自定义的Tag相同，进行相应的取值
				String name = parser.getName();
				if("ReturnCode".equals(name))
				{
					// nextText moves the parser to the element's end tag, so the next() at the
					// bottom continues after that element.
					setReturnCode(parser.nextText());
				}
				else if("SessionID".equals(name))
				{
					sessionID = parser.nextText();
				}
				else if("FeeRemind".equals(name))
				{
					feeRemind = parser.nextText();
				}
				else if("CheckID".equals(name))
				{
					checkID = parser.nextText();
				}
				else if("CheckCode".equals(name))
				{
					checkCode = parser.nextText();
				}
				else if("PayPassStatus".equals(name))
				{
					payPassStatus = parser.nextText();
				}
				else if("SessionID".equals(name))
				{
					sessionID = parser.nextText();
				}
				else if("MultiSubs".equals(name))
				{
					multiSubs = parser.nextText();
				}
				else if("OrderID".equals(name))
				{
					orderID = parser.nextText();
				}
				else if("randNum".equals(name))
				{
					randNum = parser.nextText();
				}
				else if("DynamicQuest".equals(name))
				{
					dynamicQuest = parser.nextText();
				}
				else if("SmsCodeSwitch".equals(name))
				{
					smsCodeSwitch = parser.nextText();
					// The switch is also handed to DeviceInfo.setOperatorEnabled, so it is visible
					// beyond this object.
					DeviceInfo.setOperatorEnabled(smsCodeSwitch);
				}
				else if("OnderValidDate".equals(name))
				{
					validDate = parser.nextText();
				}
				else if("TradeID".equals(name))
				{
					String temp = parser.nextText();
					// nextText gives empty text for an empty element, so an empty TradeID still
					// replaces the default.
					if(temp != null)
					{
						tradeID = temp;
					}
				}
				else if("PaycodeInfo".equals(name))
				{
					// Precondition: the raw text must contain a literal <PaycodeInfo> and
					// </PaycodeInfo>. The substring covers the first such pair, end tag included.
					paycodeInfoXml = text.substring(text.indexOf("<PaycodeInfo>"), text.indexOf("</PaycodeInfo>")+"</PaycodeInfo>".length());
					
					try
					{
						// Only configuration and SAX errors are swallowed here, leaving
						// paycodeInfo null. An IOException still propagates out of parse2.
						// AuthManager then records 273 and returns null.
						paycodeInfo = parsePaycodeInfo(paycodeInfoXml);
					}
					catch (ParserConfigurationException e1)
					{
						e1.printStackTrace();
					}
					catch (SAXException e1)
					{
						e1.printStackTrace();
					}
				}
				else if("PromptMsg".equals(name))
				{
					promptMsg = parser.nextText();
				}
				else if("PromptUrl".equals(name))
				{
					promptUrl = parser.nextText();
				}
				else if("RespMd5".equals(name))
				{
					respMd5 = parser.nextText();
				}
				else if("AllPayWay".equals(name))
				{
					// The AllPayWay text goes to DeviceInfo.setCallbackUrl and is not kept here.
					DeviceInfo.setCallbackUrl(parser.nextText());
				}
				else if("ErrorMsg".equals(name))
				{
					String temp = parser.nextText();
					// The error text is kept as the error message and also stored as DeviceInfo's
					// token id.
					setErrorMsg(temp);
					DeviceInfo.setTokenId(temp);		
				}
			default:
				break;
			}
			// 如果xml没有结束，则导航到下一个节点
			eventType = parser.next();
		}

		// Always returns true, so malformed XML shows up only as an exception.
		return true;
	}
	


	
	/**
	 * 计费文档解析方法
	 * @param paycodeInfoXml 计费xml内容
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	private static OrderData parsePaycodeInfo(String paycodeInfoXml) throws ParserConfigurationException, SAXException, IOException
	{
				// Builds an OrderData from three element kinds anywhere under the root: type gives
				// the code, mobile gives the message, and each Item gives one display entry.
				OrderData orderData = new OrderData(); 
		ByteArrayInputStream input = new ByteArrayInputStream(paycodeInfoXml.getBytes());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity expansion and external DTD loading are switched off. A feature the parser lacks
		// is skipped rather than failing the parse.
		setParserFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
		setParserFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setParserFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(input);
		Element root = doc.getDocumentElement();

		NodeList orderTypeElements = root.getElementsByTagName("type");
		// With several type elements the last one wins. A missing or non-numeric id throws
		// NumberFormatException out of parse2.
		for (int n = 0; n < orderTypeElements.getLength(); n++)
		{
			Element node = (Element) orderTypeElements.item(n);
			String str_attr_id = node.getAttribute("id");
			orderData.setCode(new Integer(str_attr_id).intValue());
		}

		NodeList messageElements = root.getElementsByTagName("mobile");
		// As with type, the last mobile id becomes the message.
		for (int n = 0; n < messageElements.getLength(); n++)
		{
			Element node = (Element) messageElements.item(n);
			String str_attr_id = node.getAttribute("id");
			orderData.setMessage(str_attr_id);
		}
		
		InfoEntry itemInfo;
		NodeList itemElements = root.getElementsByTagName("Item");
		for (int n = 0; n < itemElements.getLength(); n++)
		{
			Element node = (Element) itemElements.item(n);
			String str_attr_id = node.getAttribute("id");			
			String str_attr_name = node.getAttribute("name");			
			String str_attr_value = node.getAttribute("value");			
		
			itemInfo = new InfoEntry();
			itemInfo.id = str_attr_id;
			// A name "Price" with value "5" becomes label "Price:" showing "5".
			itemInfo.label = str_attr_name + ":";
			itemInfo.value = str_attr_value;
			// 价格、数量及租期项以橙色突出显示，其余为黑色
			if (itemInfo.id.equals("totalprice") 
					|| itemInfo.id.equals("itemcount")
					|| itemInfo.id.equals("itemprice")
					|| itemInfo.id.equals("renttime"))
			{
				itemInfo.valueColor = 0xFFFF6600;
			}
			else
			{
				itemInfo.valueColor = 0xFF000000;
			}
			// Entries are listed and keyed by the name attribute, not by id.
			orderData.addItem(str_attr_name);
			orderData.putParam(str_attr_name, itemInfo);
		}
		
		return orderData;	
	}

	/**
	 * An unsupported feature is ignored instead of aborting the parse.
	 */
	private static void setParserFeature(DocumentBuilderFactory factory, String feature, boolean value)
	{
		try
		{
			factory.setFeature(feature, value);
		}
		catch (ParserConfigurationException e)
		{
			// 解析器不支持该特性
		}
	}
}

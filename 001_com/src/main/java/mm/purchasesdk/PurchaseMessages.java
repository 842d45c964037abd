/*
 * Turns SDK result codes into user-facing Chinese text. getMessage first returns a token from
 * DeviceInfo when one is set; otherwise it builds, once, a static map from code to ResultMessage
 * and looks the code up. Codes above 104 get their number appended, codes up to 104 return the
 * text alone, and codes not in the map get a generic unknown-error text with the number. A
 * separate static slot keeps the last result code set by callers.
 */
package mm.purchasesdk;

import java.util.HashMap;

import mm.purchasesdk.device.DeviceInfo;

public final class PurchaseMessages {
	/**
	 * Most texts end with a return-code label so the number appended by getMessage follows it.
	 */
	private final static String NET_ERROR_MSG = "尊敬的用户，网络连接失败，暂时无法购买。返回码：";
	private final static String DEVICE_UNBOUND_MSG = "尊敬的用户，设备绑定取消，您将无法购买本应用内商品。";
	private final static String INIT_FAIL_MSG = "尊敬的用户，系统初始化失败，暂时无法购买。返回码：";
	private final static String NET_NOT_CONNECTED_MSG = "尊敬的用户，网络未连接，暂时无法购买。返回码：";
	private final static String NON_CHINA_MOBILE_MSG = "尊敬的用户，该业务不支持非中国移动用户，请更换成中移动的SIM卡或将中移动SIM卡设为主卡。返回码：";
	private final static String NON_GSM_MSG = "尊敬的用户，您所使用的是非GSM手机，暂时无法购买。返回码:";
	private final static String TIMEOUT_MSG = "尊敬的用户，网络连接超时，请重新购买。返回码:";
	private final static String SERVICE_PAUSED_MSG = "尊敬的用户，该业务已暂停，暂时无法订购。返回码:";
	private final static String MONTHLY_LIMIT_MSG = "尊敬的用户，您本月消费的金额已累计超过月限额，暂时无法订购。返回码:";
	private final static String PAYMENT_DISABLED_MSG = "尊敬的用户，您关闭了支付功能，请到MM自服务区打开支付功能后再继续购买。返回码:";
	private final static String UNTRUSTED_SOURCE_MSG = "尊敬的用户，应用不是来自可信的下载源，请重新下载。返回码:";
	private final static String NETWORK_SECURITY_MSG = "尊敬的用户，网络环境安全，请支付。返回码:";
	private final static String TOO_FREQUENT_MSG = "尊敬的用户，您订购太频繁，请稍后再试！返回码:";
	private final static String QUANTITY_LIMIT_MSG = "尊敬的用户，您所订购商品的数量超出限制，请重新订购。返回码:";
	private final static String DAILY_LIMIT_MSG = "尊敬的用户，您今天消费的金额已累计超过今日限额，暂时无法订购。返回码:";
	private final static String BALANCE_LOW_MSG = "尊敬的用户，您目前话费余额不足，请充值后在继续购买本应用内商品。返回码";
	private final static String CAPTCHA_ERROR_MSG = "尊敬的用户，验证码输入错误，请重新订购。返回码:";
	private final static String PASSWORD_ERROR_MSG = "尊敬的用户，支付密码错误，请重新输入。返回码：";
	private final static String SIM_CHANGED_MSG = "尊敬的用户，由于您手机SIM卡变更，请你重新订购。返回码：";
	private final static String SMS_CODE_ERROR_MSG = "尊敬的用户，短信验证码输入错误，支付失败。返回码:";
	private final static String PRODUCT_NOT_FOUND_MSG = "尊敬的用户，该商品不存在，暂时无法订购。返回码:";
	private final static String UNSUBSCRIBE_FAIL_MSG = "尊敬的用户，网络连接失败，暂时无法退订。返回码：";

	/**
	 * Built lazily on the first getMessage call that reaches the table and kept for the process;
	 * keys are autoboxed Integers.
	 */
	private static HashMap messageMap = null;
	/**
	 * Only read and written through the two accessors at the end; getMessage does not use it.
	 */
	private static int lastResultCode = 0;

	public static String getMessage(int code) {

		// Prints the code to standard output on every call, before any branch.
		System.out.println("code=" + code);

		// A non-blank token replaces the whole table lookup, so no map text is used while a token
		// is set.
		String tokenId = DeviceInfo.getTokenId();
		if (tokenId != null && tokenId.trim().length() > 0) {
			// Success codes 100 to 104 return the token alone; any other code, say 121, gives the
			// token, a return-code label and "121".
			if (code == 104 || code == 101 || code == 102 || code == 100
					|| code == 103) {
				return tokenId;
			} else {
				return tokenId + "返回码：" + code;
			}
		}
		// The table is filled once; later calls skip straight to the lookup.
		if (messageMap == null) {
			messageMap = new HashMap();
			// Both ResultMessage arguments are the same string in every entry, so description
			// equals that string whatever argument it comes from.
			messageMap.put(100, new ResultMessage("初始化成功", "初始化成功"));
			messageMap.put(101, new ResultMessage("查询成功", "查询成功"));
			messageMap.put(102, new ResultMessage("尊敬的用户，商品购买成功",
					"尊敬的用户，商品购买成功"));
			messageMap.put(103, new ResultMessage("退订成功", "退订成功"));
			messageMap.put(104, new ResultMessage("尊敬的用户，该商品已经购买。",
					"尊敬的用户，该商品已经购买。"));

			// Many codes share NET_ERROR_MSG; only the appended number tells them apart to the
			// user.
			messageMap.put(121, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(210, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(211, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(212, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(214, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(213, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(215, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(221, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(218, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(219, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(216, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(217, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(220, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			// This text has no return-code label, so for 222 the number is appended right after
			// the sentence.
			messageMap.put(222, new ResultMessage(DEVICE_UNBOUND_MSG,
					DEVICE_UNBOUND_MSG));

			messageMap
					.put(120, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));
			messageMap.put(110, new ResultMessage(NET_NOT_CONNECTED_MSG,
					NET_NOT_CONNECTED_MSG));
			messageMap.put(111, new ResultMessage(NON_CHINA_MOBILE_MSG,
					NON_CHINA_MOBILE_MSG));
			messageMap
					.put(112, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));
			messageMap
					.put(113, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));
			messageMap.put(114, new ResultMessage(NON_GSM_MSG, NON_GSM_MSG));
			messageMap.put(115, new ResultMessage(TIMEOUT_MSG, TIMEOUT_MSG));
			messageMap
					.put(116, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));

			messageMap
					.put(300, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));

			messageMap
					.put(117, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));
			messageMap
					.put(118, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));
			messageMap
					.put(119, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));

			messageMap
					.put(200, new ResultMessage(INIT_FAIL_MSG, INIT_FAIL_MSG));

			messageMap
					.put(501, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(502, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(503, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(504, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(505, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			// Code 0 is in the table, but since 0 is not above 104 it returns NET_ERROR_MSG with
			// no number attached.
			messageMap.put(0, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			messageMap
					.put(506, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(507, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(508, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(509, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(510, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(511, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(512, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			// Codes 240, 244, 265, 275 and 427 use NETWORK_SECURITY_MSG; the rest of their ranges
			// fall back to NET_ERROR_MSG.
			messageMap.put(275, new ResultMessage(NETWORK_SECURITY_MSG,
					NETWORK_SECURITY_MSG));
			messageMap
					.put(276, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(277, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			messageMap.put(240, new ResultMessage(NETWORK_SECURITY_MSG,
					NETWORK_SECURITY_MSG));
			messageMap
					.put(241, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(242, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(243, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(244, new ResultMessage(NETWORK_SECURITY_MSG,
					NETWORK_SECURITY_MSG));
			messageMap
					.put(245, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(246, new ResultMessage(SERVICE_PAUSED_MSG,
					SERVICE_PAUSED_MSG));
			messageMap.put(247, new ResultMessage(PRODUCT_NOT_FOUND_MSG,
					PRODUCT_NOT_FOUND_MSG));
			messageMap
					.put(248, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(249, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(250, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(251, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(252, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(253, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(254,
					new ResultMessage(SIM_CHANGED_MSG, SIM_CHANGED_MSG));
			messageMap
					.put(255, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(256, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(257, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(258, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(259, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(260, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap.put(261, new ResultMessage(TOO_FREQUENT_MSG,
					TOO_FREQUENT_MSG));
			messageMap
					.put(262, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(263, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(264, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(265, new ResultMessage(NETWORK_SECURITY_MSG,
					NETWORK_SECURITY_MSG));
			
			messageMap.put(266, new ResultMessage(QUANTITY_LIMIT_MSG,
					QUANTITY_LIMIT_MSG));
			
			messageMap
					.put(267, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(268, new ResultMessage(PAYMENT_DISABLED_MSG,
					PAYMENT_DISABLED_MSG));
			messageMap.put(269, new ResultMessage(UNTRUSTED_SOURCE_MSG,
					UNTRUSTED_SOURCE_MSG));
			
			messageMap.put(270, new ResultMessage(DAILY_LIMIT_MSG,
					DAILY_LIMIT_MSG));
			messageMap.put(271, new ResultMessage(BALANCE_LOW_MSG,
					BALANCE_LOW_MSG));
			
			messageMap
					.put(272, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(273, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap.put(274, new ResultMessage(MONTHLY_LIMIT_MSG,
					MONTHLY_LIMIT_MSG));
			
			messageMap
					.put(278, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(279, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(280, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			messageMap
					.put(400, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			// Above 104, so this returns the text followed directly by "401".
			messageMap.put(401, new ResultMessage("支付结果，取消支付", "支付结果，取消支付"));
			messageMap
					.put(402, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap.put(403, new ResultMessage(CAPTCHA_ERROR_MSG,
					CAPTCHA_ERROR_MSG));
			
			messageMap.put(404, new ResultMessage(PASSWORD_ERROR_MSG,
					PASSWORD_ERROR_MSG));
			
			messageMap
					.put(405, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(406, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap
					.put(408, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(409, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(410, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(411, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(412, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(413, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(414, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(415, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(416, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap.put(417, new ResultMessage(QUANTITY_LIMIT_MSG,
					QUANTITY_LIMIT_MSG));
			
			messageMap
					.put(418, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(419, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap.put(420, new ResultMessage(SMS_CODE_ERROR_MSG,
					SMS_CODE_ERROR_MSG));
			messageMap
					.put(421, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			
			messageMap
					.put(423, new ResultMessage(DAILY_LIMIT_MSG, DAILY_LIMIT_MSG));
			messageMap
					.put(424, new ResultMessage(MONTHLY_LIMIT_MSG, MONTHLY_LIMIT_MSG));
			
			messageMap
					.put(425, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(426, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			messageMap.put(427, new ResultMessage(NETWORK_SECURITY_MSG,
					NETWORK_SECURITY_MSG));
			
			messageMap
					.put(428, new ResultMessage(BALANCE_LOW_MSG, BALANCE_LOW_MSG));

			messageMap.put(429, new ResultMessage(PAYMENT_DISABLED_MSG,
					PAYMENT_DISABLED_MSG));
			
			messageMap
					.put(430, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(431, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(432, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(433, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(434, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			messageMap
					.put(230, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(231, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(232, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));
			messageMap
					.put(233, new ResultMessage(NET_ERROR_MSG, NET_ERROR_MSG));

			// Codes 460 to 469 all map to UNSUBSCRIBE_FAIL_MSG, added in a different order from
			// their numbers.
			messageMap.put(460, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(461, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(463, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(464, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(466, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(467, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(462, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(468, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
			messageMap.put(469, new ResultMessage(UNSUBSCRIBE_FAIL_MSG,
					UNSUBSCRIBE_FAIL_MSG));
		}
		// get is called twice on the same key; a code with no entry falls through to the
		// unknown-error text.
		if (messageMap.get(code) != null) {
			String message = ((ResultMessage) messageMap.get(code)).description;
			// 100 to 104 return the text alone; 121 returns NET_ERROR_MSG followed by "121".
			if (code > 104) {
				return message + code;
			}
			return message;
		}
		// Any code without an entry, such as 999 or 407, gives the unknown-error text ending in
		// that number.
		return "尊敬的用户，未知错误。返回码：" + code;
	}

	/**
	 * Plain static store with no locking; a later call overwrites the earlier value.
	 */
	public static void setLastResultCode(int code) {
		lastResultCode = code;
	}

	/**
	 * Returns 0 until setLastResultCode is first called.
	 */
	public static int getLastResultCode() {
		return lastResultCode;
	}
}

/*
 * Holds the known parameters for a one-click payment and builds them from a list of ParamItem
 * name/value pairs. parse walks the list once and copies each value into the field whose key
 * matches exactly, case included. Unknown names are skipped, and a repeated name keeps its last
 * value.
 */
package com.fentenix.fastpay.task.items;

import com.fentenix.fastpay.message.base.ParamItem;

import java.util.ArrayList;

/**
 * 静默支付参数-已知参数处理对象
 */
public final class KnownItems {
	// 一键支付要用到的参数
	/** 是否需要二次确认 */
	public boolean secondConfirm;
	/** 银行名称 */
	public String bankName;
	/** 银行代码 */
	public String bankCode;
	/** 卡号 */
	public String cardNum;
	/** 卡类型 */
	public String cardType;
	/** 卡密 */
	public String cardPwd;
	/** 联系方式 */
	public String phoneNum;
	/** 是否已获取验证码 */
	public String smsCheckCode;
	/** 短信验证码倒计时 */
	public String smsCheckCodeCountDown;
	/** 后三位或签名 */
	public String cvn2;
	/** 时间有效期 */
	public String timeAvailable;
	/** 证件类型 */
	public String cdtType;
	/** 证件号码 */
	public String cdtNum;
	/** 身份证姓名 */
	public String userName;

	/**
	 * 解析生成已知静默支付参数对象
	 */
	public static KnownItems parse(ArrayList<ParamItem> knownItemsArray) {
		// A new object is returned even when nothing matches. A null or empty list yields every
		// String null and secondConfirm false, never a null result.
		KnownItems knownItems = new KnownItems();

		if (knownItemsArray == null || knownItemsArray.isEmpty()) {
			return knownItems;
		}

		// Names are compared with equals, so CardNum matches but cardnum or CARDNUM is skipped.
		for (ParamItem item : knownItemsArray) {
			if ("SecondConfirm".equals(item.name)) {
				// Only a value equal to "true" ignoring case sets the flag. For example, TRUE
				// gives true, while yes, 1 or a null value give false.
				knownItems.secondConfirm = "true".equalsIgnoreCase(item.value);
			} else if ("BankName".equals(item.name)) {
				knownItems.bankName = item.value;
			} else if ("BankCode".equals(item.name)) {
				knownItems.bankCode = item.value;
			} else if ("CardNum".equals(item.name)) {
				knownItems.cardNum = item.value;
			} else if ("CardType".equals(item.name)) {
				knownItems.cardType = item.value;
			} else if ("CardPwd".equals(item.name)) {
				knownItems.cardPwd = item.value;
			} else if ("PhoneNum".equals(item.name)) {
				knownItems.phoneNum = item.value;
			} else if ("SmsCheckCode".equals(item.name)) {
				knownItems.smsCheckCode = item.value;
			} else if ("SmsCheckCodeCountDown".equals(item.name)) {
				knownItems.smsCheckCodeCountDown = item.value;
			} else if ("CVN2".equals(item.name)) {
				knownItems.cvn2 = item.value;
			} else if ("TimeAvailable".equals(item.name)) {
				knownItems.timeAvailable = item.value;
			} else if ("CDTType".equals(item.name)) {
				knownItems.cdtType = item.value;
			} else if ("CDTNum".equals(item.name)) {
				knownItems.cdtNum = item.value;
			} else if ("UserName".equals(item.name)) {
				knownItems.userName = item.value;
			}
		}

		return knownItems;
	}

	@Override
	public String toString() {
		// Labels use the ParamItem key names rather than the field names, except smsCheckCode,
		// which is shown as SmsCheckCodeGet.
		return "KnownItems [SecondConfirm=" + secondConfirm + ", BankName="
				+ bankName + ", BankCode=" + bankCode + ", CardNum=" + cardNum
				+ ", CardType=" + cardType + ", CardPwd=" + cardPwd
				+ ", PhoneNum=" + phoneNum + ", SmsCheckCodeGet="
				+ smsCheckCode + ", SmsCheckCodeCountDown="
				+ smsCheckCodeCountDown + ", CVN2=" + cvn2 + ", TimeAvailable="
				+ timeAvailable + ", CDTType=" + cdtType + ", CDTNum=" + cdtNum
				+ ", UserName=" + userName + "]";
	}

}

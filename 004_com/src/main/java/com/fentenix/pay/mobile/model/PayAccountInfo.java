/*
 * Holds one payment account entry read from a JSON object, plus static checks of payment type
 * codes against two fixed lists. parseJson fills fields in place only from keys that are present
 * and non-null, so absent keys keep the field defaults (discount 100, ifSplit 1, ifPrimary 0), and
 * it returns the same instance for chaining. With the arrays as shown, isSupportedType and
 * isKnownType give the same answer for every code.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import com.fentenix.pay.mobile.model2.PayException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付帐号信息
 */
public final class PayAccountInfo implements Serializable {

	/** 支持的支付类型 */
	public static final int[] SUPPORTED_TYPES = {1, 2, 7, 8, 9, 16, 26, 115};

	/** 认识的支付类型 */
	public static final int[] KNOWN_TYPES = {1, 2, 7, 8, 9, 16, 26, 115};

	public final int getPayAccount() {
		return this.payAccount;
	}

	public final String getPayAccountDesc() {
		return this.payAccountDesc;
	}

	public final int getDiscount() {
		return this.discount;
	}

	/**
	 * A null object raises PayException. A present key whose value is not numeric makes getInt
	 * throw JSONException, and fields set before it stay changed. Because skipped keys keep the
	 * current values, calling this twice on one instance merges the second object over the first.
	 */
	public final PayAccountInfo parseJson(JSONObject json)
			throws JSONException, PayException {
		if (json == null) {
			throw new PayException("JSONObject is null");
		}
		if (!json.isNull("PayAccount")) {
			this.payAccount = json.getInt("PayAccount");
		}
		if (!json.isNull("PayAccountDesc")) {
			this.payAccountDesc = json.getString("PayAccountDesc");
		}
		if (!json.isNull("Amount")) {
			this.amount = json.getInt("Amount");
		}
		if (!json.isNull("Discount")) {
			this.discount = json.getInt("Discount");
		}
		if (!json.isNull("IfSplit")) {
			this.ifSplit = json.getInt("IfSplit");
		}
		if (!json.isNull("IfPrimary")) {
			this.ifPrimary = json.getInt("IfPrimary");
		}
		if (!json.isNull("PayAccountInfo")) {
			this.payAccountInfo = json.getString("PayAccountInfo");
		}
		// rechrrate is read with getDouble and stored as a float, so a fractional rate keeps its
		// fraction: 1.5 is stored as 1.5.
		if (!json.isNull("rechrrate")) {
			this.rechargeRate = (float) json.getDouble("rechrrate");
		}
		return this;
	}

	/**
	 * payAccountInfo and rechargeRate are left out of this text.
	 */
	public final String toString() {
		return new StringBuilder().append(" PayAccount:").append(this.payAccount)
				.append(" PayAccountDesc:").append(this.payAccountDesc)
				.append(" Amount:").append(this.amount).append(" Discount:")
				.append(this.discount).append(" IfSplit:")
				.append(this.ifSplit).append(" IfPrimary:")
				.append(this.ifPrimary).toString();
	}

	/** 支付帐号 */
	public int payAccount;
	/** 支付帐号描述 */
	public String payAccountDesc;
	/** 支付帐号余额 */
	public int amount;
	/** 折扣率 */
	public int discount = 100;
	/** 是否拆分 */
	public int ifSplit = 1;
	/** 支付帐号是否为默认 */
	public int ifPrimary = 0;
	/** 支付帐号详细信息 */
	public String payAccountInfo;
	/** 充值比例 */
	public float rechargeRate;

	/**
	 * 判断是否为支持的支付类型
	 * 
	 * @param payAcct
	 *            充值类型
	 * @return 判断是否为支持的支付类型
	 */
	public static boolean isSupportedType(int payAcct) {
		// Linear scan that stops at the first match: 16 matches at index 5 and returns true, while
		// 3 matches nothing and falls through to false.
		for (int i = 0; i < SUPPORTED_TYPES.length; i++)
			if (SUPPORTED_TYPES[i] == payAcct)
				return true;
		return false;
	}

	/**
	 * 判断是否为已知的支付类型
	 * 
	 * @param payAcct
	 *            充值类型
	 * @return boolean 是否为已知的支付类型
	 */
	public static boolean isKnownType(int payAcct) {
		for (int i = 0; i < KNOWN_TYPES.length; i++)
			if (KNOWN_TYPES[i] == payAcct)
				return true;
		return false;
	}
}

/*
 * Holds one payment method's settings (ID, description, amount, discount, split and primary flags,
 * extra info) and fills them from a server JSON object through parseFromJson. Static helpers check
 * a pay-type number against three fixed tables by linear scan. parseAccountList turns a delimited
 * string into FastPayBean entries. Keys missing from the JSON leave the defaults in place, so a
 * fresh instance reports discount 100, ifSplit 1 and ifPrimary 0 until the server gives other
 * values.
 */
package com.fentenix.pay.mobile.model;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.error.ProtocolDataException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式、价格、折扣信息
 */
public final class PayAccountConfig implements Serializable {
	/**
	 * 支付方式ID
	 */
	public int payAccount;
	/**
	 * 支付方式描述
	 */
	public String payAccountDesc;
	/**
	 * 费用
	 */
	public int amount;
	/**
	 * 折扣
	 */
	public int discount = 100;

	/**
	 * 权重
	 */
	public float weight;

	/**
	 * 是否可以拆分
	 */
	public int ifSplit = 1;
	/**
	 * 是否为主支付方式
	 */
	public int ifPrimary = 0;
	/**
	 * 支付方式信息
	 */
	public String payAccountInfo;
	/** 充值比例 */
	public float rechargeRate;
	/** 认识的支付类型 */
	public static final int[] KNOWN_TYPES = {1, 2, 7, 8, 9, 16, 26, 115};
	/**
	 * 用于 isSplitType 的支付方式列表: the pay types whose button the cashier handles (APayButtonClickListener, 004's PayTypeDispatcher)
	 */
	public static final int[] splitTypes = new int[] {1, 2, 3, 4, 5, 7, 8, 9, 13, 16, 18, 21, 25, 26, 29, 115};
	/**
	 * 用于 isPrimaryType 的支付方式列表: the top-up types that the charge list hands on (AUserChargeHandler.chargeButtonClick)
	 */
	public static final int[] primaryTypes = new int[] {1, 2, 4, 5, 8, 9, 13, 14, 16, 18, 19, 21, 25, 26, 29};

	public final int getPayAccount() {
		return payAccount;
	}

	public final String getPayAccountDesc() {
		return payAccountDesc;
	}

	public final int getDiscount() {
		return discount;
	}

	// 从服务器返回的json中构造对象
	public final PayAccountConfig parseFromJson(JSONObject obj) throws JSONException, ProtocolDataException {
		// Each key is read only when it is present and not JSON null, so an absent key leaves the
		// current value. A non-numeric value under an int key makes getInt throw JSONException.
		// Weight and rechargeRate are never read here. The method returns this, so the call can be
		// chained straight after a constructor.
		if (obj == null) {
			throw new ProtocolDataException("JSONObject is null");
		}

		if (!obj.isNull("PayAccount")) {
			this.payAccount = obj.getInt("PayAccount");
		}

		if (!obj.isNull("PayAccountDesc")) {
			this.payAccountDesc = obj.getString("PayAccountDesc");
		}

		if (!obj.isNull("Amount")) {
			this.amount = obj.getInt("Amount");
		}

		if (!obj.isNull("Discount")) {
			this.discount = obj.getInt("Discount");
		}

		if (!obj.isNull("IfSplit")) {
			this.ifSplit = obj.getInt("IfSplit");
		}

		if (!obj.isNull("IfPrimary")) {
			this.ifPrimary = obj.getInt("IfPrimary");
		}

		if (!obj.isNull("PayAccountInfo")) {
			this.payAccountInfo = obj.getString("PayAccountInfo");
		}
		return this;
	}

	// 解析以"&"分隔、每项以","分隔的列表
	public static List parseAccountList(String s) {
		// Empty or null input gives an empty list. Each &-separated item needs at least four comma
		// fields. For "a,b,c,d&e,f" the first item yields one bean (a, b, c, d), while "e,f"
		// throws ArrayIndexOutOfBoundsException; the catch drops it, so that item is skipped.
		// Fields past the fourth are ignored.
		List resultList = new ArrayList();
		if (!TextUtils.isEmpty(s)) {
			String s2[] = s.split("&");
			for (String s3 : s2) {
				try {
					String fast[] = s3.split(",");
					FastPayBean paybean = new FastPayBean();
					paybean.cardSuffix = fast[0];
					paybean.bindId = fast[1];
					paybean.phoneNumber = fast[2];
					paybean.bankType = fast[3];
					resultList.add(paybean);
				} catch (Exception exception) {
					exception.toString();
				}
			}
		}
		return resultList;
	}

	@Override
	public final String toString() {
		return " " + "PayAccount:" + this.payAccount + " " + "PayAccountDesc:" + this.payAccountDesc + " " + "Amount:" + this.amount + " " + "Discount:" + this.discount + " " + "IfSplit:" + this.ifSplit + " " + "IfPrimary:" + this.ifPrimary;
	}

	/**
	 * 是否在 splitTypes 列表中
	 * 
	 * @param payType
	 *            支付方式
	 * @return true or false
	 */
	public static boolean isSplitType(int payType) {
		// Linear scan. For example, 3 is in this table but not in primaryTypes, so isSplitType(3)
		// is true and isPrimaryType(3) is false.
		for (int i = 0; i < splitTypes.length; i++) {
			if (splitTypes[i] == payType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否在 primaryTypes 列表中
	 * 
	 * @param payType
	 *            支付方式
	 * @return true or false
	 */
	public static boolean isPrimaryType(int payType) {
		for (int i = 0; i < primaryTypes.length; i++) {
			if (primaryTypes[i] == payType) {
				return true;
			}
		}
		return false;
	}

	/** 判断是否为已知的支付类型 */
	public static boolean isKnownType(int payAcct) {
		for (int i = 0; i < KNOWN_TYPES.length; i++)
			if (KNOWN_TYPES[i] == payAcct)
				return true;
		return false;
	}
}

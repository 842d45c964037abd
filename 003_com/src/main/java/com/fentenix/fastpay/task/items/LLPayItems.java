/*
 * Builds the LLPay parameter set from ParamItem name/value pairs. Each name is matched exactly,
 * case included, and its value is copied into the matching field. Unknown names are skipped, and a
 * name that appears more than once keeps its last value.
 */
package com.fentenix.fastpay.task.items;

import com.fentenix.fastpay.message.base.ParamItem;

import java.util.ArrayList;

/**
 * 连连静默支付参数解析对象
 */
public final class LLPayItems {
	// 连连静默支付要用到的参数
	/** 上家商户ID */
	public String cpid;
	/** 用户id */
	public String userId;
	/** 连连服务器回调上家的地址 */
	public String notifyUrl;
	/** 商户用户唯一绑定协议号 */
	public String agreeNo;
	/** 签名密钥 */
	public String signKey;
	/** 签名方式 */
	public String signType;

	public static LLPayItems parse(ArrayList<ParamItem> llItemsArray) {
		// A fresh instance is returned in every case. A null or empty list leaves all six fields
		// null.
		LLPayItems llPayItems = new LLPayItems();

		if (llItemsArray == null || llItemsArray.isEmpty()) {
			return llPayItems;
		}

		for (ParamItem item : llItemsArray) {
			if ("CPID".equals(item.name)) {
				llPayItems.cpid = item.value;
			} else if ("UserID".equals(item.name)) {
				llPayItems.userId = item.value;
			} else if ("NotifyURL".equals(item.name)) {
				llPayItems.notifyUrl = item.value;
			} else if ("AgreeNo".equals(item.name)) {
				llPayItems.agreeNo = item.value;
			} else if ("SignKey".equals(item.name)) {
				llPayItems.signKey = item.value;
			} else if ("SignType".equals(item.name)) {
				llPayItems.signType = item.value;
			} else if ("AgreeNo".equals(item.name)) {
				llPayItems.agreeNo = item.value;
			}
		}

		return llPayItems;
	}

	@Override
	public String toString() {
		// Labels use the ParamItem key names, e.g. CPID for cpid and NotifyURL for notifyUrl.
		return "LLPayItems [CPID=" + cpid + ", UserID=" + userId
				+ ", NotifyURL=" + notifyUrl + ", AgreeNo=" + agreeNo
				+ ", SignKey=" + signKey + ", SignType=" + signType;
	}

}

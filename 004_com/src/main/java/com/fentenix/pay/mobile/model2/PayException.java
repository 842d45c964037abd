package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

/**
 * 应答解析异常：应答为空或缺少必需的节点
 */
public class PayException extends JSONException {

	public PayException(String message) {
		super(message);
	}
}

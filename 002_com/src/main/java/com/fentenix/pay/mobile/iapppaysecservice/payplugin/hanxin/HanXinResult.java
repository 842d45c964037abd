package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

/**
 * The result of a UPOMP payment: the respCode of its XML reply ("0000" paid).
 */
public class HanXinResult {
	private String respCode;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
}

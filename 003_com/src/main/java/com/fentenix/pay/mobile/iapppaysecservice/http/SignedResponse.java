/*
 * Holds a response body and its signature and checks the signature in one of four ways chosen by
 * mode. Both constructors start mode at 0, so setMode must be called before verifySign to select
 * any other check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import org.json.JSONException;

public final class SignedResponse {
	private String sign;
	private String body;
	private int mode;

	/**
	 * A non-empty signature is stored with one trailing space added if it lacks one; an empty or
	 * null signature leaves sign null.
	 */
	public SignedResponse(String sign,String body) {
		this.mode = 0;
		if (!TextUtils.isEmpty(sign)) {
			if (sign.endsWith(" ")) {
				this.sign = sign;
			} else {
				 this.sign = sign + " ";
			}
		}
		this.body = body;
	}
	
	public SignedResponse(String body) {
		this.mode = 0;
		this.body = body;
	}


	public final String getBody() {
		return body;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Mode 32769 compares the MD5 of the body with the signature decrypted using the server keys
	 * from InitKeyHelper. Mode 33537 parses the body as an OrderResponse and decrypts the
	 * signature with its keySeq, returning false on parse errors.
	 */
	public final boolean verifySign(String content) {
		if (33041 == mode)// no sign to check
		{
			return true;
		}
		if (32769 == mode) {
			String msg = DesProxy.md5Hex(body);
			return msg.equals(DesProxy.decryptSignBeginMessage(sign,InitKeyHelper.getInstance().getServerPublicKey(), InitKeyHelper.getInstance().getServerModulusKey()));
		} else if (33537 == mode) // 根据keyseq 解密签名
		{
			OrderResponse orderResponse = new OrderResponse();
			boolean flag = false;
			try {
				orderResponse.parse(body);
				int keySeq = orderResponse.keySeq;
				String randomKey = DesProxy.decryptInitMessage(sign,keySeq); 
				String bodySign = DesProxy.md5Hex(body);
				if (!TextUtils.isEmpty(bodySign) && bodySign.equals(randomKey)) {
					flag = true;
				}
			} catch (ParseException e) {
				LogUtil.log("HttpPkg", "checkBodySign() ParseException",
						e.toString());
			} catch (JSONException e) {
				LogUtil.log("HttpPkg", "checkBodySign() JSONException",
						e.toString());
			}

			return flag;
		} else {
			// Default check, also used for mode 0: the MD5 of content, body and content joined is
			// compared with the signature after its trailing space is trimmed; a null signature
			// fails.
			String msg = DesProxy.md5Hex(content + body + content);
			return sign != null && msg.equals(sign.trim());
		}
	}
}

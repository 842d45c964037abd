/*
 * Holds a reply body and its optional signature, and checks the signature in one of three ways
 * chosen by type. Types 32769 and 33537 compare the MD5 hex of the body with a signature decoded
 * by DesProxy, using stored server keys or the body's key id. Any other type compares
 * md5Hex(pubKey + body + pubKey) with the trimmed sign.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import org.json.JSONException;

/**
 * 服务器签名响应
 *
 */
public final class SignedResponse {
	private String sign;
	private String body;
	private int type = 0;
	public SignedResponse(String sign, String body) {

		// Ensures a trailing space, which checkSign trims off before comparing. A null sign throws
		// NullPointerException.
		if (sign.endsWith(" ")) { //$NON-NLS-1$
			this.sign = sign;
		} else {
			this.sign = sign + " "; //$NON-NLS-1$
		}
		this.body = body;
	}

	/**
	 * Leaves sign null, so the default branch of checkSign returns false.
	 */
	public SignedResponse(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body;
	}
	public final void setType(int type){
		this.type  = type;
	}
	/**
	 * 验签
	 *
	 * @param pubKey
	 *            校验用的密钥
	 */
	public final boolean checkSign(String pubKey) {
		if(32769 == type){
			// 包体MD5与解密后的签名比对
			String bodyMD5 = DesProxy.md5Hex(body);
			String desKey = KeyInfoStore.getInstance().getServerPublicKey();
			String desIv = KeyInfoStore.getInstance().getServerModulusKey();
			// The stored server keys act as the DES key and IV used to decode the signature.
			return bodyMD5.equals(DesProxy.decSignBegMsg(sign, desKey, desIv));
		} else if(33537 == type){
			// 按包体中的keyid解出包体MD5后比对
			BodyParser bodyParser = new BodyParser();
			try {
				bodyParser.parse(body);
				// The key id parsed from the body selects the key that decodeInitMsg uses.
				int keyid = bodyParser.keyId;
				String bodyMD5 = DesProxy.decodeInitMsg(sign, keyid);
				String md5Str = null;
				// An empty MD5 never matches.
				if (!TextUtils.isEmpty((md5Str = DesProxy.md5Hex(body)))
						&& md5Str.equals(bodyMD5)) {
					return true;
				}
				return false;
			} catch (ParseException e) {
				// Parse failures are logged and give false.
				Logger.info("HttpPkg", "checkBodySign() ParseException",  //$NON-NLS-1$
						e.toString());
			} catch (JSONException e) {
				Logger.info("HttpPkg", "checkBodySign() JSONException", //$NON-NLS-1$
						e.toString());
			}
			return false;
		} else{
			return this.sign != null && DesProxy.md5Hex(pubKey + body + pubKey).equals(
					this.sign.trim());
		} 
	}

}

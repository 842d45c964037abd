/*
 * Holds a server response body with its Body-Sign header value and a result code, and checks the
 * signature. verifySign picks the check by result code. Codes 33041, 33793 and 33794 pass without
 * a check. 32769 compares against a value built from the server public key and modulus, and 33537
 * uses the key sequence parsed from the body. Any other code compares a digest of key+body+key
 * with the trimmed sign.
 */
package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.HeaderResponse;

import org.json.JSONException;

/**
 * HTTP响应数据包
 *
 */
public final class HttpPackage
{
	private String bodySign;
	private int resultCode = 0;
	private String body;

	/**
	 * 构造一个数据包
	 *
	 * @param bodySign
	 *            Body-Sign
	 * @param body
	 *            响应内容
	 */
	public HttpPackage(String bodySign, String body)
	{
		// Makes the sign end with a space when it does not already; the default check in
		// verifySign trims it again.
		if(bodySign.endsWith(" ")){
			this.bodySign = bodySign;
		} else {
			this.bodySign = bodySign + " ";
		}
		this.body = body;
	}
	
	/**
	 * Leaves bodySign null and resultCode at 0.
	 */
	public HttpPackage(String body)
	{
		this.body = body;
	}

	public String getBody()
	{
		return body;
	}
	
	public void setResultCode(int code)
	{
		resultCode = code;
	}

	/**
	 * 验证签名是否合法
	 *
	 * @param key
	 *            验证用的key
	 * @return true 验证成功
	 */
	public boolean verifySign(String key)
	{
		if (33041 == resultCode)
		{
			return true;
		}

		if (33793 == resultCode || 33794 == resultCode)
		{
			return true;
		}
		
		if (32769 == resultCode)
		{
			String tdesSign = DesProxy.a(body);
			String sign = KeyConfig.getInstance()
					.getServerPublicKey();
			String modulus = KeyConfig.getInstance()
					.getServerModulusKey();
			return tdesSign.equals(DesProxy.d(bodySign, sign, modulus));
		}
		
		if (33537 == resultCode){
			HeaderResponse hResponse = new HeaderResponse();
			try {
				hResponse.parse(body);
				int keySeq = hResponse.keySeq;
				String tdesSign = DesProxy.d(bodySign, keySeq);
				String sign = DesProxy.a(body);
				// An empty digest skips this comparison and reaches the return false below.
				if(!TextUtils.isEmpty(sign)){
					if(sign.equals(tdesSign)){
						return true;
					}else{
						return false;
					}
				}
			} catch (ParseException e) {
				LogUtil.log("HttpPkg", "checkBodySign() ParseException",
						e.toString());
			} catch (JSONException e) {
				LogUtil.log("HttpPkg", "checkBodySign() JSONException",
						e.toString());
			}
			return false;
		}

		String sign = DesProxy.a(key + body + key);
		return sign.equals(bodySign.trim());
	}
}

/*
 * Serialises one cached account to and from JSON, encrypting each field with DesProxy under the
 * shared AccountCacheHelper.keySeq. The userdc field is bound to the device: toJson prefixes it
 * with a 16-character key built from the device fingerprint and IMSI, and parseJson accepts it
 * only if that prefix matches this device, otherwise setting tampered.
 */
package com.fentenix.openid;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBean{
	private String username;
	private String userDc;
	private String timemillions;
	private Context context;
	/**
	 * Read by AccountCacheHelper.loadAccounts right after parseJson; true means the stored userdc
	 * did not carry this device's key.
	 */
	boolean tampered = false;
	
	public AccountBean(Context context) {
		this.context = context;
	}

	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("username")) {
				setusername(decrypt(json.getString("username")));
			}
			if (!json.isNull("userdc")) {
				String content = json.getString("userdc");
				// If decryption yields an empty string, decrypt returns the input unchanged, so
				// undecryptable text still goes through the prefix check.
				if (!TextUtils.isEmpty(content)){
					content = decrypt(content);
					// the first 16 characters must match the key derived from this device
					if (!TextUtils.isEmpty(content) && content.length() > 16){
						String deviceKey = deviceKey();
						String key = content.substring(0, 16);
						if (deviceKey != null && deviceKey.equals(key)){
							LogUtil.e("get subString");
							setUserDc(content.substring(16));
						}else{
							// A mismatched prefix empties userDc, so toJson later omits the userdc
							// field for this account.
							tampered = true;
							setUserDc("");
						}
					}else{
						tampered = true;
						setUserDc("");
					}
				}else setUserDc("");
			}
			if (!json.isNull("timemillions")) {
				setTimemillions(decrypt(json.getString("timemillions")));
			}
		}
	}

	/**
	 * A null fingerprint or IMSI counts as an empty string, so the key depends only on what is
	 * available; a result of null from md5Hex never matches in parseJson.
	 */
	private String deviceKey(){
		String androidId = ToolUtils2.getDeviceFingerprint(context);
		if (androidId == null)androidId = "";
		String imsi = ToolUtils2.getImsi(context);
		if (imsi == null)imsi = "";
		return md5Hex(androidId + imsi);
	}
	
	/**
	 * Returns 16 lowercase hex characters, or null if MD5 cannot run.
	 */
	private static String md5Hex(String content){
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(content.getBytes());
			byte bit[] = digest.digest();
			
			StringBuffer sb = new StringBuffer();
			
			int t;
			for (int i = 0; i < bit.length; i++) {
				t = bit[i];
				// Bytes are signed, so each is shifted to 0..255 and zero-padded to two digits;
				// for example -1 becomes 255, giving "ff", and 5 gives "05".
				if (t < 0) {
					t += 256;
				}
				if (t < 16) {
					sb.append(0);
				}
				sb.append(Integer.toHexString(t));
			}
			// The 16-byte digest gives 32 hex characters, and characters 8 to 23 form the
			// 16-character device key that parseJson compares.
			return sb.toString().substring(8, 24);
		} catch (Exception e) {
			LogUtil.e("md5 error " + e.toString());
		}
		return null;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(getusername())) {
			json.put("username", encrypt(getusername()));
		}
		if (!TextUtils.isEmpty(getUserDc())) {
			// Must mirror parseJson: the 16-character key goes first and the userDc value follows,
			// all encrypted together.
			String result = deviceKey() + getUserDc();
			json.put("userdc", encrypt(result));
		}
		if (!TextUtils.isEmpty(getTimemillions())) {
			json.put("timemillions", encrypt(getTimemillions()));
		}
		return json;
	}

	/**
	 * @return the username
	 */
	public String getusername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setusername(String username) {
		this.username = username;
	}

	/**
	 * @return the userDc
	 */
	public String getUserDc() {
		return userDc;
	}

	/**
	 * @param userDc
	 *            the userDc to set
	 */
	public void setUserDc(String userDc) {
		this.userDc = userDc;
	}

	/**
	 * @return the timemillions
	 */
	public String getTimemillions() {
		return timemillions;
	}

	/**
	 * @param timemillions
	 *            the timemillions to set
	 */
	public void setTimemillions(String timemillions) {
		this.timemillions = timemillions;
	}
	
	/**
	 * Depends on AccountCacheHelper.keySeq already being set, which persist does before calling
	 * toJson; an empty result falls back to the plain input.
	 */
	private static String encrypt(String content){
		String encrypt = DesProxy.encryptLocParam(content, AccountCacheHelper.keySeq);
		if (TextUtils.isEmpty(encrypt))
			encrypt = content;
		return encrypt;
	}
	
	/**
	 * Falls back to the encrypted input when DesProxy returns an empty string, so callers always
	 * receive non-empty text for non-empty input.
	 */
	private static String decrypt(String content){
		String decrypt = DesProxy.decryptLocParam(content,  AccountCacheHelper.keySeq);
		if (TextUtils.isEmpty(decrypt))
			decrypt = content;
		return decrypt;
	}

}

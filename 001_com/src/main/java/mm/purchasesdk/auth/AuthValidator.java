/*
 * Decrypts, parses and checks a license returned by the billing server, and caches valid ones
 * locally. validateAuth Base64-decodes the input, decrypts it with the key appId&imsi, wraps the
 * result in a <MM_User_Authorization> root and parses it through AuthManager. It then checks pay
 * code, app id and IMSI against DeviceInfo, the XML signature through verifyAuthSign, and the
 * expiry time. Every failed check after parsing deletes the stored license for the current app,
 * product and IMSI through LocalDataStore. extractAuthContent runs before validateAuth and cuts
 * the encrypted body out of the server response.
 */
package mm.purchasesdk.auth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.AppIdentifier;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.fingerprint.SignatureVerifier;
import mm.purchasesdk.fingerprint.VerifyException;
import mm.purchasesdk.network.LocalDataStore;

public class AuthValidator {
	private static final String logTag = AuthValidator.class.getSimpleName();

	/**
	 * 用证书校验授权文件的签名
	 * 
	 * @param authData
	 *            授权文件内容
	 * @param keyName
	 *            证书
	 * @return 校验通过返回true
	 */
	private static boolean verifyAuthSign(String authData, String keyName) {
		LogProxy.logInfo(logTag, "verificationAuthSign certificate is: "
				+ keyName);

		// 提取签名内容
		int contentStart = authData.indexOf("<Signature_content>");
		// The signed content keeps its own tags. With <Signature_content> at index 10 and the
		// closing tag at 50, contentEnd is 50 + 20 = 70, so the substring is [10, 70).
		int contentEnd = authData.indexOf("</Signature_content>")
				+ "</Signature_content>".length();
		// No <Signature_content> means there is nothing to verify, so the license is rejected.
		if (contentStart < 0) {
			return false;
		}

		String originContentData = authData.substring(contentStart, contentEnd);

		LogProxy.logInfo(logTag, "verificationAuthSign signContent is: "
				+ originContentData);

		// 提取签名值
		String signValueStart = "<SignatureValue>";
		String signValueEnd = "</SignatureValue>";

		int signValueStartIndex = authData.indexOf(signValueStart);
		if (signValueStartIndex < 0) {
			return false;
		}

		int signValueEndIndex = authData.indexOf(signValueEnd);

		// The value excludes its tags: it runs from the start index plus 16, the length of
		// <SignatureValue>, up to the closing tag.
		String signValue = authData.substring(signValueStartIndex
				+ signValueStart.length(), signValueEndIndex);

		LogProxy.logInfo(logTag, "verificationAuthSign signValue is: "
				+ signValue);

		// 验签，结果为0表示通过
		int result = 0;
		try {
			// The certificate, content and signature are passed as default-charset bytes, and a
			// result of 0 means verified. Any exception counts as a failed check.
			result = SignatureVerifier.verify(keyName.getBytes(),
					originContentData.getBytes(), signValue.getBytes());
		} catch (VerifyException e) {
			LogProxy.logException(logTag, "verify failed", e);

			return false;
		} catch (Exception e) {
			LogProxy.logError(logTag, "base64 decrypt license file failure");
			return false;
		}
		LogProxy.logInfo(logTag, "verificationAuthSign verifyWithCert result is: "
				+ result);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 解密并校验授权文件，返回结果码
	 * 
	 * @param authData
	 *            Base64编码的授权文件
	 * @param keyName
	 *            验签用的证书
	 * @param orderId
	 *            订单号
	 * @return 校验成功返回104
	 */
	public static int validateAuth(String authData, String keyName, String orderId) {

		LocalDataStore dataStroe = new LocalDataStore();

		// 解密密钥为 appId&imsi
		String imsi = DeviceInfo.getImsi();
		String appId = DeviceInfo.getAppId();
		// An app id A and IMSI B give the key "A&B", so a license only decrypts for the app and
		// SIM it was issued to.
		String keyData = appId + "&" + imsi;
		LogProxy.logInfo(logTag, "KEY--〉***");

		// Keeps the still-encrypted Base64 text, because that text, not the decrypted XML, is what
		// saveAuth stores.
		String originAuth = authData;

		byte[] byteData = null;
		try {
			byteData = AppIdentifier.base64Decode(authData);
		} catch (Exception e) {
			LogProxy.logError(logTag, "base64 decrypt license file failure");

			// 241 means the input was not valid Base64.
			return 241;
		}

		String key = new String(keyData);
		byte[] cipher = byteData;
		byte[] decData = IdentifyApp.decrypt(cipher, key);

		if (decData == null) {
			LogProxy.logError(logTag, "Base64 decrypt license file failure,auth file is null,code=241");
		} else {
			authData = new String(decData);
			// Wrapping gives the parser a single root element, and verifyAuthSign later searches
			// this same wrapped string.
			authData = "<MM_User_Authorization>" + authData
					+ "</MM_User_Authorization>";
			LogProxy.logInfo(logTag,"after ndk decode: " + authData);
		}

		// 解析授权文件
		AuthInfo info;
		try {
			LogProxy.logInfo(logTag, authData);
			info = AuthManager.parseAuthBytes(authData.getBytes(), "utf-8");
		} catch (Exception ex) {
			LogProxy.logException(logTag, "parsed auth xml file failed!", ex);

			// 解析失败时删除本地授权
			DeviceInfo.setTokenId(null);
			dataStroe
					.deleteAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(),DeviceInfo.getImsi());

			return 241;
		}

		if (info == null) {
			// A null AuthInfo returns 242 without deleting the stored license.
			return 242;
		}

		// 校验计费点、appId和imsi是否与授权文件一致
		boolean checkInfo = DeviceInfo.getProductId().equals(info.payCode)
				&& DeviceInfo.getAppId().equals(info.appUid)
				&& DeviceInfo.getImsi().equals(info.imsi);

		// All three values must match exactly. Any mismatch deletes the stored license and returns
		// 242.
		if (!checkInfo) {
			dataStroe
					.deleteAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(),DeviceInfo.getImsi());
			LogProxy.logError(logTag, "Auth validate failed! paycode or appid or imsi error,code=242");
			return 242;
		}

		// 校验授权文件签名
		boolean result = verifyAuthSign(authData, keyName);
		if(result == false){
			dataStroe
					.deleteAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(),DeviceInfo.getImsi());
			LogProxy.logError(logTag,"Auth validate failed! verify auth failed,code=242");
			return 242;
		}
		
		long endTime = info.notAfterTime;
		long now = Calendar.getInstance().getTimeInMillis();

		logTime(endTime);
		logTime(now);

		// Both values are epoch milliseconds. The license is rejected only when now is later than
		// notAfterTime.
		boolean isOverDate = now > endTime;
		if (isOverDate) {
			dataStroe
					.deleteAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(),DeviceInfo.getImsi());
			LogProxy.logError(logTag, "Auth validate failed! auth file expired,code=242");
			return 242;
		}
		
		// 有效期超过10秒的授权才缓存
		boolean needCache = false;
		// Caching needs a validity window above 10 000 ms. A window of exactly 10 s is not cached;
		// one of 10.001 s is.
		if(info.notAfterTime - info.notBeforeTime > 10 * 1000){
			needCache = true;
		}
		
		logTime(info.notAfterTime);
		
		logTime(info.notBeforeTime);

		// Saving also needs a connection. Without one the license is still accepted with 104 but
		// is not stored.
		if (DeviceInfo.isConnected() && needCache) {
			dataStroe.saveAuth(DeviceInfo.getAppId(), DeviceInfo.getProductId(),
					originAuth, info.notBeforeTime, info.notAfterTime, orderId,DeviceInfo.getImsi());
		}
		return 104;
	}

	private static void logTime(long time){
		GregorianCalendar cal=new GregorianCalendar();
		cal.setTimeInMillis(time);
		// Uses SimpleDateFormat's default pattern and locale; the result goes only into the log.
		final SimpleDateFormat simpleDate = new SimpleDateFormat();
		
		LogProxy.logInfo(logTag, "timer: "+ simpleDate.format(cal.getTime()));
	}
	/**
	 * 从响应报文中提取授权文件内容
	 * 
	 * @param contentXml
	 *            响应报文
	 * @return 授权文件内容
	 */
	public static String extractAuthContent(String contentXml) {
		String patternStart = "<MM_User_Authorization>";
		String patternEnd = "</MM_User_Authorization>";

		int start = contentXml.indexOf(patternStart);
		int end = contentXml.indexOf(patternEnd);

		// Returns the text between the first <MM_User_Authorization> and the first closing tag,
		// without the tags. Both tags are expected to be present.
		contentXml = contentXml.substring(start + patternStart.length(), end);
		LogProxy.logInfo(logTag, "before ndk decode: " + contentXml);
		return contentXml;
	}
}

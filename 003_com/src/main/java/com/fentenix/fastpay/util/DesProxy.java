package com.fentenix.fastpay.util;

import com.fentenix.fastpay.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**  
 * c++处理封装类
 */
public class DesProxy {
	static {
			System.loadLibrary("fastpay");//fastpay后缀根据相应平台动态添加
	}

    private static native int getInitEncIndex();
	
    private static native String getLocalKeyRange();
    
    private static native String createClientRsa();
    
    private static native String EncTranceParam(String param, String encryptKey);
    
    private static native String DecTranceParam(String encrypt,String encryptKey);
    
    private static native String EncLocParam(String param, int clientid);
    
    private static native String DecLocParam(String encrypt,int clientid);
    
    private static native String SignMsg(String key, String appId);
	
	private static native String DeSignMsg(String key, String appId);
	
	private static native String SignBegMsg(String msg, String key, String appId);
	
	private static native String DecSignBegMsg(String msg, String key, String appId);
    
	
	private static native String SignInitMsg(String msgBatch,int cmdCode);
	
	private static native String DecInitMsg(String msgBatch,int cmdCode);
	
	private static native int InitKey();
	
	private static native String desEcb(String srcData, int len, String secretKey);
    
    private static native String desDec(String srcData, int len, String secretKey);
	
	private static native String rsaEnc(String sign);
	
	private static native String rsaSign(String sign);
	
	private static native String rsaDeSign(String msg);
	
	/**
	 * des加密
	 * @param p
	 * @param key
	 * @return 密文，失败时为null
	 */
	public static String encryptDes(String p, String key) {
		String result = null;
		try {
			int len = p.length();
			result = desEcb(p, len, key);
		} catch (Exception e) {
			Logger.error("DesProxy",
					"doDes() encrypt failed!" + e.toString());
			return null;
		}
		return (null == result || "".equals(result)) ? null : result;
	}

	/**
	 * des解密
	 * @param msg
	 * @param key
	 * @return 明文，失败时为null
	 */
	public static String decryptDes(String msg, String key) {
		String result = null;
		int len = msg.length();
		result = desDec(msg, len, key);
		if (null == result || "".equals(result)) {
			Logger.error("DesProxy", "doDec() decrypt failed!, in = " + msg);
			return null;
		}
		return result.trim();
	}
	


	/**
	 * Produce the MD5 digest of a UTF-8 string as a lowercase hex string.
	 * 
	 * @param origStr
	 * @return hex digest, or null on error
	 */
	public static final String md5Digest2(final String origStr) {
		 char[] hexDigits = { '0', '1', '2', '3', '4', '5',  
	                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' }; 
		byte[] origByte=null;
		try {
			origByte = origStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			Logger.error("DesProxy", "md5Digest() MD5 digest Error!");
			return null;
		}
		try {
			MessageDigest messDigest = MessageDigest.getInstance("MD5");
			messDigest.update(origByte);
			byte[] data=messDigest.digest();
			int l = data.length;
            char[] out = new char[l << 1];  
            // two characters from the hex value.  
            for (int i = 0, j = 0; i < l; i++) {  
                out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];  
                out[j++] = hexDigits[0x0F & data[i]];  
            } 
			return  new String(out);
		} catch (Exception e) {
			Logger.error("DesProxy", "md5Digest() MD5 digest Error!");
			return null;
		}
	}

	// 初始加密所用key的编号
	public static int getEncIndex() {
		return DesProxy.getInitEncIndex();
	}
	
    //初始的签名
    public static String signInit(String msg,int cmdCode){
		return DesProxy.SignInitMsg(msg, cmdCode);
    }

    /**
     * 初始的解密
     * @param msg
     * @param cmdCode
     */
    public static String decryptInit(String msg,int cmdCode){
		return DesProxy.DecInitMsg(msg, cmdCode);
    }

	// The names 002's one-click messages call.

	/** A new key sequence number for a begin-session message. */
	public static Integer newKeySeq() {
		return Integer.valueOf(getEncIndex());
	}

	/** Signs a begin-session body under the key of its sequence number. */
	public static String encrypt(String msg, int keySeq) {
		return signInit(msg, keySeq);
	}

	/** Opens a begin-session reply under the key of its sequence number. */
	public static String decrypt(String msg, int keySeq) {
		return decryptInit(msg, keySeq);
	}

	/** The Body-Sign of a message: MD5 (hex) of body and session key. */
	public static String encrypt(String value) {
		return md5Digest2(value);
	}

	public static String encrypt(String value, String key) {
		return encryptDes(value, key);
	}

	public static String decrypt(String value, String key) {
		return decryptDes(value, key);
	}
}

/*
 * Java front end for a native crypto library that is loaded when the class is first used. It
 * covers DES encryption, RSA key creation and message signing, encryption with a local key picked
 * by sequence number, and the allowed sequence range. Most public methods pass straight through to
 * a private native. desEncrypt, desDecrypt and rsa_sign2 turn empty results into null and log
 * them, while getKeyRange and createClientRsaKeys2 split the native's "|"-separated text into
 * small immutable holders. md5Hex is plain Java and uses no native code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DesProxy {

    static {
        // Runs once when the class is initialised; if the library cannot be loaded, this throws
        // and the class cannot be used.
        System.loadLibrary("usedes");
    }

	/**
	 * These natives are implemented in the usedes library, which defines their input formats and
	 * results.
	 */
	private native static String desEcb(String in, int in_len, String pkey);

	private native static String desDec(String in, int in_len, String pkey);

	private native static String rsaEnc(String in);

	private native static String rsaSign(String in);

	private native static String rsaDeSign(String in);

    private native static String EncTranceParam(String key, String pkey);

    private native static String DecTranceParam(String key, String pkey);

    private native static String SignBegMsg(String key, String pkey,String mid);

    private native static String DecSignBegMsg(String key, String pkey,String mid);

    private native static String EncLocParam(String key, int keyseq);

    private native static String DecLocParam(String key, int keyseq);

    private native static String SignMsg(String key, String pkey);

    private native static String DeSignMsg(String key, String pkey);

    private  native static String SignInitMsg(String key, int keyseq);

    private  native static String DecInitMsg(String key, int keyseq);

    private  native static int InitKey();
    private  native static int getInitEncIndex();
    private  native static String getLocalKeyRange();
    private native static String createClientRsa();

	public static String desEncrypt(String d_buff, String pKey) {
		String out = null;
		try {
			// The length passed is the Java string's char count; a null input throws inside the
			// try and so ends as a null result, like any other failure.
			out = desEcb(d_buff, d_buff.length(), pKey);
		} catch (Exception e) {
			LogUtil.log("DesProxy", "doDes()", "encrypt failed!" + e.toString());
		}

		if (out != null && !"".equals(out))
			return out;
		return null;
	}

	public static String desDecrypt(String d_buff, String pKey) {
		String out = null;
		// Not wrapped in a try, so a null input or a native exception reaches the caller; a
		// non-empty result is trimmed before it is returned.
		out = desDec(d_buff, d_buff.length(), pKey);

		if (out != null && !"".equals(out))
			return out.trim();

		LogUtil.log("DesProxy", "doDec()", "decrypt failed!, in = " + d_buff);
		return null;
	}

    public static String decryptLocal(String in,int keySeq){
        return DecLocParam(in,keySeq);
    }
    public static String encryptLocal(String in,int keySeq){
        return EncLocParam(in,keySeq);
    }

    public static int initKeys(){
        return InitKey();
    }

    public static int getInitIndex(){
        return getInitEncIndex();
    }

    /**
     * 解析本地密钥序号范围，格式为 "min|max"
     */
    public static KeySeqRange getKeyRange(){
        String out = getLocalKeyRange();
        if (out != null && !"".equals(out)){
            // Expects "min|max": "3|7" gives (3,7). A side that fails to parse stays -1, so "3|x"
            // gives (3,-1). "3|" splits into one part, because trailing empty strings are dropped,
            // and so returns null, as does null or empty native output.
            String[] temp = out.split("\\|");
            if(temp != null && temp.length == 2){
                int min = -1;
                int max = -1;
                try {
                    min = Integer.parseInt(temp[0]);
                    max = Integer.parseInt(temp[1]);
                }catch (NumberFormatException e){}
                return new KeySeqRange(min,max);
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    public static RsaKeys createClientRsaKeys2(){
        String out = createClientRsa();
        if (out == null || "".equals(out))
            return null;
        // The native returns three "|"-separated parts, taken in the order private key, modulus
        // key, public key; any other count returns null.
        String[] text = out.split("\\|");
        if (text == null || text.length != 3)
            return null;

        return new RsaKeys(text[0],text[1],text[2]);
    }

    public static String signBeginMessage(String content, String serverModulusKey,String prv_key) {
        return SignBegMsg(content, serverModulusKey,prv_key);
    }

    public static String decryptSignBeginMessage(String content, String clientISignKey,String pub_key){
        return DecSignBegMsg(content, clientISignKey,pub_key);
    }

    public static String signInitMessage(String content, int keySeq){
        return SignInitMsg(content, keySeq);
    }

    public static String decryptInitMessage(String content, int keySeq){
        return DecInitMsg(content, keySeq);
    }

    public static String rsa_sign2(String src_buff, String pKey,String pub_key){
        // Calls the same native as signBeginMessage, but logs and returns null when the result is
        // empty.
        String out = SignBegMsg(src_buff, pKey,pub_key);
        if (out != null && !"".equals(out))
            return out;

        LogUtil.log("DesProxy", "doRsaSign()", "rsa sign failed!");
        return null;
    }

    public final static String md5Hex(String s) {
    	char M[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',  
    		'9', 'a', 'b', 'c', 'd', 'e', 'f' };
        byte[] bytes = null;
        try {
            // Hashes the UTF-8 bytes, so the digest does not depend on the platform's default
            // charset.
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.log("DesProxy","md5Digest()","MD5 digest Error!");
            return null;
        }
    	try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] dig = digest.digest();
            int c = dig.length;
            char str[] = new char[c*2];
            int k = 0;
            for(int i=0;i<c;i++){
                byte b = dig[i];
                // The byte is sign-extended to int, so the shift plus mask picks the high nibble:
                // 0xAB (-85) becomes 0xFFFFFFAB, then 0x0FFFFFFA, then 0xA, giving 'a', and the
                // low nibble gives 'b'. The 16 MD5 bytes yield 32 lowercase hex characters.
                str[k++] = M[b >>> 4 & 0xf];
                str[k++] = M[b & 0xf];
            }
            return new String(str);
        }catch (Exception e){
            LogUtil.log("DesProxy","md5Digest()","MD5 digest Error!");
            return null;
        }
        
    }


    /**
     * Immutable holder for the three parts split out by createClientRsaKeys2.
     */
    public static final class RsaKeys{
        private final String privateKey;
        private final String modulusKey;
        private final String publicKey;

        public final String getPrivateKey() {
            return privateKey;
        }

        public final String getModulusKey() {
            return modulusKey;
        }

        public final String getPublicKey() {
            return publicKey;
        }

        public RsaKeys(String privateKey,String modulusKey,String publicKey){
            this.privateKey = privateKey;
            this.modulusKey = modulusKey;
            this.publicKey = publicKey;
        }
    }

    /**
     * Immutable sequence bounds; either bound can be -1 when getKeyRange could not parse it.
     */
    public static final class KeySeqRange{

        private final int minSeq;
        private final int maxSeq;
        public KeySeqRange(int min,int max){
            this.minSeq = min;
            this.maxSeq = max;
        }

        public final int getMinSeq() {
            return minSeq;
        }

        public final int getMaxSeq() {
            return maxSeq;
        }
    }
}

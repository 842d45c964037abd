/*
 * Encrypts a string under a caller key and returns a URL-encoded token. Encode derives a cipher
 * key from hashes of the key plus a four-character salt taken from the current time. It puts a
 * 16-character check hash in front of the input, XORs the result with an RC4-style keystream,
 * Base64-encodes it, prefixes the salt and URL-encodes the whole.
 */
package com.fentenix.openid.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

public class Authcode {
	
	/**
	 * Returns the digest of the platform-default bytes of s as lowercase hex, two characters per
	 * byte; any exception prints its stack trace and yields null.
	 */
	public final static String MD5(String s) {
	    char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};  
        try {
            byte[] btInput = s.getBytes();
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, which is why the mask is needed: for 0xA7 (-89),
                // >>> 4 gives 0x0FFFFFFA and & 0xf leaves 0xA, so 'a' then '7' are written.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	
	public static String Encode(String src,String key) throws UnsupportedEncodingException{
		Date nowTime = new Date();

    	String keya = MD5(MD5(key).substring(0, 16));
    	String keyb = MD5(MD5(key).substring(16));
    	// Time-based salt, so equal inputs give different tokens; only its last four hex
    	// characters are kept.
    	String keyc = MD5(String.valueOf(nowTime.getTime()));
    	keyc = keyc.substring(keyc.length()-4);
    	
    	String cryptkey = keya + MD5(keya + keyc);
    	int key_length = cryptkey.length();
    	
    	src = String.format("", 0)+MD5(src+ keyb).substring(0, 16)+src;
    	int string_length = src.length();	
    	
    	StringBuilder result = new StringBuilder();
    	ArrayList<Integer> box = new ArrayList<Integer>();
		int i, j, tmp ;
		for(i=0; i<=255;i++){
			box.add(i,i);
		}
		ArrayList<Integer> rndkey = new ArrayList<Integer>();
		for(i=0; i<= 255; i++){
			// The key repeats cyclically over the 256 slots; with a 64-character cryptkey, slot 70
			// takes character 6.
			rndkey.add(i, (int)cryptkey.charAt( i % key_length ) );
		}
		
		j=0;
   		for (i=0; i<=255;i++){   		
			j = (j + box.get(i) + rndkey.get(i)) % 256;			
			tmp = box.get(i);
			box.set(i, box.get(j));
			box.set(j, tmp);
		}
   		
   		int a=0, b=0;
		for(j=0; j<string_length; j++){
			a = (a+1) % 256;
			b = (b+box.get(a)) % 256;
			tmp = box.get(a);
			box.set(a, box.get(b));
			box.set(b, tmp);
			// 把 tmp 作为下标
			tmp = box.get(a) + box.get(b);		
			tmp = tmp % 256;
			tmp = box.get(tmp);
	        			
			// Each input char is XORed with the next keystream byte (0..255), so bits above the
			// low eight pass through unchanged.
			char t =(char) (tmp ^ (int)src.charAt(j));
			result.append(t);
		}

		src = result.toString();
		src = Base64.encode(src);
		src = src.replace("", "");	
		
		src = keyc + src;
		
		src = URLEncoder.encode(src, "utf-8");
		
		return src;
		
	}

	public static void main(String[] args)  {
		try {
			System.out.println(Authcode.Encode(	"", ""));
		} catch (UnsupportedEncodingException e) {
		
			 System.out.println(	"error");
		}
		

	}   
}

/*
 * Checks that the in-memory key sequence in InitKeyHelper is set and lies within the range
 * reported by the native library.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Key加解密的相关业务逻辑封装
 */
public final class InitKeyTool {

	/**
	 * 判断当前密钥是否合法
     */
	public static boolean isLegalKeySeq(){
		int seq = InitKeyHelper.getInstance().getKeySeq();
		if(seq == -1){
			//未初始化
			return false;
		}else{
			//已初始化
			try {
				// Both bounds are inclusive: with a range of 1 to 5, seq 5 passes and seq 6 fails.
				// A null range throws here and, like any other exception, yields false.
				DesProxy.KeyRange range = DesProxy.getKeyRange();
				int max = range.getHigh();
				if (seq < range.getLow() || seq > max){
					return false;
				}else{
					return true;
				}
			}catch (Exception e){
				LogUtil.log("InitKeyTool","isLelagalKeySeq()",e.toString());
				return false;
			}
		}
	}
}

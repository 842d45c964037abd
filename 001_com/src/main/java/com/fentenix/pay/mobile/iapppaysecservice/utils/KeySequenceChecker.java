package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 检查 KeyConfig 中协商的密钥序号是否在本地密钥序号范围内
 */
public final class KeySequenceChecker {

	/**
	 * @return true 合法，false 未协商或不在范围内
	 */
	public static boolean isLegal() {
		int keySeq = KeyConfig.getInstance().getKeySeq();
		if (keySeq == -1) {
			return false;
		}
		DesProxy.KeySeqPair range = DesProxy.getKeySeqPair();
		return range != null && keySeq >= range.getBegin() && keySeq <= range.getEnd();
	}
}

package com.dallanex.quickpay.util;

public final class MaskUtil {

    /**
     * <p>产生指定长度的星号</p>
     * <p>return a number of asterisks</p>
     *
     * @param asteriskCount int 星号的个数 as asterisks' count
     * @return String
     */
    public static String stars(int asteriskCount) {
        // A negative count returns "" like zero does, instead of reaching the StringBuffer
        // constructor, which rejects a negative capacity.
        if (asteriskCount < 0) {
            return "";
        } else {
            StringBuffer asterisks = new StringBuffer(asteriskCount);
            for (int i = 0; i < asteriskCount; i++) {
                asterisks.append("*");
            }
            return asterisks.toString();
        }
    }
}

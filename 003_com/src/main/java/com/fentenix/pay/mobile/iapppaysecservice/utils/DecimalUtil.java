/*
 * Multiplies decimal strings exactly with BigDecimal, from left to right.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

public final class DecimalUtil {

	/**
	 * 大精度乘法计算
	 * @param vars 依次相乘的数
	 */
	public static BigDecimal multiplyAll(String ...vars) throws Exception{
		if(vars == null || vars.length == 0)
			throw new IllegalArgumentException("The vars length must be >0");
		int size = vars.length;
		if(size == 1)
			return new BigDecimal(vars[0]);
		// Example: ("1.5","2","0.1") gives 3.0, then 0.30, because each product's scale is the sum
		// of both scales. A null element throws NullPointerException and a non-numeric one throws
		// NumberFormatException.
		BigDecimal result = new BigDecimal(vars[0]);
		for (int i = 1; i< size;i++){
			result = result.multiply(new BigDecimal(vars[i]));
		}
		return result;
	}

}

package com.fentenix.fastpay.util;

import com.fentenix.fastpay.config.FastPayConfig;

import java.util.concurrent.atomic.AtomicInteger;

/** 
 * @ClassName: SequenceGenerator 
 * @Description: Sequence 
 *  
 */
public final class SequenceGenerator {
	private static AtomicInteger counter = new AtomicInteger(1);

	public synchronized static int nextSequence(String appId) {
		if ((!StringUtils.isEmpty(appId))&&appId.equals(FastPayConfig.appId)) {
			return counter.getAndIncrement();
		}
		if (counter.get() > 10000) {
			counter.set(1);
		}
		if (counter.get() <= 0) {
			counter.set(1);
		}
		return counter.getAndIncrement();
	}
}

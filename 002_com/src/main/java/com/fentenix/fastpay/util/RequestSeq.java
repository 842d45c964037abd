/*
 * Hands out request sequence numbers from one static counter shared by all callers. The method is
 * synchronized so the range check, reset and increment happen as one step.
 */
package com.fentenix.fastpay.util;

import com.fentenix.fastpay.config.FastPayConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求序号生成，超过10000后从1重新开始（匹配的平台号除外）。
 */
public final class RequestSeq {

    private static AtomicInteger seqCounter = new AtomicInteger(1);

    public static synchronized int nextSeq(String platformId){
        if(StringUtils.isEmpty(platformId) || !platformId.equals(FastPayConfig.noWrapPlatformId)) {
            // Only platforms other than noWrapPlatformId wrap here: a counter of 10001, or a
            // negative value after int overflow, resets to 1, so they get 1 to 10000.
            if(seqCounter.get() > 10000 || seqCounter.get() <= 0) {
                seqCounter.set(1);
            }
            return seqCounter.getAndIncrement();
        }else {
            return seqCounter.getAndIncrement();
        }
    }

}

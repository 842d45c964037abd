/*
 * Single no-argument hook that lets a caller resume its flow once notified.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 查询、确认等前置步骤完成后继续执行的回调。
 */
public interface QueryCallback {

    void onComplete();
}

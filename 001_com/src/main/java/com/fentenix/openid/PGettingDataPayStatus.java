/*
 * States of the pay-phase data prefetch: not started, running, succeeded, failed.
 */
package com.fentenix.openid;

/**
 * 预取数据（计费阶段）的状态。
 */
public enum PGettingDataPayStatus {
    STATUS_PAY_INIT, STATUS_PAY_EXECUTE, STATUS_PAY_SUCCESS, STATUS_PAY_FAIL
}

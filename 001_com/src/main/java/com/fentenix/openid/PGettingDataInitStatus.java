/*
 * States of the init-phase data prefetch; PayHub ignores Back during STATUS_READY_EXECUTE.
 */
package com.fentenix.openid;

/**
 * 预取数据（初始化阶段）的状态。
 */
public enum PGettingDataInitStatus {
    STATUS_INIT, STATUS_READY_EXECUTE, STATUS_READY_SUCCESS, STATUS_READY_FAIL
}

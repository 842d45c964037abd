package com.fentenix.interfaces;

/** 账户插件（由 HubFactory 按类名创建） */
public interface AccountSDKInterface {
}

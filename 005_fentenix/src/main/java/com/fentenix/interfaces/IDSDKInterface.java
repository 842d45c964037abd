package com.fentenix.interfaces;

/** 身份插件（由 HubFactory 按类名创建） */
public interface IDSDKInterface {
}

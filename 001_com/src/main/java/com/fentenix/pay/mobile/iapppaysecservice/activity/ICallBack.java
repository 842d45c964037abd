/*
 * A one-step completion signal that carries no result; the caller continues from onCallBack.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 无参回调：一步完成后通知调用方继续
 */
public interface ICallBack {
	void onCallBack();
}

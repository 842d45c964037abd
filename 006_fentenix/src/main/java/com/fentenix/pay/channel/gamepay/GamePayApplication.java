/*
 * Singleton holding the Handler to which card payment screens send order results.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Handler;

/** 充值卡支付：卡支付界面把下单结果送到 GamePayHandler 设置的 Handler */
public class GamePayApplication {

	private static GamePayApplication instance;
	/**
	 * Null until setHandler is called.
	 */
	private Handler handler;

	public static synchronized GamePayApplication getInstance() {
		if (instance == null) {
			instance = new GamePayApplication();
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}

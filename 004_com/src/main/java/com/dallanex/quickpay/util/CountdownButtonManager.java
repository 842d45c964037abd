/*
 * Drives one shared countdown across the registered buttons. start disables them and starts a
 * thread running CountdownTask, which posts the seconds left once per second to CountdownHandler.
 * The handler writes the number onto each button and, at zero, re-enables them and clears running.
 * reset makes the task loop stop at its next check and drops every button, so buttons must be
 * registered again before the next countdown.
 */
package com.dallanex.quickpay.util;

import android.graphics.Color;
import android.os.Handler;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 计时按钮管理器
 */
public final class CountdownButtonManager {
	List countdownButtons = new ArrayList();
	private static CountdownButtonManager instance;
	// 计时
	int countdownSeconds = 60;

	/**
	 * Created in the field initializer, so it is bound to the looper of the thread that first
	 * calls getInstance, and all button updates run on that thread.
	 */
	Handler handler = new CountdownHandler(this);
	Thread countdownThread = null;
	int remainingSeconds = 0;
	boolean running = false;

	private Runnable ticker = new CountdownTask(this);

	private CountdownButtonManager() {
	}

	public static synchronized CountdownButtonManager getInstance() {
		if (instance == null) {
			instance = new CountdownButtonManager();
		}
		return instance;
	}

	/**
	 * @Title: register
	 * @Description: 注册按钮，倒计时进行中时同步显示剩余秒数
	 * @param countdownButton
	 * @return void
	 */
	public final void register(Button countdownButton) {
		if ((this.running) && (this.remainingSeconds > 0)) {
			countdownButton.setEnabled(false);
			countdownButton.setText(new StringBuilder().append(remainingSeconds)
					.toString());
			countdownButton.setTextColor(Color.parseColor("#848584"));
		}
		this.countdownButtons.add(countdownButton);
	}

	/**
	 * @Title: start
	 * @Description: 开始
	 * @return void
	 */
	public final void start() {
		if (running) {
			return;
		}

		running = true;
		Iterator it = countdownButtons.iterator();
		while (it.hasNext()) {
			Button btn = (Button) it.next();
			if (btn != null) {
				btn.setEnabled(false);
			}
		}

		countdownThread = new Thread(ticker);
		countdownThread.start();
	}

	/**
	 * @Title: reset
	 * @Description: 重置
	 * @return void
	 */
	public final void reset() {
		running = false;
		countdownThread = null;
		countdownButtons.clear();
	}
}

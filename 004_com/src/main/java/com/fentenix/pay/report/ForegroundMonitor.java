/*
 * Tracks how long the host app stays in the foreground. A background thread checks the running
 * tasks and, while the app is found, writes the current time under "end_time" in the "app_flag"
 * preferences every 10 seconds. The loop stops once the app is no longer found and then clears
 * running. startMonitoring does nothing while a thread exists and is running. Otherwise it
 * interrupts any old thread and starts a fresh one.
 */
package com.fentenix.pay.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StrUtils;

import java.util.List;

/**
 * 
 * @desc 定义一个前台监视类
 * 
 */

public final class ForegroundMonitor {

	private static ForegroundMonitor instance;

	/**
	 * Written by the monitor thread and read by startMonitoring to decide whether a restart is
	 * needed.
	 */
	private boolean running = false;

	public Thread monitorThread = null;

	public static synchronized ForegroundMonitor getInstance() {
		if (instance == null) {
			instance = new ForegroundMonitor();
		}
		return instance;
	}



	/**
	 * @desc 启动实时监视线程
	 */
	public final void startMonitoring(final Activity activity) {
		// 如果线程已经启动，且应用仍在前台，直接返回
		if (monitorThread != null && running)
			return;

		// A thread that exists but is not running, because it has finished or has not completed
		// its first check, is interrupted and replaced.
		if (monitorThread != null) {
			monitorThread.interrupt();
			monitorThread = null;
		}

		monitorThread = new Thread() {
			@Override
			public final void run() {
				SharedPreferences settings = activity.getSharedPreferences("app_flag",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = settings.edit();
				while (true) {
					Activity act = activity;
					List<RunningTaskInfo> tasksInfo = ((ActivityManager) (act.getSystemService(Context.ACTIVITY_SERVICE)))
							.getRunningTasks(100);
					
					boolean forground = false;
					for (RunningTaskInfo info : tasksInfo) {
						// A task counts as foreground only when both its top and base activities
						// belong to this app's package.
						if (info.topActivity.getPackageName().equals(act.getPackageName())
								&& info.baseActivity.getPackageName() .equals(act.getPackageName())) {
							forground = true;
							break;
						}
					}

					if (!forground)
						break;

					try {
						running = true;
						editor.putString("end_time", StrUtils.getCurrentTime());
						editor.commit();
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread at once and leaves running
						// unchanged. Other exceptions are logged and the loop checks again.
						return;
					} catch (Exception e) {
						LogUtil.debug( e.toString());
					}
				}
				running = false;
			}
		};
		monitorThread.start();
	}

}

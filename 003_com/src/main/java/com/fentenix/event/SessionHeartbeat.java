/*
 * Records the current date-time under "end_time" in the "app_flag" preferences every 10 seconds,
 * on a background thread, while some running task has this app's package as both its top and base
 * activity. The loop ends once no such task is found. start creates a thread only when none exists
 * or the previous one has stopped.
 */
package com.fentenix.event;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class SessionHeartbeat {
	private static final String tag = SessionHeartbeat.class.getSimpleName();
	private static SessionHeartbeat instance;
	
	// 标识线程是否正常运行
	private volatile boolean running = false;
	/**
	 * The most recently started heartbeat thread, or null before the first start.
	 */
	public Thread thread = null;
	
	public static synchronized SessionHeartbeat getInstance() {
		if (instance == null) {
			instance = new SessionHeartbeat();
		}
		return instance;
	}
	
	public final synchronized void start(final Context context) {
		// A stale thread whose running flag is false is interrupted and replaced.
		if (thread == null || !running) {
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
			
			thread = new Thread() {
				@Override
				public final void run() {
					SharedPreferences.Editor endTimeEditor = context.getSharedPreferences("app_flag", 0).edit();
					ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					boolean isRunning = false;
			
					// 当前应用位于前台时，每10秒记录一次结束时间
					while (true) {
						// At most 100 tasks are examined on each pass.
						List<RunningTaskInfo> tasks = am.getRunningTasks(100);
						isRunning = false;
						
						for (RunningTaskInfo task : tasks) {
							RunningTaskInfo info = task;
							String topActvity = info.topActivity.getPackageName();
							String baseActvity = info.baseActivity.getPackageName();
							
							if (topActvity.equals(context.getPackageName())
									&& baseActvity.equals(context.getPackageName())) {
								isRunning = true;
								break;
							}
						}
						
						if (!isRunning) {
							// On leaving the loop, running is reset to false, so the next start
							// launches a new thread.
							break;
						}
						
						try {
							running = true;
							endTimeEditor.putString("end_time", FormatUtils.getCurrentDateTime());
							endTimeEditor.commit();
							Thread.sleep(10 * 1000);
						} catch (Exception e) {
							LogUtil.log(e.toString());
						}
					}
					running = false;
				}
			};
			
			// running is set before the thread starts, so a second start call made in between does
			// not create another thread.
			running = true;
			thread.start();
		}
	}
}

/*
 * Polls on a background thread whether this app owns a running task and, while it does, writes the
 * current time as "end_time" into the "app_flag" preferences every 10 seconds. The instance field
 * running, set by that thread, lets startMonitoring skip starting a second thread while one is
 * active.
 */
package com.fentenix.pay.statistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;

public final class ForegroundMonitor {
	
	private static ForegroundMonitor instance;
	private boolean running = false;
	public Thread thread = null;

	public static synchronized ForegroundMonitor getInstance() {
		if(instance == null) {
			instance = new ForegroundMonitor();
		}
		return instance;
	}

	/**
	 * A thread that exists but has seen no foreground task, or has finished, is interrupted and
	 * replaced.
	 */
	public final void startMonitoring(final Activity activity) {
		if((thread != null) && running)
			return;
		
		if(thread != null) {
			thread.interrupt();
			thread = null;
		}
		
		thread = new Thread() {
			public final void run() {
				SharedPreferences prefs = activity.getSharedPreferences("app_flag", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// Store a timestamp every 10 seconds while this app's task is in front
				while(true) {
					ForegroundMonitor mInstance = ForegroundMonitor.this;
					Activity mActivity = activity;
					// Local flag that shadows the field; the field is updated through mInstance.
					boolean running = false;
					ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
					for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(100)) {
						// Both top and base activity must belong to this package for the task to
						// count.
						if(runningTaskInfo.topActivity.getPackageName().equals(mActivity.getPackageName()) && runningTaskInfo.baseActivity.getPackageName().equals(mActivity.getPackageName())) {
							running  = true;
							break;
						}
					}
					
					if(!running) {
						mInstance.running = false;
						break;
					}
					
					try {
						mInstance.running = true;
						editor.putString("end_time", AmountFormatter.getCurrentTime());
						editor.commit();
						Thread.sleep(10000);
					} catch(InterruptedException e) {
						return;
					} catch(Exception e) {
						e.toString();
					}
				}
				
				return;
			}
		};
		thread.start();
	}
}

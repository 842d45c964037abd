/*
 * Static logging that writes each message passing its threshold to the Android log and to
 * LogRecorder.
 */
package mm.purchasesdk.device;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class Logger implements InvocationHandler {
	private static boolean enabled = true; 
	public static int level = -1;
	public static String primaryId = "0";
	public static String secondaryId = "0";		

	
	public static void logError(String tag, String message, Exception e) {
		if(Logger.level > 2){return;}
		Log.e(tag, message, e);
		LogRecorder.record(tag, message);		
	}
	
	//级别：0 调试，1 警告，2 错误，其他为信息
	public static void log(int level, String tag, String message) {
		// Messages whose level is below Logger.level are dropped, so the default -1 lets every
		// level from 0 up through. Since info is any other value, Logger.level 2 keeps errors and
		// info such as 3 but drops debug and warnings.
		if(level < Logger.level)
			return;
		
		switch (level) {
			case 0:
				Log.d(tag, message);
				LogRecorder.record(tag, message);
				break;
			case 2:
				Log.e(tag, message);
				LogRecorder.record(tag, message);
				break;
			case 1:
				Log.w(tag, message);
				LogRecorder.record(tag, message);
				break;
			default:
				Log.i(tag, message);
				LogRecorder.record(tag, message);
				break;
		}
	}
	
	public final Object invoke(Object proxy, Method method, Object[] args) {
		return null;
	}
	
	
}

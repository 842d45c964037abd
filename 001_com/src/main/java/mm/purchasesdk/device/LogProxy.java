/*
 * Filters messages by a static level and passes each one that gets through to the Android log and
 * to LogRecorder. As an InvocationHandler it also logs every call made through a dynamic proxy,
 * adding the status code and its message text for four listener callbacks, then calls the same
 * method on target. loadLogLevel sets the threshold from a text file on external storage and falls
 * back to 1.
 */
package mm.purchasesdk.device;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mm.purchasesdk.PurchaseMessages;

public class LogProxy implements InvocationHandler
{
	private static final String TAG = LogProxy.class.getSimpleName();
	//0 = debug and above, 1 = warning and above, 2 = errors
	private static int logLevel = 1;

	/**
	 * Receiver of every call that invoke forwards.
	 */
	private Object target;

	public static void logDebug(String tag, String message)
	{
		logWithLevel(0, tag, message);
	}//end of logDebug()
	
	public static void logWarn(String tag, String message)
	{
		logWithLevel(1, tag, message);
	}//end of logWarn()
	
	public static void logException(String tag, String message, Exception e)
	{
		// Always true, because logLevel only ever holds 0, 1 or 2; the exception goes only to the
		// Android log, and LogRecorder gets the message alone.
		if (2 >= logLevel)
		{
            Log.e(tag, message, e);
        	LogRecorder.record(tag, message);
		}
	}//end of logException()
	
	public static void logInfo(String tag, String message)
	{
		// Level 3 is above every threshold, so info messages are always written, through the
		// default branch as Log.i.
		logWithLevel(3, tag, message);
	}//end of logInfo()

	public static void logError(String tag, String message)
	{
		logWithLevel(2, tag, message);
	}//end of logError()
	
	public static void logWithLevel(int localLevel, String tag, String message)
	{
		// With logLevel 1, level 0 is dropped while levels 1, 2 and 3 are written.
		if (localLevel < logLevel)
	        return;
		
		switch(localLevel)
		{
			case 0:	Log.d(tag, message); LogRecorder.record(tag, message); break;
			case 1: Log.w(tag, message); LogRecorder.record(tag, message); break;
			case 2: Log.e(tag, message); LogRecorder.record(tag, message); break;
			default: Log.i(tag, message); LogRecorder.record(tag, message); break;
		}//end switch
	}//end of logWithLevel()
	
	// implements InvocationHandler
	public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException
	{
		String methodName = method.getName();
		// Level 2 passes every threshold, so each proxied call is logged.
		logWithLevel(2, "PurchaseListener", methodName);

		// These four callbacks must receive an Integer status code as their first argument, or the
		// cast throws.
		if (methodName.compareTo("onQueryFinish") == 0)
			logWithLevel(2, "PurchaseListener", "query statuscode = " + args[0] + " (" + PurchaseMessages.getMessage((Integer)args[0]) + ")" );
		else if (methodName.compareTo("onInitFinish") == 0)
			logWithLevel(2, "PurchaseListener", "Init statuscode = " + args[0] + " (" + PurchaseMessages.getMessage((Integer)args[0]) + ")" );
		else if (methodName.compareTo("onUnsubscribeFinish") == 0)
			logWithLevel(2, "PurchaseListener", "Unsubscribe statuscode = " + args[0] + " (" + PurchaseMessages.getMessage((Integer)args[0]) + ")" );
		else if (methodName.compareTo("onBillingFinish") == 0)
			logWithLevel(2, "PurchaseListener", "Billing statuscode = " + args[0] + " (" + PurchaseMessages.getMessage((Integer)args[0]) + ")" );
		
		// Passes the original arguments on; an exception thrown by target comes back wrapped in
		// InvocationTargetException.
		return method.invoke(target, args);
	}// end of invoke()

	public static void loadLogLevel()
	{
		//Needs sdcard access
		String loglevel = "";
		String Path = Environment.getExternalStorageDirectory() + "/InAppBillingLibrary/IAPConfig";
		File F = new File(Path);

		if (F.exists())
		{
			InputStream in = null;
			try
			{
				BufferedReader reader = null;
				in = new FileInputStream(F);  
				InputStreamReader inreader = new InputStreamReader(in);
				reader = new BufferedReader(inreader);
				String line = "";

				// Lines are joined with no separator, so a file holding "1" and "2" on two lines
				// reads as "12" and falls to the default level 1.
				while ((line = reader.readLine()) != null)
				{
					loglevel += line;
				}//end while
				
				in.close();
			}//end try 		
			catch (FileNotFoundException e)
			{
				logLevel = 1;
				return;
			}//end catch
			catch (IOException e)
			{
				if (in != null)
					try { in.close(); } catch (IOException ignored) {}
				logLevel = 1;
				return;
			}//end catch			

			// Text that is not an integer, such as "1 " with a trailing space, makes this
			// constructor throw NumberFormatException.
			Integer ins = new Integer(loglevel);

			switch(ins.intValue())
			{
				case 0: 
					logLevel = 0; 
					break;
				case 1: 
					logLevel = 1;
					break;
				case 2: 
					logLevel = 2; 
					break;
				default: 
					logLevel = 1;
					break;
			}//end switch()
		}//end if()
		else
			logLevel = 1;
	}//end of loadLogLevel()
}//end of LogProxy class

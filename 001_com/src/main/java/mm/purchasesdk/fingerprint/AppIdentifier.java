/*
 * Wraps IdentifyApp calls, giving it the app id from DeviceInfo and the CPU ABI whose native
 * libraries the installed APK contains. After each call it copies IdentifyApp's error code into
 * lastError, which callers read through getLastError. DeviceInfo must already hold a context,
 * because findSupportedAbi casts it to ContextWrapper to find the APK path. getTrustInfo scans the
 * APK again on every call. base64Decode turns a null decode result into a thrown checked Exception
 * that is not declared.
 */
package mm.purchasesdk.fingerprint;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

public final class AppIdentifier {
	public static Boolean enabled = Boolean.valueOf(true); 
	private static int lastError = 0;

	public static void init() {
		try {
			String abi = findSupportedAbi();

			IdentifyApp.init(DeviceInfo.getContext(), abi);
			// Updated only when the ABI scan succeeds; an IOException leaves the previous error
			// code in place.
			lastError = IdentifyApp.getLastError(); 
		} catch (IOException e1) {
			e1.printStackTrace(); 
		}
	}

	/**
	 * Returns the primary ABI as soon as any entry lies under lib/<primary>/. Otherwise it returns
	 * the secondary ABI if an entry under lib/<secondary>/ was seen during the full scan, and null
	 * if not. Example: primary arm64-v8a, secondary armeabi-v7a, and an APK holding only
	 * lib/armeabi-v7a/ gives armeabi-v7a. A null primary returns null before the APK is opened.
	 */
	private static String findSupportedAbi() throws IOException {
		String cpuabi = getSystemProperty("ro.product.cpu.abi");
		String cpuabi2 = getSystemProperty("ro.product.cpu.abi2"); 
		long start = System.currentTimeMillis();
		if (cpuabi == null) { 
			return null;
		}

		Context ctx = DeviceInfo.getContext();
		ContextWrapper cw = (ContextWrapper) ctx;
		String apk = cw.getPackageCodePath();

		boolean find = false; 
		ZipFile apkfile = new ZipFile(apk);
		Enumeration<?> entries = apkfile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.getName().startsWith("lib/" + cpuabi + "/")) {
				long end = System.currentTimeMillis();
				apkfile.close();
				return cpuabi;
			} 
			// A secondary match only sets a flag and the scan goes on, because a later primary
			// entry still takes precedence.
			if (!entry.getName().startsWith("lib/" + cpuabi2 + "/")) { 
				continue;
			} 
			find = true;
		}
		apkfile.close();
		if (find) {
			return cpuabi2; 
		}
		return null; 
	}

	/**
	 * Calls android.os.SystemProperties.get(key, default) through reflection with a null default.
	 * Any failure to find or invoke the method returns null.
	 */
	private static String getSystemProperty(String pName) {
		Method mGet = null;
		Object obj = null; 
		try {
			Class<?> atSys = Class.forName("android.os.SystemProperties");
			mGet = atSys.getMethod("get", new Class[] { String.class, String.class });
		}
		catch (SecurityException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			// get is static, so the null receiver held in obj is passed.
			obj = mGet.invoke(obj, new Object[] { pName, null });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		}
		return (String) obj;
	}

	public static String getTrustInfo(String enc)
	{
		String result = null;
		try {
			
			String signature = IdentifyApp.getSignature();
			
			// Logs only whether a signature is present, never its value.
			LogProxy.logInfo("MarkManager", "key--->" + (signature == null ? "null" : "***"));
			
			String appId = DeviceInfo.getAppId();

			LogProxy.logInfo("MarkManager", "appid--->" + appId);
			
			// The returned bytes become a String in the platform default charset; a null ABI from
			// the scan is passed through unchanged.
			result = new String(IdentifyApp.getAppTrustInfo(appId, findSupportedAbi(), signature, enc));
			lastError = IdentifyApp.getLastError();
		} catch (IOException e1) {
			result = null;
			e1.printStackTrace(); 
		}
		return result;
	}

	public static void gatherSignature(String sign, String keysign) {
		IdentifyApp.gatherAppSignature(sign, DeviceInfo.getAppId(), keysign); 
		lastError = IdentifyApp.getLastError();
	}

	public static String getSignature() { 
		String msg = IdentifyApp.getAppSignature();
		lastError = IdentifyApp.getLastError();
		return msg;
	}

	public static int getLastError() {
		return lastError; 
	}

	public static byte[] base64Decode(String base64Data) {
		byte[] ret = IdentifyApp.base64decode(base64Data);
		if (ret == null) {
			// The throw keyword here only satisfies the compiler; sneakyThrow never returns
			// normally.
			throw AppIdentifier.<RuntimeException>sneakyThrow(new Exception("base64 decrypt data failed!")); 
		}
		return ret;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
		// so the checked Exception escapes without a throws clause.
		throw (T) thrown;
	}
}

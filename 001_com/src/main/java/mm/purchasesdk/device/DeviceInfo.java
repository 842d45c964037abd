/*
 * Holds process-wide purchase settings in static fields and reads device facts from Android system
 * services through a stored Context. Callers fill the fields through the setters before the
 * purchase flow reads them back. Most device queries use the static context, so setContext must
 * run before them, and again after resetState clears it. tryAcquireInit and resetState share the
 * class lock to guard a one-time initialization and to return fields to reset values.
 * initScreenMetrics writes dialog sizes into BitmapCache and PhoneAuthDialog, scaling from the
 * base values that applyLayoutConstants writes.
 */
package mm.purchasesdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import mm.purchasesdk.auth2.PhoneAuthDialog;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.dialog.BitmapCache;

public final class DeviceInfo {
	private static String tokenId = null;
	private static String serverUrl = null;
	/**
	 * Code passed to the call that won tryAcquireInit; -1 before any such call and again after
	 * resetState.
	 */
	public static int initCode = -1;
	private static int callType;
	
	private static String userName = "";
	private static boolean debugEnabled = true;
	private static String imsi = "";
	private static String callbackUrl = null;
	private static String protocolVersion = "1";
	private static String payType = "0";
	private static String appId = "";
	private static String appKey = "";
	private static String appName = "";
	private static String productId = "";
	private static String sessionId = "";
	private static String channelId = "";
	private static String customerId = "";
	private static String orderUrl = null;
	private static String payUrl = "";
	private static Boolean enabled = false;
	private static Boolean smsEnabled = true;
	private static Boolean operatorEnabled = false;
	private static Boolean useSms = false;
	private static Context context;
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	private static String cpId = "";
	private static String serviceId = "";
	private static String orderPrefix = "";
	private static int requestType = 1;
	
	/**
	 * Set only by tryAcquireInit and cleared only by resetState, both synchronized on the class,
	 * so reads and writes of this flag share one lock.
	 */
	private static boolean initialized = false;
	
	/**
	 * No method of this class assigns this field, so isConnected reports its initial false.
	 */
	private static boolean connected = false;

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		DeviceInfo.sessionId = sessionId;
	}

	public static String getTokenId() {
		return tokenId;
	}

	public static void setTokenId(String tokenId) {
		DeviceInfo.tokenId = tokenId;
	}

	public static String getServerUrl() {
		return serverUrl;
	}

	public static void setServerUrl(String serverUrl) {
		DeviceInfo.serverUrl = serverUrl;
	}

	public static void setOrderUrl(String orderUrl) {
		DeviceInfo.orderUrl = orderUrl;
	}

	public static String getPayType() {
		return payType;
	}

	public static void setPayType(String payType) {
		DeviceInfo.payType = payType;
	}

	public static void setCustomerId(String cId) {
		customerId = cId;
	}

	public static String getCustomerId() {
		return customerId;
	}

	public static Boolean getUseSms() {
		return useSms;
	}

	public static void setUseSms(Boolean useSms) {
		DeviceInfo.useSms = useSms;
	}

	public static Boolean getSmsEnabled() {
		return smsEnabled;
	}

	public static void setSmsEnabled(Boolean smsEnabled) {
		DeviceInfo.smsEnabled = smsEnabled;
	}

	public static Boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(Boolean enabled) {
		DeviceInfo.enabled = enabled;
	}

	public static void setAppCredentials(String appid, String appkey) {
		appId = appid;
		appKey = appkey;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getProductId() {
		return productId;
	}

	/**
	 * Returns its argument, so a caller can store and use the id in one expression.
	 */
	public static String setProductId(String prodId) {
		productId = prodId;
		return prodId;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setDebugEnabled(boolean debugOn) {
		debugEnabled = debugOn;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * With debugEnabled true, useSms true gives "1" and useSms false gives "2"; with debugEnabled
	 * false the answer is "4" whatever useSms holds. useSms is unboxed here, so it must not be set
	 * to null.
	 */
	public static String getChannelCode() {
		String channelCode;

		if (debugEnabled) {
			if (useSms)
				channelCode = "1";
			else
				channelCode = "2";
		} else {
			channelCode = "4";
		}

		return channelCode;
	}

	public static void setCallbackUrl(String callbackUrl) {
		DeviceInfo.callbackUrl = callbackUrl;
	}

	public static void setProtocolVersion(String protocolVersion) {
		DeviceInfo.protocolVersion = protocolVersion;
	}

	public static String getCallbackUrl() {
		return callbackUrl;
	}

	public static String getProtocolVersion() {
		return protocolVersion;
	}
	
	
	public static void noOp() {}

	
	//Needs read phone state permission
	public static String getImsi() {
		// Reads the subscriber id on every call and stores it in imsi, overwriting any earlier
		// value; this needs the stored context to be set.
		TelephonyManager telManager = (TelephonyManager)context.getSystemService("phone");
		imsi = telManager.getSubscriberId();
		
		//Fallback value when no subscriber id is available
		if(imsi == null)
			imsi = "10086";
		
		// Logged at level 0, so it is written only when the LogProxy threshold is 0.
		LogProxy.logWithLevel(0, "MMBillingSDk", "Imsi-->" + imsi);

		return imsi;
	}
	
	
	public static void setAppName(String name) {
		appName = name;
	}

	public static String getAppName() {
		return appName;
	}
	
	public static String getPayUrl() {
		return payUrl;
	}
	
	public static void setPayUrl(String payUrl) {
		DeviceInfo.payUrl = payUrl;
	}

	public static String getCopyrightUrl() 
	{
		String connStr = "http://billing.example:80/taac";
		LogProxy.logWithLevel(0, "MMBillingSDk", "Copyright url-->" + connStr);

		return connStr;
	}
	
	//Needs network perm for connectivity
	public static String getTrustUrl(Context context) 
	{
		// Uses the context argument, not the stored one; the active network only decides between
		// null and the fixed URL, and its details do not change the URL.
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		if (netInfo == null) {
			LogProxy.logError("MMBillingSDk", "network not exists, pls check network");
			return null;
		}

		//Extra info is read but not used
		netInfo.getExtraInfo();

		String connStr = "http://billing.example:80/trust";

		return connStr;
	}
	
	public static String getAppPackageName() {
		PackageInfo pi = null;

		try {
			// Asks the package manager of the stored context for its own package with no extra
			// flags.
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return pi.packageName;
	}
	
	public static String getAppVersionName() {
		PackageInfo pi = null;

		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return pi.versionName;
	}

	public static DisplayMetrics getDisplayMetrics2()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// Returns the resources' metrics object of the stored context.
		dm = context.getResources().getDisplayMetrics();
		return dm;
	}
	
	//Needs network perm for connectivity
	public static String getNetworkTypeName() {
		String connStr = "";
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		if (netInfo == null) {
			LogProxy.logError("MMBillingSDk", "network not exists, pls check network");
			return connStr;
		}
		
		// Only the exact spellings "MOBILE" and "mobile" become "GPRS"; any other type name, such
		// as "WIFI", is returned unchanged.
		String typeName = netInfo.getTypeName();
		if (typeName.compareTo("MOBILE") == 0 || typeName.compareTo("mobile") == 0)
			typeName = "GPRS";

		return typeName;
	}

	//Returns the first non-loopback address, or "" if there is none
	public static String getLocalIpAddress()
	{
		String mIpAddress = "";
		try {
			// Interfaces and their addresses are scanned in the order the platform lists them, and
			// the first non-loopback address of any family is returned, so an IPv6 address comes
			// back if it is listed first.
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); while(en.hasMoreElements()) 
			{
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) 
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) 
					{
						mIpAddress = inetAddress.getHostAddress().toString();
						return mIpAddress;
					}
				}
			}
			} 
		catch (SocketException ex)
		{
			// A SocketException ends the scan and the method falls through to return "".
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		
		return mIpAddress;
	}
	
	public static String getWifiSsid()
	{
		String wifiSsid = "";
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// Returns whatever the platform reports for the current connection, without checking
		// whether Wi-Fi is connected.
		wifiSsid = wifiInfo.getSSID();

		return wifiSsid;
	}

	public static int getCallType() 
	{
		return callType;
	}

	public static void setCallType(int type) 
	{
		callType = type;
	}

	public static String getTrustedUrl(Context context) 
	{
		// Same rule as getTrustUrl: null with no active network, otherwise a fixed URL that
		// differs only in its path.
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();

		if (netInfo == null) {
			LogProxy.logError("MMBillingSDk", "network not exists, pls check network");
			return null;
		}

		//Extra info is read but not used
		netInfo.getExtraInfo();

		String connStr = "http://billing.example:80/trusted3";

		return connStr;
	}

	public static String getServerHost() 
	{
		String urlStr = "billing.example";
    	
		return urlStr;
	}
	
	public static String getServerPort() 
	{
		// The port is returned as text, not as a number.
		String urlStr = "80";
    	
		return urlStr;
	}

	public static String getCertificate() 
	{
		String cer = "";
		// Fixed Base64 text; every call returns the same value.
		cer = "MIICZzCCAdKgAwIBAgIDNJv2MAsGCSqGSIb3DQEBBTAzMQswCQYDVQQGEwJDTjEkMCIGA1UEAwwbQ01DQSBhcHBsaWNhdGlvbiBzaWduaW5nIENBMB4XDTExMDMyNDAyMjExOFoXDTMxMDMyNDAyMjExOFowXjELMAkGA1UEBhMCQ04xMzAxBgNVBAMMKuS4reWbveenu+WKqOe7iOerr+W6lOeUqOeJiOadg+S/neaKpOWjsOaYjjEaMBgGA1UEBRMRMjAxMTAzMjQxMDI0MjIyMjUwgZ0wCwYJKoZIhvcNAQEBA4GNADCBiQKBgQDb7UlB5k4kdWACNBmHM+Dw9NSD0Q4o7CR3gTaciZQlXeoCCwuYSAWuhoI5ujQsM47eH12OlIn2IwKYObwa6iVY6CLVnEhPkqQfLXPNCoOI+fFdKqLO1YD0+RRj+4oUXi7vAVBEASeyhZesT8P6m2nPpiExlZjDqJYzX/MKYcIkvwIDAQABo2QwYjATBgNVHSUEDDAKBggrBgEFBQcDAzAfBgNVHSMEGDAWgBSXIbIlzOk/0qZTaEGW5ldxZ9uyjTALBgNVHQ8EBAMCB4AwHQYDVR0OBBYEFDTw9zOSP/ZHrahKl9qApKmRNJZiMAsGCSqGSIb3DQEBBQOBgQB6KJgdTQoNXy4xErgbtiRXz7L+J05HM3K6ZFBUE4/cOFcEXiEuu2YekT+pAZcPm2A6iRdYSKo7LCMIDEZUXdMKzTzkxmk39wy05QAyS6QjW8AWp9A9ufvd741IOnjnRGfN4hzuxPjRHEG86T/+nkmYkVgl7gfLJ7mBpyRNKkzIDg==";
		return cer;
	}
	
	/**
	 * Only the first caller after class load or after resetState gets true and has cd stored;
	 * later callers get false and initCode keeps the first value. For example, tryAcquireInit(5)
	 * then tryAcquireInit(7) returns true then false, leaving initCode at 5.
	 */
	public static synchronized boolean tryAcquireInit(int cd)
	{
		if(initialized == false)
		{
			initialized = true;
			initCode = cd;
			return true;
		}
		else
			return false;
	}//end of tryAcquireInit()
	
	/**
	 * Reopens tryAcquireInit and resets the listed fields; others such as appId, appKey, sessionId
	 * and channelId keep their values. Two reset values differ from the load-time ones: smsEnabled
	 * becomes false and useSms true, so after a reset getChannelCode returns "1" while
	 * debugEnabled is true. context becomes null, so setContext must run before any device query.
	 */
	public static synchronized void resetState()
	{
		initialized		= false;
		initCode = -1;
		context			= null;
		orderPrefix		= "";
		requestType		= 1;
		serviceId		= "";
		cpId			= "";
		productId		= "";
		payType			= "0";
		enabled			= false;
		smsEnabled		= false;
		useSms			= true;
		operatorEnabled	= false;
		tokenId			= null;
		
		// Restores the unscaled layout bases so the next initScreenMetrics scales from them rather
		// than from already scaled numbers.
		applyLayoutConstants();
	}//end of resetState()
	
	public static String generateOrderId()
	{
		// Reads the IMSI afresh, so this also needs the stored context.
		return IdentifyApp.generateTransactionID(appId, productId, appName, getImsi());
	}//end of generateOrderId()
	
	public static String getOrderPrefix()							{return orderPrefix;}
	public static void setOrderPrefix(final String orderPrefixField){orderPrefix = orderPrefixField;}
	public static int getRequestType()								{return requestType;}
	public static void resetRequestType()							{requestType = 1;}
	public static String getCpId()									{return cpId;}
	public static void setCpId(final String cpIdField)				{cpId = cpIdField;}
	public static String getServiceId()								{return serviceId;}
	public static void setServiceId(final String serviceIdField)	{serviceId = serviceIdField;}
	/**
	 * Writes the base sizes that initScreenMetrics multiplies; each call overwrites any scaled
	 * values left by an earlier initScreenMetrics.
	 */
	private static void applyLayoutConstants()																	   
	{	
		PhoneAuthDialog.confirmButtonHeight = 60;
		PhoneAuthDialog.buttonPadding = 15;
		BitmapCache.layoutPaddingBottom = 10;
		BitmapCache.layoutPaddingTop = 10;
		BitmapCache.sectionSpacing = 10;
		BitmapCache.buttonTopMargin = 20;
		BitmapCache.textScale = 1.0f;
		BitmapCache.bitmapScale = 1.0f;
		BitmapCache.smallTextSize = 16;
		BitmapCache.bodyTextSize = 15;
		BitmapCache.subtitleTextSize = 16;
		BitmapCache.titleTextSize = 18;
	}//end of applyLayoutConstants()
	
	public static String getChannelId()								{return channelId;}
	public static void setChannelId(final String channelIdField)	{channelId = channelIdField;}


	public static void initScreenMetrics()
	{
		// Starting from the bases means calling this method again does not compound the scaling.
		applyLayoutConstants();
		BitmapCache.registerScaledImages();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		density = dm.density;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// The dialog always spans the full screen width in pixels.
		BitmapCache.dialogWidth = screenWidth;
		
		//low res screen, we'll need smaller spaces
		if (density < 1)
			BitmapCache.sectionSpacing = 5;

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			// Landscape scales against a 480-pixel height and an 800-pixel width: at 800x480,
			// bitmapScale is 1.0, counter is (int)(480*39/100) = 187, dialogHeight is
			// (int)(31*480/100) = 148 and layoutScale is 100, so the paddings stay 10 and
			// buttonTopMargin stays 20.
			BitmapCache.bitmapScale			= ((float)screenHeight)/480.0f;					
			BitmapCache.textScale			= 39.0f;					
			BitmapCache.counter				= (int)(screenHeight * BitmapCache.textScale / 100 );
			BitmapCache.densityScale		= 31.0f;

			BitmapCache.dialogHeight		= (int)(BitmapCache.densityScale * screenHeight / 100);
			// Integer arithmetic before assignment: a width of 854 gives 85400/800 = 106.
			BitmapCache.layoutScale			= screenWidth * 100 / 800;
			BitmapCache.layoutPaddingBottom = (int)(BitmapCache.layoutScale * BitmapCache.layoutPaddingBottom / 100.0f);
			BitmapCache.layoutPaddingTop	= (int)(BitmapCache.layoutScale * BitmapCache.layoutPaddingTop / 100.0f);
			// When the low-density branch above set sectionSpacing to 5, that reduced value is
			// what gets scaled here.
			BitmapCache.sectionSpacing		= (int)(BitmapCache.layoutScale * BitmapCache.sectionSpacing / 100.0f);
			BitmapCache.buttonTopMargin		= (int)(BitmapCache.layoutScale * BitmapCache.buttonTopMargin / 100.0f);
			BitmapCache.isLargeScreen		= true;
			
			// Text sizes are scaled only at a density of exactly 1.0; at any other density they
			// keep the bases 18, 15 and 16.
			if(density == 1.0f)
			{
				BitmapCache.titleTextSize	= BitmapCache.titleTextSize * BitmapCache.bitmapScale;
				BitmapCache.bodyTextSize 	= (BitmapCache.bodyTextSize * BitmapCache.layoutScale)/100.0f;
				BitmapCache.subtitleTextSize = BitmapCache.subtitleTextSize * BitmapCache.bitmapScale;
			}//end if
				
			// Button sizes follow bitmapScale and are truncated: a bitmapScale of 1.5 turns a
			// height of 60 into 90 and a padding of 15 into 22.
			PhoneAuthDialog.buttonPadding			= (int)(PhoneAuthDialog.buttonPadding * BitmapCache.bitmapScale);
			PhoneAuthDialog.confirmButtonHeight		= (int)(PhoneAuthDialog.confirmButtonHeight * BitmapCache.bitmapScale); 
		}
		else
		{			
			// Portrait scales against an 800-pixel height and takes layoutScale from the height
			// too: at 480x800, bitmapScale is 1.0, counter is (int)(800*42/100) = 336,
			// dialogHeight is (int)(35*800/100) = 280 and layoutScale is 100.
			BitmapCache.bitmapScale			= ((float)screenHeight)/800.0f;					
			BitmapCache.textScale			= 42.0f;					
			BitmapCache.counter				= (int)(screenHeight * BitmapCache.textScale / 100 );
			BitmapCache.densityScale		= 35.0f;

			BitmapCache.dialogHeight		= (int)(BitmapCache.densityScale * screenHeight / 100);
			BitmapCache.layoutScale			= screenHeight * 100 / 800;
			BitmapCache.layoutPaddingBottom = (int)(BitmapCache.layoutScale * BitmapCache.layoutPaddingBottom / 100.0f);
			BitmapCache.layoutPaddingTop	= (int)(BitmapCache.layoutScale * BitmapCache.layoutPaddingTop / 100.0f);
			BitmapCache.sectionSpacing		= (int)(BitmapCache.layoutScale * BitmapCache.sectionSpacing / 100.0f);
			BitmapCache.buttonTopMargin		= (int)(BitmapCache.layoutScale * BitmapCache.buttonTopMargin / 100.0f);
			
			if(density == 1.0f)
			{
				BitmapCache.titleTextSize	= BitmapCache.titleTextSize * BitmapCache.bitmapScale;
				BitmapCache.bodyTextSize = (BitmapCache.bodyTextSize * BitmapCache.layoutScale)/100.0f;
				BitmapCache.subtitleTextSize = BitmapCache.subtitleTextSize * BitmapCache.bitmapScale;
			}//end if
				
			BitmapCache.isLargeScreen		= false;
			
			PhoneAuthDialog.buttonPadding			= (int)(PhoneAuthDialog.buttonPadding * BitmapCache.bitmapScale);
			PhoneAuthDialog.confirmButtonHeight		= (int)(PhoneAuthDialog.confirmButtonHeight * BitmapCache.bitmapScale); 
		}	
	}//end of initScreenMetrics()
	
	public static void setOperatorEnabled(String operatorEnabledBinary)
	{
		// Only "0" after trimming turns the flag off; any other text, including "" or "false",
		// turns it on, and a null argument throws.
		if(operatorEnabledBinary.trim().equals("0"))
				operatorEnabled = false;
		else
				operatorEnabled = true;	
	}//end of setOperatorEnabled()

	public static Boolean isOperatorEnabled()
	{
		return operatorEnabled;
	}

	public static String getImsiPrefix()
	{
		String deviceImsi = getImsi();
		
		// A trimmed IMSI longer than six characters yields its first five characters, so a
		// 15-digit IMSI gives its first five digits; shorter values, including the five-character
		// fallback from getImsi, give "".
		if(deviceImsi != null && deviceImsi.trim().length() > 6)
			return deviceImsi.substring(0, 5);
		else
			return "";
	}//end of getImsiPrefix()
	
	public static String getDeviceModel()
	{
		String model = Build.MODEL;
		
		// A null or blank model is reported as "".
		return (model != null && model.trim().length() > 0 ? model : "");
	}//end of getDeviceModel()
	
	public static String getOsVersion()
	{
		String version = Build.VERSION.RELEASE;
		
		return (version != null && version.trim().length() > 0 ? version : "");
	}//end of getOsVersion()	
	
	//MD5 hex digest, middle 16 characters upper-cased
	public static String md5Hex(String msg)
	{
        String result = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes alike only on
            // platforms whose default charsets match.
            md.update(msg.getBytes());

            byte [] bs = md.digest();

            int bit = 0;
            StringBuffer strBuf = new StringBuffer("");
            // Each byte is mapped into 0..255 and written as two hex digits, with a leading zero
            // below 16, so the 16-byte digest becomes 32 characters.
            for (int i = 0; i < bs.length; i++) {
                bit = bs[i];

                if (bit < 0) {
                    bit += 256;
                }

                if (bit < 16) {
                    strBuf.append("0");
                }

                strBuf.append(Integer.toHexString(bit));
            }

            // Keeps characters 8 to 23, which are the hex digits of digest bytes 4 through 11.
            result = strBuf.toString().substring(8, 24);
            result = result.toUpperCase();
            // Logged straight to the Android log at error level, outside the LogProxy threshold.
            Log.e("555","result: " + result);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the method returns "".
            e.printStackTrace();
        }
        return result;
    }
}//end of DeviceInfo class

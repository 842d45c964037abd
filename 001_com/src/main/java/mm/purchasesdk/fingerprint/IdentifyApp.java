package mm.purchasesdk.fingerprint;

import android.content.Context;

/**
 * Java face of the MM identify library (libidentifyapp): the app's signature and fingerprint,
 * licence decryption, request digests and order ids. Every method reports its error code through
 * getLastError.
 */
public final class IdentifyApp {

	static {
		System.loadLibrary("identifyapp");
	}

	/** Binds the library to the app; abi names the lib/ folder of the APK that holds it. */
	public static native void init(Context context, String abi);

	public static native int getLastError();

	/** The platform check text (ApData) for this app, its signature and the given timestamp. */
	public static native byte[] getAppTrustInfo(String appId, String abi, String signature, String timestamp);

	/** Answers the server's dynamic question for this app and session; getAppSignature returns it. */
	public static native void gatherAppSignature(String question, String appId, String sessionId);

	public static native String getAppSignature();

	/** The signature of the installed APK. */
	public static native String getSignature();

	/** 0 when the given APK signature is this app's signature. */
	public static native int checkSignature(String signature);

	public static native byte[] base64decode(String data);

	public static native String base64encode(byte[] data);

	public static native byte[] createSignature(String data);

	public static native byte[] digest(String data);

	/** Decrypts a licence file with its key, appId&imsi; null on failure. */
	public static native byte[] decrypt(byte[] cipher, String key);

	public static native String encryptPassword(String password, String sessionId);

	/** 0 when respMd5 is the digest of the signed part of a response under the app key. */
	public static native int checkResponse(byte[] signed, byte[] respMd5, byte[] appKey);

	public static native String generateTransactionID(String appId, String payCode, String deviceId, String imsi);
}

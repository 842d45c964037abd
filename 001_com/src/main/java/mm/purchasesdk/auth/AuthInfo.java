package mm.purchasesdk.auth;

/**
 * The fields of a user authorization file (MM_User_Authorization); times are epoch milliseconds.
 */
public final class AuthInfo {
	public String imei;
	public String imsi;
	public String mobilePhone;
	public String appUid;
	public String contentId;
	public String payCode;
	public String orderTime;
	public long notBeforeTime;
	public long notAfterTime;
	public String digestAlg;
	public String digest;
	public String timestamp;
	public String signatureValue;
}

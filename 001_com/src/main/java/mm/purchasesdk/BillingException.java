package mm.purchasesdk;

/**
 * A billing step failed; errorCode is the SDK result code to report.
 */
public class BillingException extends Exception {
	public final int errorCode;

	public BillingException(int errorCode) {
		super("billing failure, code=" + errorCode);
		this.errorCode = errorCode;
	}
}

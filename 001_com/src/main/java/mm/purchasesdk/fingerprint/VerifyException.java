package mm.purchasesdk.fingerprint;

/**
 * A signature check could not be made, for example because an input is missing.
 */
public class VerifyException extends Exception {
	public VerifyException(String message) {
		super(message);
	}
}

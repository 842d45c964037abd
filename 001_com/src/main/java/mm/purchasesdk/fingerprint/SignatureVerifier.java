/*
 * Checks a SHA1withRSA signature over data against the public key of an X.509 certificate,
 * returning 0 when the signature is valid and 1 otherwise. The key and the signature may each be
 * raw bytes or base64 text. Each is decoded only when every byte belongs to the base64 alphabet or
 * is a space, CR, LF or '-'.
 */
package mm.purchasesdk.fingerprint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignatureVerifier {

	public static int verify(byte[] pkey, byte[] data, byte[] signed) throws VerifyException {
		if (pkey == null) {
			throw new VerifyException("Verify failed! Key cann't be null!");
		}
		if (data == null) {
			throw new VerifyException("Verify failed! The data to be signed cann't be null!");
		}
		if (signed == null) {
			throw new VerifyException("Verify failed! The signed data cann't be null!");
		}

		byte[] pbase64 = normalizeBase64(pkey);
		if (pbase64 != null) {
			pkey = AppIdentifier.base64Decode(new String(pbase64));
		}

		pbase64 = normalizeBase64(signed);
		if (pbase64 != null) {
			signed = AppIdentifier.base64Decode(new String(pbase64));
		}

		String algorithms = "SHA1WITHRSA";
		return verifyRsa(algorithms, pkey, data, signed);
	}

	/**
	 * Any failure, such as an unparsable certificate or key, is caught as Throwable and reported
	 * as 1, the same as a signature mismatch.
	 */
	private static int verifyRsa(String algorithms, byte[] pkey, byte[] data, byte[] signed) {
		try {
			InputStream stream = new ByteArrayInputStream(pkey);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate t = (X509Certificate) cf.generateCertificate(stream);
			PublicKey pubk = ((java.security.cert.Certificate) t).getPublicKey();
			Signature sig = Signature.getInstance(algorithms);
			sig.initVerify(pubk); 
			sig.update(data);
			if (!sig.verify(signed))
			{ 
				return 1;
			}
		} catch (Throwable e) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns null when any byte falls outside the accepted set, which marks the input as raw
	 * binary. Otherwise it strips spaces, CR and LF, so "QUJD\r\n" becomes "QUJD". Empty input
	 * passes the check and yields an empty array.
	 */
	private static byte[] normalizeBase64(byte[] base64Data) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-"; 
		for (int i = 0; i < base64Data.length; i++) { 
			// The byte is sign-extended before indexOf, so any byte at or above 0x80 becomes
			// negative, never matches, and makes the result null.
			if (chars.indexOf(base64Data[i]) == -1) {
				return null; 
			}
		}
		StringBuffer buf = new StringBuffer(base64Data.length); 
		String base64Str = new String(base64Data); 
		for (int i = 0; i < base64Str.length(); i++) { 
			if ((base64Str.charAt(i) != ' ') && (base64Str.charAt(i) != '\r') && (base64Str.charAt(i) != '\n')) {
				buf.append(base64Str.charAt(i)); 
			}
		}
		return buf.toString().getBytes();
	}
}

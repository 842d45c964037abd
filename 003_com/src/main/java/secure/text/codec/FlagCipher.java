package secure.text.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The form in which the upload flags and dates are written to the flag files: the UTF-8 text,
 * Base64 encoded without line breaks. decode gives back what encode was given, or "" for text
 * that is not in this form.
 */
public final class FlagCipher {

	public static String encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String decode(String stored) {
		try {
			return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

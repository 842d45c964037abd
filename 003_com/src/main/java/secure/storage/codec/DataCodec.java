package secure.storage.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The form in which the stored key data (JSON) is written to its cache file: the UTF-8 text,
 * Base64 encoded without line breaks. decode gives back what encode was given.
 */
public final class DataCodec {

	public static String encode(String data) throws UnsupportedEncodingException {
		return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	public static String decode(String stored) throws UnsupportedEncodingException {
		return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
	}
}

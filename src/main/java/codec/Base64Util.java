package codec;

import android.util.Base64;

/** Base64 decoding of byte data. */
public class Base64Util {
	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}

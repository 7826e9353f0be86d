package codec;

import java.io.UnsupportedEncodingException;

/** Encodes text as UTF-8 bytes. */
public class TextEncoder {
	public byte[] encode(String text) throws UnsupportedEncodingException {
		return text.getBytes("UTF-8");
	}
}

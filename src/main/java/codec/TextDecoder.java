package codec;

import java.io.UnsupportedEncodingException;

/** Decodes UTF-8 bytes into text. */
public class TextDecoder {
	public String decode(byte[] data) throws UnsupportedEncodingException {
		return new String(data, "UTF-8");
	}
}

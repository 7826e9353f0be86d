package app.diagnostic;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers for requests: the report text of an exception, and a url made safe to send.
 */
public class EmailValidator {

	/**
	 * The exception's class, message and stack trace as text.
	 */
	public static String toMessage(Exception e) {
		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		e.printStackTrace(printer);
		printer.flush();
		return writer.toString();
	}

	/**
	 * url with surrounding blanks removed and spaces and non-ASCII characters percent-encoded in
	 * UTF-8, so that it parses as a URI; other characters are kept as they are.
	 */
	public static String normalizeUrl(String url) {
		if (url == null) {
			return null;
		}
		String trimmed = url.trim();
		StringBuilder out = new StringBuilder(trimmed.length());
		for (int i = 0; i < trimmed.length(); i++) {
			char c = trimmed.charAt(i);
			if (c == ' ') {
				out.append("%20");
			} else if (c > 0x7e || c < 0x20) {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < trimmed.length()) {
					end++;
				}
				try {
					out.append(URLEncoder.encode(trimmed.substring(i, end), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					out.append(trimmed, i, end);
				}
				i = end - 1;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}

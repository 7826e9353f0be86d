package util;

/** Prepares plain text for display: escape sequences written as text become the characters. */
public class TextFormatter {
	/** Turns the two-character sequences \r\n, \n and \t into a line break or a tab. */
	public static String format(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\t", "\t");
	}
}

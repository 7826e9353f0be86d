package util;

/** Null-safe string predicates. */
public class StringUtils {
	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True for null, "" and text of whitespace only. */
	public static boolean isBlank(String s) {
		if (s == null) {
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** True for a decimal number: an optional sign, digits and an optional fraction ("-12", "3.50"). */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[-+]?[0-9]+(\\.[0-9]+)?");
	}

	/** True for an optional sign followed by digits only. */
	public static boolean isInteger(String s) {
		return s != null && s.matches("[-+]?[0-9]+");
	}
}

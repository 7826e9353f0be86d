package app.diagnostic;

import java.util.regex.Pattern;

/** Quick questions about XML text that need no parsing. */
public class XmlQuery {
	/** Whether the XML text contains an element with the given tag name. */
	public static boolean containsTag(String pageXml, String tag) {
		if (pageXml == null || tag == null) {
			return false;
		}
		return Pattern.compile("<" + Pattern.quote(tag) + "[\\s/>]").matcher(pageXml).find();
	}
}

package xmldom;

/** Thrown when XML text or an XML file cannot be read or parsed. */
public class XmlException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}

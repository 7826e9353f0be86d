package xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Creates empty XML documents, e.g. for request parameters. */
public class ParamsFactory {
	public static XmlDocument createDocument() {
		try {
			return new XmlDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}

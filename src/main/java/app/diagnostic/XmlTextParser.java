package app.diagnostic;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import xml.XmlDocument;
import xmldom.XmlException;

/** Parses XML text (pages, configs, server answers) into an {@link XmlDocument}. */
public class XmlTextParser {
	public static XmlDocument parse(String xmlText) throws XmlException {
		if (xmlText == null) {
			throw new XmlException("No XML text");
		}
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver(new EmptyEntityResolver());
			return new XmlDocument(builder.parse(new InputSource(new StringReader(xmlText))));
		} catch (Exception e) {
			throw new XmlException("Cannot parse XML: " + e.getMessage(), e);
		}
	}

	/** XML text without a byte order mark and surrounding whitespace. */
	public static String clean(String xmlText) {
		if (xmlText == null) {
			return null;
		}
		String s = xmlText.trim();
		while (s.length() > 0 && s.charAt(0) == '\uFEFF') {
			s = s.substring(1).trim();
		}
		return s;
	}
}

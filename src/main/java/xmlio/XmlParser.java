package xmlio;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import xml.XmlDocument;
import xmldom.XmlException;

/** Reads an XML file into an {@link XmlDocument}. */
public class XmlParser {
	public XmlDocument read(File file) throws XmlException {
		if (file == null) {
			throw new XmlException("No XML file");
		}
		try {
			return new XmlDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
		} catch (Exception e) {
			throw new XmlException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}
}

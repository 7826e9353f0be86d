package xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A whole XML document. */
public class XmlDocument extends XmlNode {
	private final Document document;

	public XmlDocument(Document document) {
		super(document);
		this.document = document;
	}

	/** The root element, or null for an empty document. */
	public XmlElement getRootElement() {
		Element root = document.getDocumentElement();
		return root == null ? null : new XmlElement(root);
	}

	/** Creates the root element and returns it. */
	public XmlElement addElement(String name) {
		Element root = document.createElement(name);
		document.appendChild(root);
		return new XmlElement(root);
	}

	/** The document as XML text, with an XML declaration. */
	public String asXml() {
		try {
			document.setXmlStandalone(true);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}

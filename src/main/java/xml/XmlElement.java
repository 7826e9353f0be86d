package xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An element of an XML document: attributes, children and building of new content. */
public class XmlElement extends XmlNode {
	private final Element element;

	XmlElement(Element element) {
		super(element);
		this.element = element;
	}

	/** The attribute's value, or null when the element has no such attribute. */
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getTagName() {
		return element.getTagName();
	}

	/** The child elements in document order. */
	public List<XmlElement> getChildren() {
		List<XmlElement> result = new ArrayList<XmlElement>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				result.add(new XmlElement((Element) n));
			}
		}
		return result;
	}

	/** Appends a new child element and returns it. */
	public XmlElement addElement(String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return new XmlElement(child);
	}

	/** Sets (or replaces) an attribute. */
	public XmlElement addAttribute(String name, String value) {
		element.setAttribute(name, value);
		return this;
	}

	public XmlElement addText(String text) {
		element.appendChild(element.getOwnerDocument().createTextNode(text));
		return this;
	}

	public XmlElement addCData(String text) {
		element.appendChild(element.getOwnerDocument().createCDATASection(text));
		return this;
	}

	/** Whether the element has any child nodes. */
	public boolean hasContent() {
		return element.hasChildNodes();
	}

	/** Removes a child element; false when it is not a child of this one. */
	public boolean remove(XmlElement child) {
		if (child == null || child.element.getParentNode() != element) {
			return false;
		}
		element.removeChild(child.element);
		return true;
	}
}

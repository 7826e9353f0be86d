package xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node of a parsed XML document (page, config or server answer). Paths are XPath
 * expressions evaluated relative to this node.
 */
public class XmlNode {
	private static final ThreadLocal<XPath> XPATHS = new XPathThreadLocal();

	protected final Node node;

	protected XmlNode(Node node) {
		this.node = node;
	}

	/** The first element the path selects, or null. */
	public XmlElement getChild(String xpath) {
		List<XmlElement> list = selectNodes(xpath);
		return list.isEmpty() ? null : list.get(0);
	}

	/** All elements the path selects, in document order. */
	public List<XmlElement> selectNodes(String xpath) {
		List<XmlElement> result = new ArrayList<XmlElement>();
		if (isName(xpath)) {
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE && xpath.equals(n.getNodeName())) {
					result.add(new XmlElement((Element) n));
				}
			}
			return result;
		}
		NodeList nodes;
		try {
			nodes = (NodeList) XPATHS.get().evaluate(xpath, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Bad path: " + xpath, e);
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				result.add(new XmlElement((Element) n));
			}
		}
		return result;
	}

	/** The text of this node: for an element, its own text and CDATA children joined. */
	public String getText() {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return node.getTextContent();
		}
		StringBuilder sb = new StringBuilder();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString();
	}

	private static boolean isName(String path) {
		if (path == null || path.length() == 0 || !Character.isLetter(path.charAt(0))) {
			return false;
		}
		for (int i = 1; i < path.length(); i++) {
			char c = path.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c != '.') {
				return false;
			}
		}
		return true;
	}
}

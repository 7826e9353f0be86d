package xml;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import app.diagnostic.EmptyEntityResolver;

/**
 * Turns XML text into script objects: the result has the root's tag as its one property.
 * An element without attributes and child elements becomes its text; any other element becomes
 * an object holding its attributes, its child elements (repeated tags as arrays) and its text
 * under "content".
 */
public class XmlToJsonConverter {
	/** Thrown when the text is not well-formed XML. */
	public static class XmlParseException extends Exception {
		private static final long serialVersionUID = 1L;

		public XmlParseException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	private final Context cx;
	private final Scriptable scope;

	public XmlToJsonConverter(Context cx, Scriptable scope) {
		this.cx = cx;
		this.scope = scope;
	}

	public Object convert(String xml) throws JSONException, XmlParseException {
		Element root;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver(new EmptyEntityResolver());
			root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new XmlParseException("Cannot parse XML: " + e.getMessage(), e);
		}
		JSONObject json = new JSONObject();
		json.put(root.getTagName(), toJson(root));
		return toScript(json);
	}

	private Object toJson(Element element) throws JSONException {
		JSONObject json = new JSONObject();
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr attr = (Attr) attrs.item(i);
			json.put(attr.getName(), attr.getValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				json.accumulate(n.getNodeName(), toJson((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		String content = text.toString().trim();
		if (json.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			json.accumulate("content", content);
		}
		return json;
	}

	private Object toScript(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			Scriptable obj = cx.newObject(scope);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				ScriptableObject.putProperty(obj, key, toScript(json.get(key)));
			}
			return obj;
		}
		if (value instanceof JSONArray) {
			JSONArray json = (JSONArray) value;
			Object[] items = new Object[json.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = toScript(json.get(i));
			}
			return cx.newArray(scope, items);
		}
		return value;
	}
}

package xml;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

class XPathThreadLocal extends ThreadLocal<XPath> {
	@Override
	protected XPath initialValue() {
		return XPathFactory.newInstance().newXPath();
	}
}

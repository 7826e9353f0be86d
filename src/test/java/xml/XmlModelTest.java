package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.diagnostic.JsonParser;
import xmldom.XmlException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlModelTest {
	private static final String PAGE = "<page title=\"Home\">"
			+ "<script>var a = 1;</script>"
			+ "<tabs><group><menu id=\"m1\"/></group><menu id=\"m2\"/></tabs>"
			+ "<files><file name=\"a.png\" length=\"10\"/><file name=\"b.png\"/></files>"
			+ "<radio value=\"r\"/><item role=\"row\">one</item>"
			+ "<script><![CDATA[if (a < 2) b();]]></script>"
			+ "</page>";

	@Test
	public void parsesElementsAttributesAndText() throws Exception {
		XmlDocument doc = JsonParser.parse(PAGE);
		XmlElement root = doc.getRootElement();
		assertEquals("page", root.getTagName());
		assertEquals("Home", root.getAttribute("title"));
		assertNull(root.getAttribute("missing"));
		assertEquals(6, root.getChildren().size());
		List<XmlElement> scripts = doc.selectNodes("//script");
		assertEquals(2, scripts.size());
		assertEquals("var a = 1;", scripts.get(0).getText());
		assertEquals("if (a < 2) b();", scripts.get(1).getText());
	}

	@Test(expected = XmlException.class)
	public void rejectsMalformedText() throws Exception {
		JsonParser.parse("<page><a></page>");
	}

	@Test
	public void evaluatesPathsRelativeToTheNode() throws Exception {
		XmlDocument doc = JsonParser.parse(PAGE);
		XmlElement root = doc.getRootElement();
		assertEquals(2, root.selectNodes("tabs//menu").size());
		XmlElement tabs = root.getChild("tabs");
		List<XmlElement> direct = tabs.selectNodes("menu");
		assertEquals(1, direct.size());
		assertEquals("m2", direct.get(0).getAttribute("id"));
		assertNull(root.getChild("//file[@name='b.png']").getAttribute("length"));
		assertEquals("10", tabs.getChild("//file[@name='a.png']").getAttribute("length"));
		List<XmlElement> union = root.selectNodes("radio|item");
		assertEquals(2, union.size());
		assertEquals("radio", union.get(0).getTagName());
		assertEquals("item", union.get(1).getTagName());
		assertEquals("one", root.getChild("*[@role]").getText());
		assertEquals("a.png", doc.getChild("/page/files/file").getAttribute("name"));
		assertNull(root.getChild("nothing"));
		assertTrue(root.selectNodes("nothing").isEmpty());
	}

	@Test
	public void buildsADocumentThatReadsBack() throws Exception {
		XmlDocument doc = ParamsFactory.createDocument();
		XmlElement identity = doc.addElement("identity");
		identity.addElement("platform").addText("android");
		identity.addElement("key").addCData("a<b&c");
		XmlElement files = identity.addElement("files");
		files.addElement("file").addAttribute("name", "x").addAttribute("name", "y");
		assertTrue(files.hasContent());

		String xml = doc.asXml();
		assertTrue(xml.startsWith("<?xml"));
		XmlDocument back = JsonParser.parse(xml);
		assertEquals("identity", back.getRootElement().getTagName());
		assertEquals("android", back.getChild("identity/platform").getText());
		assertEquals("a<b&c", back.getChild("//key").getText());
		assertEquals("y", back.getChild("//file").getAttribute("name"));

		XmlElement readFiles = back.getChild("//files");
		assertTrue(readFiles.remove(readFiles.getChild("file")));
		assertFalse(readFiles.hasContent());
		assertFalse(readFiles.remove(back.getChild("//platform")));
	}
}

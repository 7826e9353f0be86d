/*
 * Builds a tab bar from XML. Each direct <item> child becomes a JsTabBarItem that is linked to the
 * bar and added in document order. Other children are skipped, and initBar runs once after all
 * items are added.
 */
package app.ui.tags;

import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsTabBar;
import cn.brinelin.msm.javascript.JsTabBarItem;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.HtmlTextView;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class TabBarFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler,
			XmlElement element) throws Exception {
		JsTabBar bar = (JsTabBar) WidgetUtil.createWidget(pCtx, "TabBar",
				JsTabBar.class);
		bar.setControlContents(element.getAttribute("controlContents"));
		applyCommonAttributes(bar, handler, element);
		
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			XmlElement child = (XmlElement) children.get(i);
			// The tag name is compared with equals, so matching is case-sensitive.
			if (child.getTagName().equals("item")) {
				addItem(bar, child, i);
			}
		}

		// Called after the loop, once every item has been added to the bar.
		bar.initBar();
		return bar;
	}
	
	private void addItem(JsTabBar bar, XmlElement element, int idx) {
		JsTabBarItem item = (JsTabBarItem) WidgetUtil.createWidget(bar.getPage(),
		                "TabBarItem", JsTabBarItem.class);
		item.setTabBar(bar);
		item.setId(element.getAttribute("id"));
		item.setName(element.getAttribute("name"));
		item.setStyle(element.getAttribute("style"));
		item.setLabel(element.getAttribute("label"));
		item.setCurrent(element.getAttribute("current"));
		item.setClickHandler(element.getAttribute("onclick"));
		item.setChangeHandler(element.getAttribute("onchange"));
		item.setBadge(element.getAttribute("badge"));
		
		List children = element.getChildren();
		// When the item has exactly one child, that child builds to an HtmlTextView, and the label
		// attribute is empty, the view's text becomes the label. The component built here is not
		// added to the item.
		if(children.size() == 1) {
			XmlElement xmlElement = (XmlElement)children.get(0);
			UiComponent component = ChildBuilderFactory.create(bar.getPage(), item, xmlElement);
			if(component instanceof HtmlTextView) {
				HtmlTextView htmlTextView = (HtmlTextView)component;
				if(StringUtils.isEmpty(item.getLabel()))
					item.setLabel(htmlTextView.getText2());
			}
		}
		// Without a label, the children of <item>...</item> become its content.
		if (StringUtils.isEmpty(item.getLabel())) {
			// If the label is still empty, every child is built again through ChildBuilderFactory
			// and added, including a lone child already built above.
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				XmlElement con = (XmlElement) iter.next();
				UiComponent ui = ChildBuilderFactory.create(bar.getPage(), item, con);
				item.addComponent(ui);
			}
		}
		
		bar.addItem(item);
	}
	
	

}

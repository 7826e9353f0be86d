/*
 * Builds a standalone tab bar item from XML. It follows the same label and content rules as the
 * items TabBarFactory creates, but it is not linked to a bar, gets no badge and is returned to the
 * caller instead of being added anywhere.
 */
package app.ui.tags;

import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsTabBarItem;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.ui.HtmlTextView;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class TabBarItemFactory extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi pCtx, ChildListener handler, XmlElement element) throws Exception {
		JsTabBarItem item = (JsTabBarItem) WidgetUtil.createWidget(pCtx, "TabBarItem",
				JsTabBarItem.class);

		item.setId(element.getAttribute("id"));
		item.setName(element.getAttribute("name"));
		item.setStyle(element.getAttribute("style"));

		item.setLabel(element.getAttribute("label"));
		item.setCurrent(element.getAttribute("current"));
		item.setClickHandler(element.getAttribute("onclick"));
		item.setChangeHandler(element.getAttribute("onchange"));

		List children = element.getChildren();
		// With exactly one child that builds to an HtmlTextView and an empty label attribute, the
		// view's text becomes the label and the built view itself is discarded.
		if(children.size() == 1) {
                    UiComponent component = ChildBuilderFactory.create(pCtx, item, (XmlElement)children.get(0));
                    if(component instanceof HtmlTextView) {
                        HtmlTextView htmlTextView = (HtmlTextView)component;
                        if(StringUtils.isEmpty(item.getLabel()))
                            item.setLabel(htmlTextView.getText2());
                    }
                }
		// Without a label, the children of <item>...</item> become its content.
		if (StringUtils.isEmpty(item.getLabel())) {
			// Runs only while the label is still empty; each child, a lone one included, is
			// created again and added in order.
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				XmlElement con = (XmlElement) iter.next();
				UiComponent ui = ChildBuilderFactory.create(pCtx, item, con);
				item.addComponent(ui);
			}
		}

		return item;
	}

}

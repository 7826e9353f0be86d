/*
 * Builds a "NavMenuItem" as a HorizontalLayout. It sets the tag name, id, name and style directly
 * rather than through applyCommonAttributes, and passes the onclick attribute's value to setLabel.
 * Every child element is then built with this layout as parent and added in document order.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsNavMenuItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.HorizontalLayout;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import xml.XmlElement;

import java.util.List;

public class NavMenuItemBuilder extends BaseWidgetParser {
	@Override
	public UiComponent build(AppUi context, ChildListener parent, XmlElement xml) throws Exception {
		HorizontalLayout widget = (HorizontalLayout) WidgetUtil.createWidget(context, "NavMenuItem", JsNavMenuItem.class);
		widget.setTagName(xml.getTagName());
		widget.setId(xml.getAttribute("id"));
		widget.setName(xml.getAttribute("name"));
		widget.setStyle(xml.getAttribute("style"));
		widget.setLabel(xml.getAttribute("onclick"));
		
		List<XmlElement> xmlChildren = xml.getChildren();
		for(XmlElement xmlChild : xmlChildren) {
			UiComponent child = ChildBuilderFactory.create(context, widget, xmlChild);
			widget.addComponent(child);
		}
		return widget;		
	}
}

/*
 * Builds a "MultipleViewItem" as a LinearContainer. After the common attributes, onclick becomes
 * its click action. Every child element is built through ChildBuilderFactory with the container as
 * parent and added in document order.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsMultipleViewItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LinearContainer;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import xml.XmlElement;

import java.util.List;

public class MultipleViewItemBuilder extends BaseWidgetParser {
	@Override
	public UiComponent build(AppUi context, ChildListener parent, XmlElement xml) throws Exception {
		LinearContainer widget = (LinearContainer) WidgetUtil.createWidget(context, "MultipleViewItem", JsMultipleViewItem.class);
		applyCommonAttributes(widget, parent, xml);
		widget.setClickAction(xml.getAttribute("onclick"));
		List<XmlElement> colChildren = xml.getChildren();
		for(XmlElement colChild : colChildren) {
			UiComponent child = ChildBuilderFactory.create(context, widget, colChild);
			widget.addComponent(child);
		}
		return widget;		
	}
	
}

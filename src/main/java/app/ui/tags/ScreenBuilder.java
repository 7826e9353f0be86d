/*
 * Builds a single vertical screen and adds every child element, of any tag, into it in document
 * order.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsScreen;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.VerticalLayoutWidget;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

/**
 * 
 * {@code <screen>} Build screen with configuration
 * 
 */
public class ScreenBuilder extends BaseWidgetParser {

	@SuppressWarnings("unchecked")
	@Override
	public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement objConfig) throws Exception {
        VerticalLayoutWidget screen = (VerticalLayoutWidget) WidgetUtil.createWidget(parent, "Screen", JsScreen.class);
        applyCommonAttributes(screen, pageRoot, objConfig);

        // The style attribute is applied explicitly after the common attributes.
        screen.setStyle(objConfig.getAttribute("style"));
		
		List children = objConfig.getChildren();
		for (int i = 0; i < children.size(); i++) {
			XmlElement el = (XmlElement) children.get(i);
			// Children are built with no listener, even though the screen itself received
			// pageRoot, and are added straight to the screen.
			UiComponent child = ChildBuilderFactory.create(parent, null, el);
			screen.addComponent(child);
		}

		return screen;
	}

}

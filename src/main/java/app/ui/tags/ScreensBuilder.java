/*
 * Builds a paging container of screens. Each screen child becomes a vertical screen widget filled
 * with its own child elements and added in document order. Children with other tags are ignored,
 * and indicatorIcon sets the indicator image.
 */
package app.ui.tags;

import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsScreen;
import cn.brinelin.msm.javascript.JsScreens;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ScreensView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.VerticalLayoutWidget;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class ScreensBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        ScreensView screens = (ScreensView) WidgetUtil.createWidget(parent, "Screens", JsScreens.class);
        applyCommonAttributes(screens, pageRoot, config);

        screens.setIndicatorImage(config.getAttribute("indicatorIcon"));

        List children = config.getChildren();
        for (int i = 0; i < children.size(); i++) {
            XmlElement el = (XmlElement) children.get(i);
            if ("screen".equals(el.getTagName())) {
                addScreen(screens, el);
            }
        }

        return screens;
    }


    @SuppressWarnings("unchecked")
    private void addScreen(ScreensView screens, XmlElement config) {
        // Screens and their children are created on the container's page with no listener for
        // either, unlike the container itself, which receives pageRoot.
        VerticalLayoutWidget screen = (VerticalLayoutWidget) WidgetUtil.createWidget(screens.getPage(), "Screen", JsScreen.class);
        applyCommonAttributes(screen, null, config);
        screen.setStyle(config.getAttribute("style"));

        List children = config.getChildren();
        for (int i = 0; i < children.size(); i++) {
            XmlElement el = (XmlElement) children.get(i);
            UiComponent child = ChildBuilderFactory.create(screens.getPage(), null, el);
            screen.addComponent(child);
        }
        // The screen is attached only after all its children have been added.
        screens.addScreen(screen);
    }
}

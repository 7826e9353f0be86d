/*
 * Builds a bottom bar widget, applies the shared attributes and adds one child component per child
 * element in document order. Children are created against the bar's own page.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsBottom;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FooterComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class BottomTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        FooterComponent bottom = (FooterComponent) WidgetUtil.createWidget(
            app, "Bottom", JsBottom.class
        );

        applyCommonAttributes(bottom, parent, xml);

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            // Each child is built with a null parent listener and is attached to the bar only
            // through addComponent.
            bottom.addComponent(
                    ChildBuilderFactory.create(bottom.getPage(), null, (XmlElement) list.get(idx))
            );
        }

        return bottom;
    }
}

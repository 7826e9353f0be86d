/*
 * Builds a footer widget, applies the shared attributes, then builds each child element with the
 * footer as parent and adds the results in document order.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsFooter;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.view.FaceView;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class FooterTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        FaceLayoutWidget footer = (FaceLayoutWidget) WidgetUtil.createWidget(
            app, "Footer", JsFooter.class
        );

        applyCommonAttributes(footer, parent, xml);

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            UiComponent ele = ChildBuilderFactory.create(
            		app, footer, (XmlElement) list.get(idx)
            );

            // A face view is registered with setFaceView and is then still added as an ordinary
            // child below.
            if (ele instanceof FaceView) {
                footer.setFaceView((FaceView) ele);
            }

            footer.addComponent(ele);
        }

        return footer;
    }
}

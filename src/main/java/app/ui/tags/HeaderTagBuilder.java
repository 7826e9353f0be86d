/*
 * Builds a header widget and applies the shared attributes. It then builds each child element with
 * the header as parent and adds the results in document order.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsHeader;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.HeaderBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.ChildBuilderFactory;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class HeaderTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        HeaderBase header = (HeaderBase) WidgetUtil.createWidget(app, "Header", JsHeader.class);

        applyCommonAttributes(header, parent, xml);

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            // Every child element is built and added, whatever its tag.
            header.addComponent(
                    ChildBuilderFactory.create(app, header, list.get(idx))
            );
        }

        return header;
    }
}

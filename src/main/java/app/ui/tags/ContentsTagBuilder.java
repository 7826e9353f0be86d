/*
 * Builds a paged container and adds one page per direct "content" child. Each page is built by a
 * fresh ContentTagBuilder with no parent listener, and other children are ignored. The scrollable
 * attribute is set before any page is added.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsContents;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PagerComponent;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

import java.util.List;

public class ContentsTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        PagerComponent contents = (PagerComponent) WidgetUtil.createWidget(
                app, "Contents", JsContents.class
        );

        applyCommonAttributes(contents, parent, xml);
        contents.setScrollable(xml.getAttribute("scrollable"));

        List<XmlElement> list = xml.getChildren();
        for (int idx = 0; idx < list.size(); idx++) {
            XmlElement ele = (XmlElement) list.get(idx);

            // The tag name match is exact and case-sensitive.
            if (ele.getTagName().equals("content")) {
                ContentTagBuilder builder = new ContentTagBuilder();

                // ContentTagBuilder always returns a RefreshScrollComponent, so this cast holds.
                contents.addPage(
                        (RefreshScrollComponent) builder.build(app, null, ele)
                );
            }
        }

        return contents;
    }
}

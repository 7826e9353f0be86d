/*
 * Builds an icon widget. Effect and source are set before the shared attributes, and badge and
 * animation drawable after them.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsIcon;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.IconBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

public class IconTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        IconBase icon = (IconBase) WidgetUtil.createWidget(app, "Icon", JsIcon.class);

        // These run before applyCommonAttributes, so the shared attributes are applied to an icon
        // that already has its source.
        icon.setEffect(xml.getAttribute("effect"));
        icon.setSrc(xml.getAttribute("src"));

        applyCommonAttributes(icon, parent, xml);

        icon.setBadge(xml.getAttribute("badge"));
        icon.setAnimationDrawable(xml.getAttribute("animationDrawable"));

        return icon;
    }
}

/*
 * Builds one standalone slide image item that is not attached to any slider, using pageRoot as the
 * listener for common attributes. Attributes map as in SlideImageBuilder: src to setUrl, alt to
 * setLabel, icon to setDescription and onclick to setAlternateText.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSlideImageItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PhotoItem;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class SlideImageItemBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        PhotoItem item = (PhotoItem) WidgetUtil.createWidget(parent,"SlideImageItem",JsSlideImageItem.class);
        applyCommonAttributes(item, pageRoot, config);

        ((PhotoItem)item).setUrl(config.getAttribute("src"));
        ((PhotoItem)item).setLabel(config.getAttribute("alt"));
        ((PhotoItem)item).setDescription(config.getAttribute("icon"));
        ((PhotoItem)item).setAlternateText(config.getAttribute("onclick"));

        return item;
    }
}

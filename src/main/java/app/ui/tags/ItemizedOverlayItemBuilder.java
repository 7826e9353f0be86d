/*
 * Builds a map overlay marker by copying the point, label, value, icon and onclick attributes onto
 * a new ItemizedOverlayItem widget.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsBmapItemizedOverlayItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ItemizedOverlayItem;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

/**
 * JSX TAG构建标记Layer
 * 
 */
public class ItemizedOverlayItemBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi appUi, ChildListener parent, XmlElement tag) throws Exception {
        // applyCommonAttributes is not called here, so the shared attributes it handles are not
        // applied, and the parent argument goes unused.
        ItemizedOverlayItem itemWidget = (ItemizedOverlayItem) WidgetUtil.createWidget(appUi, "ItemizedOverlayItem",
                JsBmapItemizedOverlayItem.class);
        itemWidget.setPoint(tag.getAttribute("point"));
        itemWidget.setLabel(tag.getAttribute("label"));
        itemWidget.setValue(tag.getAttribute("value"));
        itemWidget.setIcon(tag.getAttribute("icon"));
        itemWidget.setOnClick(tag.getAttribute("onclick"));

        return itemWidget;
    }
}

/*
 * Builds a segmented radio group in which each radio or item child becomes a segment item, added
 * in document order. The group's remember, disabled and onchange settings are applied only after
 * all items exist, and a background redraw follows.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsRadios;
import cn.brinelin.msm.javascript.JsRadiosItem;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.SegmentedRadioItem;
import cn.brinelin.msm.ui.SegmentedControl;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

import java.util.List;

public class RadiosBuilder extends BaseWidgetParser {
    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        SegmentedControl segment = (SegmentedControl) WidgetUtil.createWidget(parent, "Radios", JsRadios.class);
        applyCommonAttributes(segment, pageRoot, config);

        // Both tag names are accepted, and their document order is kept.
        List radiosItemCfg = config.selectNodes("radio|item");
        for (int i = 0; i < radiosItemCfg.size(); i++) {
            XmlElement el = (XmlElement) radiosItemCfg.get(i);
            addRadioItem(segment, el);
        }
        segment.restoreValue(config.getAttribute("remember"));
        segment.setDisabledState(config.getAttribute("disabled"));
        segment.bindOnChange(config.getAttribute("onchange"));
        // 重新刷新一下显示
        segment.getGroup().updateBackground();

        return segment;
    }

    private void addRadioItem(SegmentedControl segment, XmlElement el) {
		// The item is created on the group's page and added to the group before its text, id,
		// value and checked state are set. The value attribute is stored as the item's tag.
		SegmentedRadioItem radios = (SegmentedRadioItem)WidgetUtil.createWidget(segment.getPage(),"RadiosItem", JsRadiosItem.class);
        segment.addItem(radios);
        radios.setListener(segment);

        radios.setText(el.getText());
        radios.setId(el.getAttribute("id"));
        radios.setTag(el.getAttribute("value"));
        radios.setChecked(el.getAttribute("checked"));
        radios.setStyle(el.getAttribute("style"));
    }

}

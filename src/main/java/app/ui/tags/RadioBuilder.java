/*
 * Builds a single radio button. Its text content becomes the label, and its value, checked,
 * remember, disabled and onchange attributes are applied after it is registered with the parent
 * under its name attribute.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsRadioButton;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.RadioWidget;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class RadioBuilder  extends BaseWidgetParser{

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot,
            XmlElement config) throws Exception {
        RadioWidget component = (RadioWidget)WidgetUtil.createWidget(parent,"Radio",JsRadioButton.class);
        applyCommonAttributes(component, pageRoot, config);
        // The name attribute is the key this radio is registered under with the parent.
        parent.addListener(component, config.getAttribute("name"));

        RadioWidget radio = component;
        radio.setText(config.getText());
        radio.setValueText(config.getAttribute("value"));
        radio.setChecked2(config.getAttribute("checked"));
        radio.restoreValue(config.getAttribute("remember"));
        radio.setDisabled(config.getAttribute("disabled"));
        radio.bindChange(config.getAttribute("onchange"));

        return component;
    }

}

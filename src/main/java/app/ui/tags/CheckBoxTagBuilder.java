/*
 * Builds a check box widget and always passes it a script argument object whose type property
 * holds the element's type attribute, whatever that value is. After the shared attributes and
 * style, it sets the value text, icon image, checked state, remember setting and disabled flag.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsCheckBox;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ToggleView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import app.diagnostic.WidgetUtil;

public class CheckBoxTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        NativeObject args = new NativeObject();
        args.defineProperty("type", xml.getAttribute("type"), 1);

        ToggleView checkbox = (ToggleView) WidgetUtil.createWidgetWithArgs(
                app, "CheckBox", new Object[] { args }, JsCheckBox.class
        );

        applyCommonAttributes(checkbox, parent, xml);
        checkbox.setStyle(xml.getAttribute("style"));

        checkbox.setValueText(xml.getAttribute("value"));
        checkbox.setBackgroundImage(xml.getAttribute("icon"));
        checkbox.setChecked(xml.getAttribute("checked"));
        // restoreValue runs after setChecked, so whatever it does with the remember attribute
        // comes after the checked attribute has been applied.
        checkbox.restoreValue(xml.getAttribute("remember"));
        checkbox.setDisabled(xml.getAttribute("disabled"));

        return checkbox;
    }
}

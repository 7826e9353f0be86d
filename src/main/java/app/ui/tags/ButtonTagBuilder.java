/*
 * Builds a button widget from its element. A type attribute of exactly "icon" creates the widget
 * with a script argument object carrying that type. Any other value, including a missing one, uses
 * the plain constructor. Style, icon and text are set before the shared attributes, and the action
 * settings after them.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsButton;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.BaseButton;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import app.diagnostic.WidgetUtil;

public class ButtonTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) {
        BaseButton button;
        String type = xml.getAttribute("type");
        // The comparison is case-sensitive, so "Icon" or a missing type falls through to the plain
        // button.
        if ("icon".equals(type)) {
            NativeObject args = new NativeObject();
            // The third argument 1 is passed as given to NativeObject.defineProperty.
            args.defineProperty("type", "icon", 1);
            button = (BaseButton) WidgetUtil.createWidgetWithArgs(
                    app, "Button", new Object[] { args }, JsButton.class
            );
        } else {
            button = (BaseButton) WidgetUtil.createWidget(
                    app, "Button", JsButton.class
            );
        }

        button.setStyle(xml.getAttribute("style"));
        button.setIcon(xml.getAttribute("icon"));
        // The label comes from the element's text content, not from an attribute.
        button.setText(xml.getText());

        applyCommonAttributes(button, parent, xml);

        button.setConfirm(xml.getAttribute("confirm"));
        button.setTarget(xml.getAttribute("target"));
        button.setAnimation(xml.getAttribute("animation"));
        button.setHref(xml.getAttribute("href"));
        button.setDisabled(xml.getAttribute("disabled"));

        return button;
    }
}

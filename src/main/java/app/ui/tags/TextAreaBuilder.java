/*
 * Builds a multi-line text input from an element: common attributes first, then the element's text
 * as its initial value, then the line, length, state and event attributes as strings.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsTextArea;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.TextInput;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class TextAreaBuilder extends BaseWidgetParser {
	@Override
	public UiComponent build(AppUi controller, ChildListener parent, XmlElement c) throws Exception {
		TextInput view = (TextInput) WidgetUtil.createWidget(controller, "TextArea", JsTextArea.class);

		applyCommonAttributes(view, parent, c);

		// The initial value comes from the element's text content, not from an attribute.
		view.setValueText(c.getText());
		view.restoreValue(c.getAttribute("remember"));
		view.setMinLines2(c.getAttribute("rows"));
		view.setMaxLines3(c.getAttribute("maxrows"));
		view.setHint3(c.getAttribute("placeholder"));
		view.setMaxLength(c.getAttribute("maxlength"));
		view.setReadOnly(c.getAttribute("readonly"));
		view.setDisabled(c.getAttribute("disabled"));

		view.setOnChange(c.getAttribute("onchange"));
		view.setOnFocus(c.getAttribute("onfocus"));
		view.setOnBlur(c.getAttribute("onblur"));

		return view;
	}
}

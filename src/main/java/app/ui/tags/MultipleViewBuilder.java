/*
 * Builds a "MultipleView" widget used as a ConfirmButton. It applies the common attributes, then
 * maps text, onclick as the handler, confirmBackground as the background colour, and badge as the
 * badge text. No children are read.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsMultipleView;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ConfirmButton;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;

import app.diagnostic.WidgetUtil;

import xml.XmlElement;

public class MultipleViewBuilder extends BaseWidgetParser {
	@Override
	public UiComponent build(AppUi context, ChildListener parent, XmlElement xml) throws Exception {
		ConfirmButton widget = (ConfirmButton) WidgetUtil.createWidget(context, "MultipleView", JsMultipleView.class);
		applyCommonAttributes(widget, parent, xml);
		widget.setText(xml.getAttribute("text"));
		widget.setHandler(xml.getAttribute("onclick"));
		widget.setBackgroundColor(xml.getAttribute("confirmBackground"));
		widget.setBadgeText(xml.getAttribute("badge"));
		return widget;		
	}

}

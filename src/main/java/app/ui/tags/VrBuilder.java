/*
 * Creates the widget registered as "Vr" and applies only the common attributes; it reads no
 * element-specific attributes.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsVr;
import cn.brinelin.msm.ui.DividerView;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

/**
 * VR虚拟现实页面解析
 */
public class VrBuilder extends BaseWidgetParser {

	@Override
	public UiComponent build(AppUi controller, ChildListener parentView, XmlElement c) throws Exception {
		DividerView view = (DividerView) WidgetUtil.createWidget(controller, "Vr", JsVr.class);

		applyCommonAttributes(view, parentView, c);

		return view;
	}
}

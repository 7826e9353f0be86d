/*
 * Builds an Hr widget through the scripted widget factory and applies only the shared attributes.
 * The element's children and other attributes are not read.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsHr;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.HrBase;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

public class HrTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        HrBase hr = (HrBase) WidgetUtil.createWidget(app, "Hr", JsHr.class);
        applyCommonAttributes(hr, parent, xml);
        return hr;
    }
}

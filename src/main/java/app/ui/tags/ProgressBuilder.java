/*
 * Builds a progress widget. A non-empty type attribute is passed to its constructor as a script
 * object, and the percent attribute is applied only for the horizontal type.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsProgress;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ProgressView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import org.mozilla.javascript.NativeObject;
import util.StringUtils;

public class ProgressBuilder extends BaseWidgetParser {

    @Override
    @SuppressWarnings("unchecked")
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        ProgressView progress;
        String type = config.getAttribute("type");
        if(StringUtils.isNotEmpty(type)){
            NativeObject object = new NativeObject();
            object.defineProperty("type",type,1);
            progress = (ProgressView) WidgetUtil.createWidgetWithArgs(parent,"Progress",new Object[]{object},JsProgress.class);
        }else{
            // Missing or empty type: the widget is created with no constructor arguments.
            progress = (ProgressView) WidgetUtil.createWidget(parent,"Progress",JsProgress.class);
        }
        applyCommonAttributes(progress, pageRoot, config);

        // The match is exact and case-sensitive, so "Horizontal" gets no percent; for every other
        // type percent is ignored.
        if("horizontal".equals(config.getAttribute("type"))) {
            (progress).setProgress2(config.getAttribute("percent"));
        }
        return progress;
    }

}

/*
 * Builds a sign clock widget. After the common attributes, its start and end times, top and bottom
 * tips and onClick handler are copied from attributes of those exact names.
 */
package app.ui.tags;

import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.javascript.JsSignClock;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.SignClockView;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;

public class SignClockBuilder extends BaseWidgetParser{

    @Override
    public UiComponent build(AppUi parent, ChildListener pageRoot, XmlElement config) throws Exception {
        // The widget type name is all lower case, unlike the type names used by the other builders
        // here.
        SignClockView signDate = (SignClockView) WidgetUtil.createWidget(parent, "signclockview", JsSignClock.class);
        applyCommonAttributes(signDate, pageRoot, config);

        signDate.setStartTime(config.getAttribute("startTime"));
        signDate.setEndTime(config.getAttribute("endTime"));
        signDate.setTopTip(config.getAttribute("topTip"));
        signDate.setBottomTip(config.getAttribute("bottomTip"));
        signDate.setClickHandler(config.getAttribute("onClick"));
        return signDate;
    }

}

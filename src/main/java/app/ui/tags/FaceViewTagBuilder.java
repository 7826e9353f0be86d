/*
 * Builds a FaceView widget and applies only the shared attributes; the element's children and
 * other attributes are not read. The footer and content builders register the result with their
 * containers.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsFaceView;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import cn.brinelin.msm.view.FaceView;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;

public class FaceViewTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        FaceView faceView = (FaceView) WidgetUtil.createWidget(
            app, "FaceView", JsFaceView.class
        );

        applyCommonAttributes(faceView, parent, xml);

        return faceView;
    }
}

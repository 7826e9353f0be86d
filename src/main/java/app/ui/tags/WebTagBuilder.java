/*
 * Builds a web view host. When the parent is a scrolling content, the host gets that content's
 * keyboard flag and is linked to it as scroll parent. Otherwise the flag is false and the scroll
 * parent is null. A non-blank src is loaded, and a blank src applies the style attribute instead.
 */
package app.ui.tags;

import cn.brinelin.msm.javascript.JsWeb;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.FragmentHost;
import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;
import cn.brinelin.msm.ui.ChildListener;
import xml.XmlElement;
import app.diagnostic.WidgetUtil;
import util.StringUtils;

public class WebTagBuilder extends BaseWidgetParser {

    @Override
    public UiComponent build(AppUi app, ChildListener parent, XmlElement xml) throws Exception {
        // Any other parent type, or a null parent, leaves the host without a scroll parent.
        RefreshScrollComponent scroll = parent instanceof RefreshScrollComponent ? (RefreshScrollComponent) parent : null;
        // ContentTagBuilder sets this flag to true for a web-only content before building its
        // children, so the flag is already set when this runs.
        boolean scrollKeyboard = null != scroll ? scroll.isKeyboardVisible() : false;

        FragmentHost web = (FragmentHost) WidgetUtil.createWidgetWithArgs(
                app, "Web", new Object[] { scrollKeyboard, null }, JsWeb.class
        );

        web.setScrollParent(scroll);

        applyCommonAttributes(web, parent, xml);
        web.setProgress(xml.getAttribute("progress"));
        web.setScalable(xml.getAttribute("scalable"));
        web.setInclude(xml.getAttribute("include"));
        web.setFlash(xml.getAttribute("flash"));
        web.setTarget(xml.getAttribute("target"));

        web.setBaseUrl(xml.getAttribute("baseurl"));
        web.setOnload(xml.getAttribute("onload"));

        // without a src, the element's own content is shown
        String src = xml.getAttribute("src");
        // With a non-blank src, the style attribute is never applied.
        if (StringUtils.isBlank(src)) {
            web.setStyle(xml.getAttribute("style"));
        } else {
            web.setSrc(src);
        }

        return web;
    }
}

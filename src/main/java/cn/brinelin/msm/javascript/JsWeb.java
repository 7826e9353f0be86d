/*
 * Exposes a web fragment host to scripts as the Rhino class Web. The constructor passes the
 * scroller flag to the base and then applies the options argument. A script object sets each known
 * attribute through the property setters, a plain string is taken as HTML, and anything else is
 * ignored. Text properties change only when they are given a string. id, progress and scalable
 * stringify whatever arrives, and onload is passed on as is.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.FragmentHost;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

import app.diagnostic.WidgetUtil;

public class JsWeb extends FragmentHost {

    /**
     * Static Rhino method that forwards the calling object and the raw arguments to
     * WidgetUtil.callView.
     */
    public static Object jsFunction_css(Context script, Scriptable instance, final Object[] args, final Function fun) {
        return WidgetUtil.callView(instance, args);
    }

    @Override
    public String getClassName() {
        return "Web";
    }

    public void jsConstructor(boolean fasterScroller, Object attributes) {
        super.jsConstructor(fasterScroller);
        applyOptions(attributes);
    }

    private void applyOptions(Object params) {
        if (params instanceof NativeObject) {
            NativeObject obj = (NativeObject) params;
            // Values come straight from NativeObject.get, and each setter filters its own value. A
            // missing or non-string html, src or similar key therefore leaves that setting
            // unchanged, while id is always stringified.
            jsSet_id(obj.get("id"));
            jsSet_style(obj.get("style"));
            // html is applied before src, so when both are given the src setter runs last.
            jsSet_html(obj.get("html"));
            jsSet_src(obj.get("src"));
            jsSet_target(obj.get("target"));
            jsSet_baseurl(obj.get("baseurl"));
            jsSet_include(obj.get("include"));
            jsSet_progress(obj.get("progress"));
            jsSet_scalable(obj.get("scalable"));
            jsSet_onload(obj.get("onload"));
        } else if (params instanceof String) {
            jsSet_html(String.valueOf(params));
        }
    }

    public String jsGet_id() {
        return super.getId();
    }

    public void jsSet_id(Object id) {
        super.setId(String.valueOf(id));
    }

    public String jsGet_style() {
        return super.getStyle();
    }

    public void jsSet_style(Object style) {
        if (style instanceof String) {
            super.setStyle(String.valueOf(style));
        }
    }

    public String jsGet_html() {
        return super.getHtml();
    }

    public void jsSet_html(Object html) {
        if (html instanceof String) {
            super.setHtml(String.valueOf(html));
        }
    }

    public String jsGet_src() {
        return super.getSrc();
    }

    public void jsSet_src(Object url) {
        if (url instanceof String) {
            super.setSrc(String.valueOf(url));
        }
    }

    public String jsGet_baseurl() {
        return super.getBaseUrl();
    }

    public void jsSet_baseurl(Object baseurl) {
        if (baseurl instanceof String) {
            super.setBaseUrl(String.valueOf(baseurl));
        }
    }

    public String jsGet_target() {
        return super.getTarget();
    }

    public void jsSet_target(Object target) {
        if (target instanceof String) {
            super.setTarget(String.valueOf(target));
        }
    }

    public String jsGet_include() {
        return super.getInclude();
    }

    public void jsSet_include(Object include) {
        if (include instanceof String) {
            super.setInclude(String.valueOf(include));
        }
    }

    public boolean jsGet_progress() {
        return super.isProgress();
    }

    /**
     * The flag is passed as text, so a Boolean true arrives as "true". The scalable setter works
     * the same way.
     */
    public void jsSet_progress(Object progress) {
        super.setProgress(String.valueOf(progress));
    }

    public boolean jsGet_scalable() {
        return super.isScalable();
    }

    public void jsSet_scalable(Object scalable) {
        super.setScalable(String.valueOf(scalable));
    }

    public Object jsGet_onload() {
        return super.getOnload();
    }

    public void jsSet_onload(Object onload) {
        super.setOnload(onload);
    }

    /**
     * exec stringifies its argument, so any value reaches the base exec in its text form.
     */
    public void jsFunction_exec(Object exec) {
        super.exec(String.valueOf(exec));
    }
}

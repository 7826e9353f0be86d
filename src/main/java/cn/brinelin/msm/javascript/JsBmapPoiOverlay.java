/*
 * Exposes a point-of-interest search overlay to Rhino scripts. Options supply point, keyword,
 * range, city and method through WidgetUtil.getString, and each goes through the matching script
 * setter. Every setter passes text to the base class, while range reads back as an int.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PoiOverlay;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

public class JsBmapPoiOverlay extends PoiOverlay {

    @Override
    public String getClassName() {
        return "PoiOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyPoiOptions(options);
    }

    /**
     * Fields are applied in the order point, keyword, range, city, method, and each setter runs
     * even if the key is absent.
     */
    private void applyPoiOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_point(WidgetUtil.getString(opts, "point"));
            jsSet_keyword(WidgetUtil.getString(opts, "keyword"));
            jsSet_range(WidgetUtil.getString(opts, "range"));
            jsSet_city(WidgetUtil.getString(opts, "city"));
            jsSet_method(WidgetUtil.getString(opts, "method"));
        }
    }

    public String jsGet_method() {
        return getMethod();
    }

    public void jsSet_method(Object method) {
        setMethod(String.valueOf(method));
    }

    public NativeArray jsGet_point() {
        // A new script array wraps the base point array on each read.
        return new NativeArray(getPoint());
    }

    public void jsSet_point(Object point) {
        setPoint(String.valueOf(point));
    }

    public String jsGet_city() {
        return getCity();
    }

    public void jsSet_city(Object city) {
        setCity(String.valueOf(city));
    }

    public String jsGet_keyword() {
        return getKeyword();
    }

    public void jsSet_keyword(Object keyword) {
        setKeyword(String.valueOf(keyword));
    }

    public int jsGet_range() {
        // Range reads back as an int, although the setter passes text.
        return getRange();
    }

    public void jsSet_range(Object range) {
        // The script value is passed as its text form; turning it into the int that jsGet_range
        // returns is left to the base class.
        setRange(String.valueOf(range));
    }

}

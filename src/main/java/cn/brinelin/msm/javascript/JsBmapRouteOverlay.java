/*
 * Exposes a route-search overlay to Rhino scripts. Options supply start, end, their cities, a
 * method and a city through WidgetUtil.getString, and each value goes to the matching script
 * setter. The script name method maps to the base class's mode.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.RouteOverlay;

import org.mozilla.javascript.NativeObject;

import app.diagnostic.WidgetUtil;

public class JsBmapRouteOverlay extends RouteOverlay {

    @Override
    public String getClassName() {
        return "RouteOverlay";
    }

    public void jsConstructor(Object options) {
        super.jsConstructor();
        applyRouteOptions(options);
    }

    /**
     * Fields are applied in the order start, end, startCity, endCity, method, city, with every
     * setter running even for absent keys.
     */
    private void applyRouteOptions(Object options) {
        if (options instanceof NativeObject) {
            NativeObject opts = (NativeObject) options;
            jsSet_start(WidgetUtil.getString(opts, "start"));
            jsSet_end(WidgetUtil.getString(opts, "end"));
            jsSet_startCity(WidgetUtil.getString(opts, "startCity"));
            jsSet_endCity(WidgetUtil.getString(opts, "endCity"));
            jsSet_method(WidgetUtil.getString(opts, "method"));
            jsSet_city(WidgetUtil.getString(opts, "city"));
        }
    }

    public String jsGet_start() {
        return getStart();
    }

    public void jsSet_start(Object point) {
        // The start point is kept as text; the getter returns the same base string.
        setStart(String.valueOf(point));
    }

    public String jsGet_end() {
        return getEnd();
    }

    public void jsSet_end(Object point) {
        setEnd(String.valueOf(point));
    }

    public String jsGet_startCity() {
        return getStartCity();
    }

    public void jsSet_startCity(Object city) {
        setStartCity(String.valueOf(city));
    }

    public String jsGet_city() {
        // city is set separately from startCity and endCity and is applied last in the options.
        return getCity();
    }

    public void jsSet_city(Object city) {
        setCity(String.valueOf(city));
    }

    public String jsGet_endCity() {
        return getEndCity();
    }

    public void jsSet_endCity(Object city) {
        setEndCity(String.valueOf(city));
    }

    public void jsSet_method(Object method) {
        // The script property method is stored in the base class as mode.
        setMode(String.valueOf(method));
    }

    public String jsGet_method() {
        return getMode();
    }

}

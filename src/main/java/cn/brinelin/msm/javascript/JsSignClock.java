/*
 * Exposes SignClockView to scripts under the lowercase class name "signclockview", with top and
 * bottom tip texts and start and end times. Each property maps straight onto the base getter and
 * setter, and the constructor ignores its configurations argument.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SignClockView;

public class JsSignClock extends SignClockView {

    @Override
    public String getClassName() {
        return "signclockview";
    }

    public void jsConstructor(Object configurations) {
        super.jsConstructor();
    }

    /**
     * These setters declare String parameters, so Rhino converts the assigned value to text before
     * the call.
     */
    public void jsSet_topTip(String text) {
        setTopTip(text);
    }

    public void jsSet_bottomTip(String text) {
        setBottomTip(text);
    }

    public void jsSet_startTime(String time) {
        setStartTime(time);
    }

    public void jsSet_endTime(String time) {
        setEndTime(time);
    }

    public String jsGet_topTip() {
        return getTopTip();
    }

    public String jsGet_bottomTip() {
        return getBottomTip();
    }

    public String jsGet_startTime() {
        return getStartTime();
    }

    public String jsGet_endTime() {
        return getEndTime();
    }
}

/*
 * Evaluates a stored script string whenever the segmented control's checked button changes, with
 * the control as scope and "onchange" as source name; errors go to a JS error dialog, and the new
 * selection is not passed in.
 */
package cn.brinelin.msm.ui;

import android.widget.RadioGroup;

import app.diagnostic.ErrorDialogs;

class SegmentCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SegmentedControl segmentedControl;
    final String scriptName;

    SegmentCheckedChangeListener(SegmentedControl segmentedControl, String scriptName) {
        this.segmentedControl = segmentedControl;
        this.scriptName = scriptName;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            segmentedControl.jsContext.evaluateString(segmentedControl,scriptName, "onchange", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(segmentedControl.page, e);
        }
    }
}

/*
 * Calls a script Function whenever the checked button of a SegmentedControl's radio group changes,
 * with the control as this and its page as scope, and shows any failure in a JS error dialog.
 */
package cn.brinelin.msm.ui;

import android.widget.RadioGroup;

import org.mozilla.javascript.Function;
import app.diagnostic.ErrorDialogs;

class CheckedActionListener implements RadioGroup.OnCheckedChangeListener {
    final SegmentedControl segmentedControl;
    final Function function;

    CheckedActionListener(SegmentedControl segmentedControl,Function function) {
        this.segmentedControl = segmentedControl;
        this.function=function;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // No arguments are passed, so the function must read the new selection from the
            // control itself.
            function.call(segmentedControl.jsContext, segmentedControl.page, segmentedControl, new Object[]{});
        } catch (Exception e) {
            ErrorDialogs.showJsError(segmentedControl.page, e);
        }
    }
}

/*
 * Forwards focus changes on a SegmentedControl's group to the script handlers stored on the
 * control, choosing blurAction or focusAction by the new focus state.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import org.mozilla.javascript.Function;
import app.diagnostic.ErrorDialogs;

/**
 * Runs blurAction as "onblur" on focus loss and focusAction as "onfocus" on gain; each may be a
 * handler name or a Function, and other values do nothing.
 */
class FocusChangeListener implements  android.view.View.OnFocusChangeListener{

    final SegmentedControl segmentedControl;

    FocusChangeListener(SegmentedControl segmentedControl) {
        this.segmentedControl = segmentedControl;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches read the handler fields when the event fires, so reassigning blurAction or
        // focusAction on the control applies to the next focus change without registering the
        // listener again.
        if (!hasFocus) {
            try {
                if (segmentedControl.blurAction instanceof String) {
                    // A String is evaluated as script source with the control as scope, and the
                    // source name labels its errors; each branch catches its own exception, so one
                    // failure shows one dialog.
                    this.segmentedControl.jsContext.evaluateString(segmentedControl, (String) this.segmentedControl.blurAction, "onblur", 0, null);
                } else if (segmentedControl.blurAction instanceof Function) {
                    ((Function) segmentedControl.blurAction).call(segmentedControl.jsContext, segmentedControl.page, segmentedControl, new Object[]{});
                }
            } catch (Exception e) {
                ErrorDialogs.showJsError(segmentedControl.page, e);
            }
        }
        if (hasFocus) {
            try {
                if (segmentedControl.focusAction instanceof String) {
                    this.segmentedControl.jsContext.evaluateString(segmentedControl, (String) this.segmentedControl.focusAction, "onfocus", 0, null);
                } else if (segmentedControl.focusAction instanceof Function) {
                    ((Function) segmentedControl.focusAction).call(segmentedControl.jsContext, segmentedControl.page, segmentedControl, new Object[]{});
                }
            } catch (Exception e) {
                ErrorDialogs.showJsError(segmentedControl.page, e);
            }
        }
    }
}

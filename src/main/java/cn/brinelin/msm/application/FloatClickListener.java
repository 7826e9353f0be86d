/*
 * Forwards a click to floatView.clickListener, passing the FloatView rather than the clicked view.
 * With no listener set, it does nothing.
 */
package cn.brinelin.msm.application;

import android.view.View;

class FloatClickListener implements View.OnClickListener {

    final FloatView floatView;

    FloatClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public void onClick(View v) {
        if (floatView.clickListener != null) {
            floatView.clickListener.onClick(floatView);
        }
    }
}

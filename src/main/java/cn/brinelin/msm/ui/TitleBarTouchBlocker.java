package cn.brinelin.msm.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches from passing through the title bar.
 */
class TitleBarTouchBlocker implements View.OnTouchListener {

    final TitleBar owner;

    TitleBarTouchBlocker(TitleBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch so it does not reach the views below
        return true;
    }

}

/*
 * Touch handler for the floating button. Every event stores the raw position, shifted up by the
 * top of the visible frame, in rawX and rawY. A press swaps the button image and records the start
 * point and time, a move repositions the view, and a release restores the image. A short, almost
 * still touch counts as a click.
 */
package cn.brinelin.msm.application;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.fingersoft.imag.czyyhbs.R;

class FloatTouchListener implements View.OnTouchListener {

    final FloatView floatView;

    FloatTouchListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        Rect rectangle = new Rect();
        floatView.getWindowVisibleDisplayFrame(rectangle);
        // The visible frame's top is subtracted below, so rawY is measured from that frame rather
        // than from the screen edge.
        int top = rectangle.top;
        System.out.println("statusBarHeight:" + top);
        floatView.rawX = event.getRawX();
        floatView.rawY = event.getRawY() - top;

        Log.i("tag", "currX" + floatView.rawX + "====currY" + floatView.rawY);

        switch (event.getAction()) {
            // The action values 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP.
            case 0:
                floatView.extButton.setBackgroundResource(R.drawable.imag_floatpress);
                floatView.offsetX = event.getX();
                floatView.offsetY = event.getY();

                floatView.downX = floatView.rawX;
                floatView.downY = floatView.rawY;
                floatView.touchTime = System.currentTimeMillis();

                Log.i("tag", "startX" + floatView.offsetX + "====startY" + floatView.offsetY);

                break;

            case 2:
                floatView.updatePosition();
                break;

            case 1:
                floatView.lastX = event.getX();
                floatView.lastY = event.getY();
                floatView.extButton.setBackgroundResource(R.drawable.imag_floatnormal);
                // Here touchTime changes from a start timestamp into the length of the press.
                floatView.touchTime = System.currentTimeMillis() - floatView.touchTime;
                Log.i("tag", "mEndX" + floatView.lastX + "====mTouchY" + floatView.offsetY);

                // A click needs a press shorter than 100 ms and a local move under 1 pixel. For
                // example, down at x 20 and up at x 20.5 after 80 ms gives a move of 0.5, so the
                // click fires.
                if (floatView.touchTime < 100L && floatView.lastX - floatView.offsetX < 1.0F && floatView.lastY - floatView.offsetY < 1.0F && floatView.clickListener != null) {
                    floatView.clickListener.onClick(floatView);
                }

                floatView.offsetX = floatView.offsetY = 0.0F;
        }
        // Returns true for every event so that the view keeps receiving the move and up events of
        // the gesture.
        return true;
    }
}

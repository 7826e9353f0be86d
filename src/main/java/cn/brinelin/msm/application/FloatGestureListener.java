/*
 * Gesture callbacks that drag the floating view. Touch coordinates are written into
 * floatView.moveX and moveY, and each scroll posts message 4097 so that FloatHandler calls
 * updatePosition.
 */
package cn.brinelin.msm.application;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FloatGestureListener implements GestureDetector.OnGestureListener {
    final FloatView floatView;

    FloatGestureListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public boolean onDown(MotionEvent e) {
        Log.d("OnGestureListener", "onDown");
        // onDown stores view-local coordinates and returns false; onScroll later overwrites them
        // with raw screen coordinates.
        floatView.moveX = e.getX();
        floatView.moveY = e.getY();
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings, like scrolls, return true so the event counts as consumed.
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        floatView.moveX = e2.getRawX();
        floatView.moveY = e2.getRawY();
        floatView.handler.sendEmptyMessage(4097);
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}

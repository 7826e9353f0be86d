/*
 * Consumes ACTION_MOVE events so the view's own move handling never runs, and passes all other
 * actions on by returning false.
 */
package cn.brinelin.msm.view;

import android.view.MotionEvent;
import android.view.View;

class FaceTouchListener implements View.OnTouchListener {
final FaceView faceView;
FaceTouchListener(FaceView faceView) {
	this.faceView = faceView;
}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return false;
		}

	}
}

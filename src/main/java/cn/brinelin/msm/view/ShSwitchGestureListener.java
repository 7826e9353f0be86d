/*
 * Gesture callbacks that drive the switch's animators. onDown records the starting state in
 * onAtDown. onShowPress sends the inner value to 0 and the press value to 1. onSingleTapUp and
 * onScroll update shownOn and animate the knob and inner values to match it.
 * ShSwitchAnimatorListener later compares on with onAtDown. While switchEnabled is false, the
 * press, tap and scroll handlers change nothing.
 */
package cn.brinelin.msm.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

class ShSwitchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ShSwitchView switchView;
	
	ShSwitchGestureListener(ShSwitchView view) {
		this.switchView = view;
	}
	
	@Override
    public boolean onDown(MotionEvent e) {
		switchView.onAtDown = switchView.on;
        // GestureDetector delivers the rest of the gesture only when onDown returns true.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    	if (switchView.switchEnabled) {
			switchView.innerAnimator.setFloatValues(new float[] {switchView.innerValue, 0.0f});
			switchView.innerAnimator.start();
			
	    	// A new 200 ms decelerating press animator is built on each press. The next call sets
	    	// the same value pair again.
	    	switchView.pressAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(switchView, switchView.pressProperty, new float[] {switchView.pressValue, 1f});
	    	switchView.pressAnimator.setDuration(200);
	    	switchView.pressAnimator.setInterpolator(new DecelerateInterpolator());
	    	switchView.pressAnimator.setFloatValues(new float[] {switchView.pressValue, 1f});
	    	switchView.pressAnimator.start();
    	}
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	if (switchView.switchEnabled) {
    		// The tap starts from shownOn, which a drag may already have changed. If that still
    		// equals the state at touch down, both flags flip. Example: down while on, no drag, so
    		// shownOn is true and both become false. If a drag had already switched shownOn off,
    		// no flip happens.
    		switchView.on = switchView.shownOn;
    		
    		if (switchView.onAtDown == switchView.on) {
    			switchView.on = !switchView.on;
    			switchView.shownOn = !switchView.shownOn;
    		}
    		
    		// Knob at 1 with inner at 0 shows on; knob at 0 with inner at 1 shows off.
    		if (switchView.shownOn) {
    			switchView.knobAnimator.setFloatValues(new float[] {switchView.knobValue, 1.0f});
                switchView.knobAnimator.start();
                
    			switchView.innerAnimator.setFloatValues(new float[] {switchView.innerValue, 0.0f});
                switchView.innerAnimator.start();
    		} else {
    			switchView.knobAnimator.setFloatValues(new float[] {switchView.knobValue, 0.0f});
                switchView.knobAnimator.start();
                
    			switchView.innerAnimator.setFloatValues(new float[] {switchView.innerValue, 1.0f});
                switchView.innerAnimator.start();
    		}
    		
    		// The animator is created toward 1, but its values are then reset to end at 0,
    		// releasing the press.
    		switchView.pressAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(switchView, switchView.pressProperty, new float[] {switchView.pressValue, 1f});
    		switchView.pressAnimator.setDuration(200);
    		switchView.pressAnimator.setInterpolator(new DecelerateInterpolator());
    		switchView.pressAnimator.setFloatValues(new float[] {switchView.pressValue, 0f});
    		switchView.pressAnimator.start();
    		
    		return true;
    	}
    	return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	if (switchView.switchEnabled) {
    		// The side of centerX under the finger picks the state. Animators start only on a
    		// change, so repeated moves on one side do not restart them.
    		if (e2.getX() > switchView.centerX) {
    			if (!switchView.shownOn) {
    				switchView.shownOn = !switchView.shownOn;
    				switchView.knobAnimator.setFloatValues(new float[] {switchView.knobValue, 1.0f});
    	            switchView.knobAnimator.start();
    	            
    				switchView.innerAnimator.setFloatValues(new float[] {switchView.innerValue, 0.0f});
    	            switchView.innerAnimator.start();
    			} 
    		} else {
    			// Moving to off animates only the knob; the inner value is left as it is.
    			if (switchView.shownOn) {
    				switchView.shownOn = !switchView.shownOn;
    				switchView.knobAnimator.setFloatValues(new float[] {switchView.knobValue, 0.0f});
    	            switchView.knobAnimator.start();
    			}
    		}
    		return true;
    	}
    	return false;
    }
}

/*
 * A ScrollView nested in a PullToRefreshScrollView that keeps its touch-tracking state on that
 * outer view. Interception writes the start point and accumulated distances there, and
 * onScrollChanged sets its atBottom flag. The first child added is passed to setInner. Move events
 * hide the soft keyboard of the activity held in context. Exceptions from the base ScrollView's
 * touch handling are printed and swallowed.
 */
package cn.brinelin.msm.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import app.bridge.CacheDirectories;

class InnerScrollView extends ScrollView {
    final PullToRefreshScrollView pullView;
    final Context context;
    
    /**
     * The first context goes to ScrollView. The second is stored and later cast to Activity for
     * keyboard handling, so it must be an Activity.
     */
    InnerScrollView(PullToRefreshScrollView pullView, Context context, AttributeSet attrs, Context contextB5) {
    	super(context, attrs);
    	this.pullView = pullView;
    	this.context = contextB5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean z = false;
        // While recording, or when the content scrolls by itself (autoScroll), nothing is
        // intercepted and children get every event.
        if (!CacheDirectories.recording && !pullView.content.isAutoScroll()) {
            float curY;
            switch (ev.getAction()) {
                // Action 0 (down) starts a new gesture by resetting the distances and recording
                // the start point.
                case 0:
                    pullView.xDistance = 0.0f;
                    pullView.yDistance = 0.0f;
                    pullView.lastX = ev.getX();
                    pullView.lastY = ev.getY();
                    break;
                // Action 2 is a move.
                case 2:
                	if (ev.getAction() == MotionEvent.ACTION_MOVE){
						//隐藏软键盘  
						InputMethodManager im = (InputMethodManager)((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
						 if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
							 im.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}   
					}
                    float curX = ev.getX();
                    curY = ev.getY();
                    // Distances add up absolute steps over the whole gesture. Example: moves of
                    // (+5, +2) then (-4, +1) give x 9 and y 3, so the gesture counts as
                    // horizontal.
                    pullView.xDistance += Math.abs(curX - pullView.lastX);
                    pullView.yDistance += Math.abs(curY - pullView.lastY);
                    pullView.lastX = curX;
                    pullView.lastY = curY;
                    // Mostly horizontal gestures are not intercepted, so children keep them.
                    if (pullView.xDistance > pullView.yDistance) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // If the base call throws IllegalArgumentException, z stays true and the event is
            // intercepted.
            z = true;
            try {
                z = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return z;
    }

    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * Only the first child becomes the outer view's inner content.
     */
    public void addView(View child) {
        if (getChildCount() == 0) {
            pullView.setInner(child);
        }
        super.addView(child);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            pullView.setInner(child);
        }
        super.addView(child, params);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // At the bottom when the visible height plus the scroll offset reaches the content range.
        // Example: height 800, t 1200, range 2000 gives true.
        if ((getHeight() + t) +0 >= computeVerticalScrollRange()) {
            pullView.atBottom = true;
        } else {
            pullView.atBottom = false;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// The keyboard is hidden here too, for moves this view handles itself and not only those
    	// seen while intercepting.
    	if (ev.getAction() == MotionEvent.ACTION_MOVE) {
    		//隐藏软键盘  
    		InputMethodManager im = (InputMethodManager)((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
			 if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
				 im.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}    
		}
    	// If the base handling throws, false is returned and the event counts as unhandled.
    	boolean z = false;
    	try {
    		z = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return z;
    }
}

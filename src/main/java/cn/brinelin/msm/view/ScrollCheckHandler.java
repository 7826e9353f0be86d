/*
 * Detects when scrolling stops after the finger lifts. Each message compares the view's scrollY
 * with the listener's lastScrollY. While they differ, it posts itself again and stores the new
 * position. Once they match, it runs the outer view's scrollBottomCallback script in jsContext,
 * but only if the view is at the bottom and the script is not empty. Script errors are shown in a
 * dialog.
 */
package cn.brinelin.msm.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

class ScrollCheckHandler extends Handler {
	final ScrollEndTouchListener touchListener;
	ScrollCheckHandler(ScrollEndTouchListener l){
		this.touchListener=l;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj is the view that ScrollEndTouchListener passed with the message.
		View scrollerView = (View) msg.obj;
		if (msg.what == touchListener.checkWhat) {
			// Once the positions match, no further message is sent, so each stop runs the callback
			// at most once.
			if (this.touchListener.lastScrollY == scrollerView.getScrollY()) {
				if (this.touchListener.scrollView.atBottom && StringUtils.isNotEmpty(this.touchListener.scrollView.scrollBottomCallback)) {
					try {
						this.touchListener.scrollView.scriptRunner.evaluateString(this.touchListener.scrollView.jsContext, this.touchListener.scrollView.scrollBottomCallback, "onscrollbottom", 0, null);
	                } catch (Exception e) {
	                	 ErrorDialogs.showJsError(this.touchListener.scrollView.jsContext, e);
	                }
				}
			} else {
				// Still moving: check again after 50 ms, longer than a frame so that a fling moves
				// between two checks, and record the current position for comparison.
				this.touchListener.handler.sendMessageDelayed(this.touchListener.handler.obtainMessage(this.touchListener.checkWhat,
						scrollerView), 50);
				this.touchListener.lastScrollY = scrollerView.getScrollY();
			}
		}
	}
}

/*
 * ScrollerBase backed by a plain Scroller, forwarding each call to it.
 */
package scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * Basic delegate class for Android Scrollers.
 * 
 */
public class ScrollerDelegate extends ScrollerBase {

	private final Scroller scroller;

	public ScrollerDelegate(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScroll() {
		// Returns true while the animation is still running; after the call, getCurrX and getCurrY
		// give the new position.
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY, int overX,
			int overY) {
		// Scroller.fling has no overscroll parameters, so overX and overY are ignored and the
		// fling stops at the min/max bounds.
		scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);
	}

	@Override
	public void forceFinish(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}

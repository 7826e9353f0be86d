/*
 * ScrollerBase backed by an OverScroller. Each call forwards to it, and fling passes the
 * overscroll distances overX and overY through.
 */
package scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Basic delegate class for Android OverScrollers.
 * 
 */
@TargetApi(9)
public class OverScrollerDelegate extends ScrollerBase {
	private boolean needsFinish = false;
	protected final OverScroller scroller;

	public OverScrollerDelegate(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScroll() {
		if (needsFinish) {
			scroller.computeScrollOffset();
			needsFinish = false;
		}
		// Returns true while the animation is still running; after the call, getCurrX and getCurrY
		// hold the updated position.
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY, int overX,
			int overY) {
		scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinish(boolean finished) {
		// forceFinish(true) stops the animation where it is.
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

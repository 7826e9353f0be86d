package scroll;

/**
 * The scrolling operations both scroller delegates offer, so callers can hold either one.
 */
public abstract class ScrollerBase {

	public abstract boolean computeScroll();

	public abstract void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY,
			int overX, int overY);

	public abstract void forceFinish(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}

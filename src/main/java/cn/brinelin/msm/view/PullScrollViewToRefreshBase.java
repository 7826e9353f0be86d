package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.brinelin.msm.ui.RefreshScrollComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh frame around a scroll view. Pulling down at the top shows the header and, past
 * its height, refreshes; pulling up at the bottom asks for more. Mode 1 refreshes, 2 loads more, 3
 * does both and 4 (the default) does neither; a draggable frame still follows the finger at either
 * edge. Horizontal flings and soft-keyboard changes are reported to their listeners.
 */
public abstract class PullScrollViewToRefreshBase extends ContentScrollLinealayoutLayout {

	public interface RefreshListener {
		void onRefresh();
	}

	public interface OnDragUpListener {
		void onDragUp();
	}

	/**
	 * States: -1 first layout, -2 keyboard hidden, -3 keyboard shown.
	 */
	public interface OnKbdStateChangeListener {
		void onKbdStateChanged(int state);
	}

	private static final int KBD_STATE_INIT = -1;
	private static final int KBD_STATE_HIDE = -2;
	private static final int KBD_STATE_SHOW = -3;

	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;
	private static final int MODE_BOTH = 3;

	private boolean refreshing;
	private boolean dragging;
	private boolean pullingDown;
	private float initialX;
	private float initialY;
	private int touchSlop;
	private int mode = 4;
	private boolean draggable;
	private int headerHeight;
	private LoadingLayout headerLayout;
	private SmoothScroller smoothScroller;

	private RefreshListener refreshListener;
	private OnDragUpListener dragUpListener;
	private OnKbdStateChangeListener kbdStateListener;

	protected View refreshableView;
	RefreshScrollComponent content;

	public PullScrollViewToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullScrollViewToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullScrollViewToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True while the scroll view sits at its top, so a pull down may start.
	 */
	protected abstract boolean isReadyForPullUp();

	protected abstract boolean isAtBottom();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LoadingLayout(context, MODE_REFRESH, "松手刷新", "下拉刷新", "正在刷新...",
				"最后更新   " + getCurrentTime());
		addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		setPadding(0, -headerHeight, 0, 0);

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ScrollView getRefreshableView() {
		return (ScrollView) refreshableView;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void setContent(RefreshScrollComponent content) {
		this.content = content;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnDragUpListener listener) {
		this.dragUpListener = listener;
	}

	public void setOnkbdStateListener(OnKbdStateChangeListener listener) {
		this.kbdStateListener = listener;
	}

	/**
	 * Ends a running refresh or load: the header gets the new update time and slides away.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.setTimeLabel("最后更新   " + getCurrentTime());
		headerLayout.reset();
		smoothScrollTo(0);
	}

	private boolean canRefresh() {
		return mode == MODE_REFRESH || mode == MODE_BOTH;
	}

	private boolean canLoadMore() {
		return mode == MODE_LOAD_MORE || mode == MODE_BOTH;
	}

	private boolean canPullDown() {
		return (canRefresh() || draggable) && isReadyForPullUp();
	}

	private boolean canPullUp() {
		return (canLoadMore() || draggable) && isAtBottom();
	}

	@Override
	protected boolean detectsSwipes() {
		return !dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			dragging = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && dragging) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshing) {
				break;
			}
			float dy = ev.getY() - initialY;
			float dx = Math.abs(ev.getX() - initialX);
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx) {
				if (dy > 0 && canPullDown()) {
					startDrag(true, ev.getY());
				} else if (dy < 0 && canPullUp()) {
					startDrag(false, ev.getY());
				}
			}
			break;
		}
		return dragging;
	}

	private void startDrag(boolean down, float y) {
		dragging = true;
		pullingDown = down;
		initialY = y;
		if (smoothScroller != null) {
			smoothScroller.cancel();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int offset = Math.round((initialY - ev.getY()) / 2f);
			offset = pullingDown ? Math.min(offset, 0) : Math.max(offset, 0);
			scrollTo(0, offset);
			if (pullingDown && canRefresh()) {
				if (-offset > headerHeight) {
					headerLayout.releaseToRefresh();
				} else {
					headerLayout.pullToRefresh();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int scrollY = getScrollY();
			if (pullingDown && canRefresh() && -scrollY > headerHeight && refreshListener != null) {
				refreshing = true;
				headerLayout.refreshing();
				smoothScrollTo(-headerHeight);
				refreshListener.onRefresh();
			} else if (!pullingDown && canLoadMore() && scrollY > touchSlop && dragUpListener != null) {
				refreshing = true;
				smoothScrollTo(0);
				dragUpListener.onDragUp();
			} else {
				smoothScrollTo(0);
			}
			return true;
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (kbdStateListener == null) {
			return;
		}
		int threshold = (int) (100 * getResources().getDisplayMetrics().density);
		if (oldh == 0) {
			kbdStateListener.onKbdStateChanged(KBD_STATE_INIT);
		} else if (oldh - h > threshold) {
			kbdStateListener.onKbdStateChanged(KBD_STATE_SHOW);
		} else if (h - oldh > threshold) {
			kbdStateListener.onKbdStateChanged(KBD_STATE_HIDE);
		}
	}

	private void smoothScrollTo(int y) {
		if (smoothScroller != null) {
			smoothScroller.cancel();
		}
		if (getScrollY() != y) {
			smoothScroller = new SmoothScroller(getScrollY(), y);
			post(smoothScroller);
		}
	}

	private String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Moves the frame from one offset to another over 200 ms.
	 */
	private class SmoothScroller implements Runnable {
		private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
		private final int fromY;
		private final int toY;
		private long startTime = -1;
		private boolean running = true;

		SmoothScroller(int fromY, int toY) {
			this.fromY = fromY;
			this.toY = toY;
		}

		@Override
		public void run() {
			if (!running) {
				return;
			}
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			}
			float fraction = Math.min(1f, (System.currentTimeMillis() - startTime) / 200f);
			int y = fromY + Math.round((toY - fromY) * interpolator.getInterpolation(fraction));
			scrollTo(0, y);
			if (fraction < 1f) {
				postDelayed(this, 16);
			}
		}

		void cancel() {
			running = false;
			removeCallbacks(this);
		}
	}
}

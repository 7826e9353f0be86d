/*
 * Wraps a subclass-supplied content view in a vertical LinearLayout with a loading header hidden
 * above it by negative padding, and turns a vertical drag at the content's edge into a pull that
 * scrolls the whole layout to reveal that header. onInterceptTouchEvent watches moves and claims
 * the gesture once it passes the touch slop at an edge the subclass reports ready. onTouchEvent
 * then tracks the finger and calls moveHeader, which scrolls by half the drag and switches the
 * header between pull and release states. On release, a pull past the header height starts
 * refreshing and calls the refresh or load-more listener; otherwise SmoothScroller animates back
 * to zero, and onRefreshComplete ends a refresh the same way. The state, currentMode and motion
 * fields are shared across these calls, so they expect events in the order down, moves, then up or
 * cancel.
 */
package cn.brinelin.msm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.brinelin.msm.ui.RefreshScrollComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Gesture states kept in state; isRefreshing treats REFRESHING and MANUAL_REFRESHING alike,
	 * and setRefreshing sets the manual one.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int MANUAL_REFRESHING = 3;

	/**
	 * MODE_NONE_UP and MODE_NONE_DOWN are put in currentMode when a draggable view is pulled in a
	 * direction the mode does not refresh; MODE_NONE_ANY, the default mode, makes
	 * onInterceptTouchEvent hand every event to LinearLayout.
	 */
	public static final int MODE_NONE = 4;
	public static final int MODE_NONE_UP = 6;
	public static final int MODE_NONE_DOWN = 5;
	public static final int MODE_NONE_ANY = 7;
	
	/**
	 * MODE_BOTH is the OR of the two pull flags, but modes are compared with == rather than
	 * masked.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	public static final int MODE_BOTH = 0x3;
	
	int touchSlop;
	private PullToRefreshBase<T>.SmoothScroller smoothScroller;
	/**
	 * Direction of the current gesture. init sets it to mode unless mode is MODE_BOTH, in which
	 * case onInterceptTouchEvent picks it for each drag; it decides how moveHeader scrolls and
	 * which listener fires on release.
	 */
	private int currentMode;
	private Context context;
	T refreshableView;
	private boolean draggable;
	private boolean isBeingDragged = false;
	private int deltaY;
	/**
	 * Y where the gesture began; moveHeader measures the pull from here, while lastMotionY follows
	 * the latest move.
	 */
	private float initialMotionY;
	private float lastMotionY;
	private int state = PULL_TO_REFRESH;
	/**
	 * init runs during construction with this default unless a mode is passed to the constructor,
	 * so the header, padding and currentMode come from that mode. A later setMode changes gesture
	 * handling only.
	 */
	private int mode = MODE_NONE_ANY;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	/**
	 * Measured in init before any layout pass; used both as the hiding padding and as the distance
	 * a pull must exceed to arm a refresh.
	 */
	private int headerHeight;
	/**
	 * When true, both touch handlers consume every event during a refresh, so the content cannot
	 * scroll.
	 */
	private boolean disableScrollingWhileRefreshing = true;
	private boolean pullToRefreshEnabled = true;
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;
	private float initialMotionX;
	/**
	 * dragView and contentRect are the view and destination used by dragAnimation.
	 */
	private View dragView;
	/**
	 * Bound to the constructing thread's looper, so SmoothScroller frames run on that thread.
	 */
	private final Handler handler = new Handler();
	private Rect contentRect = new Rect();

	RefreshScrollComponent content = null;
	public static interface OnRefreshListener {
		void onRefresh();
	}

	public static interface OnLoadMoreListener {
		void onLoadMore();
	}

	public static interface OnPullListener {
		void onPull();
	}

	public PullToRefreshBase(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		 init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final T getAdapterView() {
		return refreshableView;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isPullToRefreshEnabled() {
		return pullToRefreshEnabled;
	}

	public final boolean isDisableScrollingWhileRefreshing() {
		return disableScrollingWhileRefreshing;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING || state == MANUAL_REFRESHING;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/**
	 * Does nothing while idle, so a second call has no further effect; otherwise resets labels and
	 * scrolls back to 0.
	 */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			resetState();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public final void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
		this.pullToRefreshEnabled = pullToRefreshEnabled;
	}

	/**
	 * Each label setter updates the header and the footer, skipping whichever is null.
	 */
	public void setReleaseLabel(String releaseLabel) {
		if (null != headerLayout) {
			headerLayout.setReleaseLabel(releaseLabel);
		}
		if (null != footerLayout) {
			footerLayout.setReleaseLabel(releaseLabel);
		}
	}

	public void setPullLabel(String pullLabel) {
		if (null != headerLayout) {
			headerLayout.setPullLabel(pullLabel);
		}
		if (null != footerLayout) {
			footerLayout.setPullLabel(pullLabel);
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		if (null != headerLayout) {
			headerLayout.setRefreshingLabel(refreshingLabel);
		}
		if (null != footerLayout) {
			footerLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * startRefreshing sets REFRESHING, and overwriting it with MANUAL_REFRESHING marks a refresh
	 * not started by a gesture; calls while refreshing are ignored and no listener is called here.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			startRefreshing(doScroll);
			state = MANUAL_REFRESHING;
		}
	}

	/**
	 * True for every direction but pull-up, including the initial currentMode 0 left by MODE_BOTH.
	 */
	public final boolean hasPullFromTop() {
		return currentMode != MODE_PULL_UP_TO_REFRESH;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (!pullToRefreshEnabled) {
			return false;
		}

		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}

		
		// An ACTION_DOWN touching a screen edge does not start a pull.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		
		
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down only when an edge is ready lets this layout receive the
				// following moves; isReadyForPull is false for MODE_NONE_ANY, MODE_NONE_UP and
				// MODE_NONE_DOWN.
				if (isReadyForPull()) {
					initialMotionY = lastMotionY = event.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				Log.i("ACTION_MOVE", "ACTION_MOVE"+isBeingDragged);
				// Only moves after onInterceptTouchEvent has set isBeingDragged scroll the header.
				if (isBeingDragged) {
					final float y = event.getY();
					deltaY = (int) (lastMotionY-y);
					Log.i("deltaY", deltaY+"deltaY");
					lastMotionY = event.getY();
					moveHeader();
					return true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				Log.i("isBeingDragged", isBeingDragged+"");
				Log.i("state", state+"");
				Log.i("currentMode", currentMode+"");
				if (isBeingDragged) {
					isBeingDragged = false;
					// Pull-down with a refresh listener holds the refreshing header at
					// -headerHeight; pull-up with a load-more listener also enters REFRESHING but
					// scrolls to 0; any other release, including one with no listener, resets the
					// header and animates back.
					if (state == RELEASE_TO_REFRESH) {
						if(currentMode !=MODE_PULL_DOWN_TO_REFRESH){
						
							this.state = PULL_TO_REFRESH;
						}
						if (currentMode == MODE_PULL_DOWN_TO_REFRESH &&  null != onRefreshListener) {
							
							startRefreshing(true);
							onRefreshListener.onRefresh();
							} else if (currentMode == MODE_PULL_UP_TO_REFRESH && onLoadMoreListener != null) {
								startRefreshing(true);
								onLoadMoreListener.onLoadMore();
						} else {
							this.state = PULL_TO_REFRESH;
							if (null != headerLayout) {
								headerLayout.reset();
							}
							smoothScrollTo(0);
						}
					} else {
						// Released before passing headerHeight, so only the return animation runs.
						smoothScrollTo(0);
					}
					return true;
				}
				break;
			}

		return false;
	}
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// With draggable set but no listener, and for the default MODE_NONE_ANY, interception is
		// left to LinearLayout and the content keeps its touches.
		if (draggable && onLoadMoreListener == null && onRefreshListener == null) {
			return super.onInterceptTouchEvent(event);
		}
		if (getMode() == MODE_NONE_ANY){
			return super.onInterceptTouchEvent(event);
		}
		
		if (!pullToRefreshEnabled) {
			return false;
		}

		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}

		final int action = event.getAction();

		// Up or cancel ends any drag and goes to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}

		// Once a drag is claimed every later event is intercepted, so onTouchEvent receives it.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			
			// A pull can start only when draggable is true and some edge is ready.
			if (draggable && (isReadyForPullUp() || isReadyForPullDown())) {
				final float y = event.getY();
				final float diff = y - lastMotionY;
				final float absDiff = Math.abs(diff);
				float xdiff = Math.abs(event.getX() - initialMotionX);

				// With touchSlop 8, a move of 20 px down and 5 px sideways starts a drag; 20 px
				// down and 30 px sideways stays with the child.
				if (absDiff > touchSlop&&absDiff>xdiff) {
					// Positive diff means the finger moved down, a pull from the top; a direction
					// the mode does not allow falls to the MODE_NONE_DOWN or MODE_NONE_UP drag
					// below.
					if ((getMode() == MODE_PULL_DOWN_TO_REFRESH || getMode() == MODE_BOTH)
							&& diff >= 0.0001F && isReadyForPullDown()) {
						lastMotionY = y;
						isBeingDragged = true;
						currentMode  = MODE_PULL_DOWN_TO_REFRESH;
						if (mode == MODE_BOTH) {
							currentMode = MODE_PULL_DOWN_TO_REFRESH;
						}
					} else if ((getMode() == MODE_PULL_UP_TO_REFRESH || getMode() == MODE_BOTH)
							&& diff <= 0.0001F && isReadyForPullUp()) {
						lastMotionY = y;
						isBeingDragged = true;
						currentMode = MODE_PULL_UP_TO_REFRESH;
						if (mode == MODE_BOTH) {
							currentMode = MODE_PULL_UP_TO_REFRESH;
						}
					}else if(draggable){
						if ( absDiff > touchSlop && diff >= 0.0001F && isReadyForPullDown()) {
							lastMotionY = y;
							isBeingDragged = true;
							currentMode = MODE_NONE_DOWN;
						} else if (absDiff > touchSlop && diff <= 0.0001F && isReadyForPullUp()) {
							lastMotionY = y;
							isBeingDragged = true;
							currentMode = MODE_NONE_UP;
						}
						
					}
				}
			}
			break;
		// Records the start point without claiming the event, so a tap still reaches the child;
		// initialMotionX is later used to compare sideways against vertical movement.
		case MotionEvent.ACTION_DOWN:
			if (draggable && (isReadyForPullUp() || isReadyForPullDown())) {
				lastMotionY = initialMotionY = event.getY();
				initialMotionX = event.getX();
				isBeingDragged = false;
			}
			break;
		}
		

		return isBeingDragged;
	}

	/**
	 * Fills the layout; init then inserts the header at index 0, above this view.
	 */
	protected void addRefreshableView(Context context, T refreshableView) {
		
		this.addView(refreshableView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Called from the base constructor through init, before subclass field initializers have run.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected final int getMode() {
		return mode;
	}
	
	/**
	 * Subclass hooks saying whether a pull may start in each direction; the touch handlers poll
	 * them on downs and moves.
	 */
	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/**
	 * Also stamps the header's time label with the current time.
	 */
	protected void resetState() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		if (null != headerLayout) {
			headerLayout.setTimeLabel("最后更新   " +getCurrentTime());
			headerLayout.reset();
		}
		if (null != footerLayout) {
			footerLayout.reset();
		}
		smoothScrollTo(0);
	}
	/**
	 * For a pull-down the layout stays at -headerHeight so the refreshing header remains visible;
	 * other directions return to 0.
	 */
	protected void startRefreshing(boolean doScroll) {
		state = REFRESHING;
		if (null != headerLayout) {
			headerLayout.refreshing();
		}
		if (null != footerLayout) {
			footerLayout.refreshing();
		}
		if (doScroll) {
			smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight : 0);
		}
	}
	/**
	 * Scrolls this layout, not the content; negative values reveal the header above.
	 */
	protected final void setScrollOffset(int scrollOffset) {
		scrollTo(0, scrollOffset);
	}
	/**
	 * Cancels any running animation first so two scrollers never compete; when already at the
	 * target nothing is posted.
	 */
	public final void smoothScrollTo(int scrollOffset) {
		if (null != smoothScroller) {
			smoothScroller.cancel();
		}
		if (getScrollY() != scrollOffset) {
			smoothScroller = new SmoothScroller(handler, getScrollY(), scrollOffset);
			handler.post(smoothScroller);
		}
	}
	/**
	 * Runs from every constructor, so mode must already hold its value; the (Context, int)
	 * constructor assigns it before calling init.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.getTouchSlop();
		// Positions in this styleable read below: 2 sets the label color, 1 the layout background,
		// 0 the content background; the array is recycled after use.
		final TypedArray a = context.obtainStyledAttributes(attrs, res.R.styleable.PullToRefresh);
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		String label = "最后更新   " +getCurrentTime();
		// Every mode constant declared here is positive, so each gets a header.
		if (getMode() > 0) {
			
			headerLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH,"松手刷新", "下拉刷新", "正在刷新...", label);
			addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Measured by hand because no layout has happened yet and headerHeight is needed for
			// the padding below.
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
		}
		if (getMode() != MODE_PULL_UP_TO_REFRESH && getMode() == MODE_BOTH){
		}

		
		if (a.hasValue(2)) {
			final int textColor = a.getColor(2, Color.BLACK);
			if (null != headerLayout) {
				headerLayout.setTextColor(textColor);
			}
			if (null != footerLayout) {
				footerLayout.setTextColor(textColor);
			}
		}
		if (a.hasValue(1)) {
			
			setBackgroundResource(a.getResourceId(1, -1));
		}
		if (a.hasValue(0)) {
			refreshableView.setBackgroundResource(a.getResourceId(0, -1));
		}
		a.recycle();
		// Negative padding hides the header: at the top for pull-down, both and the MODE_NONE
		// values, at the bottom for pull-up; a 60 px header gives top padding -60.
		switch (getMode()) {
			case MODE_BOTH://both
				setPadding(0, -headerHeight, 0, 0);
			break;
			case MODE_PULL_UP_TO_REFRESH:
				setPadding(0, 0, 0, -headerHeight);
			break;
			default:
				setPadding(0, -headerHeight, 0, 0);
				break;
		}
		// For MODE_BOTH, currentMode waits for a drag to choose a direction.
		if (getMode() != MODE_BOTH) {
			currentMode = getMode();
		}
	}
	/**
	 * Height spec is exact when the params give a positive height, otherwise unspecified so the
	 * child reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (null == params) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	/**
	 * Only pull-down scrolls the layout, at half the finger's distance. Example: initialMotionY
	 * 100 and lastMotionY 260 give min(-160, 0) / 2 = -80; with headerHeight 60 the layout scrolls
	 * to -80, state becomes RELEASE_TO_REFRESH and the header shows its release text; dragging
	 * back to -50 returns it to PULL_TO_REFRESH.
	 */
	private boolean moveHeader() {
		final int oldScrollValue = getScrollY();
		int newScrollValue = 0;
		switch (currentMode) {
		case MODE_BOTH:
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / 2.0f);
			break;
		case MODE_PULL_UP_TO_REFRESH:
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / 2.0f);
			break;
		default:
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / 2.0f);
			break;
	}
		Log.i("currentMode", currentMode+"");
		Log.i("onRefreshListener",onRefreshListener+"123");
		if (MODE_PULL_DOWN_TO_REFRESH == currentMode  ) {
			Log.i("header", "123");
			setScrollOffset(newScrollValue);
			if (newScrollValue != 0) {
				if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newScrollValue)) {
					state = RELEASE_TO_REFRESH;
					switch (currentMode) {
					case MODE_PULL_UP_TO_REFRESH:
						if (null != footerLayout) {
							footerLayout.releaseToRefresh();
						}
						break;
					case MODE_PULL_DOWN_TO_REFRESH:
						if (null != headerLayout) {
							headerLayout.releaseToRefresh();
						}
						break;
					}
					return true;
				} else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newScrollValue)) {
					state = PULL_TO_REFRESH;
					switch (currentMode) {
					case MODE_PULL_UP_TO_REFRESH:
						if (null != footerLayout) {
							footerLayout.pullToRefresh();
						}
						break;
					case MODE_PULL_DOWN_TO_REFRESH:
						if (null != headerLayout) {
							headerLayout.pullToRefresh();
						}
						break;
					}
					return true;
				}
			}
		}
		else {
			
			// Other directions do not scroll; a draggable view is set to RELEASE_TO_REFRESH at
			// once, so onTouchEvent runs its release branch on ACTION_UP.
			if (draggable){
				state = RELEASE_TO_REFRESH;
			}
			
		}

		return oldScrollValue != newScrollValue;
	}
	/**
	 * Moves getScrollY from scrollFromY to scrollToY over 190 ms on an accelerate-decelerate
	 * curve, reposting itself every 16 ms on handler.
	 */
	final class SmoothScroller implements Runnable {
		private boolean continueRunning = true;
		private final Interpolator interpolator;
		private final int scrollToY;
		private final int scrollFromY;
		private final Handler handler;
		private long startTime = -1;
		private int currentY = -1;
		public SmoothScroller(Handler handler, int scrollFromY, int scrollToY) {
			this.handler = handler;
			this.scrollFromY = scrollFromY;
			this.scrollToY = scrollToY;
			this.interpolator = new AccelerateDecelerateInterpolator();
		}
		@Override
		public void run() {
			// The first run only records the start time; movement begins on the next frame.
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time is scaled to 0..1000 across 190 ms. Example: from -80 to 0 at 95 ms
				// gives 500, the curve gives 0.5, deltaY = round(-80 * 0.5) = -40, so currentY =
				// -40.
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / (190);
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((scrollFromY - scrollToY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = scrollFromY - deltaY;
				setScrollOffset(currentY);
			}
			// At 1000 the curve gives 1 and currentY lands exactly on scrollToY, ending the loop;
			// cancel stops it sooner.
			if (continueRunning && scrollToY != currentY) {
				handler.postDelayed(this, 16);
			}
		}
		/**
		 * Also removes a queued frame, so no scroll is applied after cancel.
		 */
		public void cancel() {
			this.continueRunning = false;
			this.handler.removeCallbacks(this);
		}
	}
	/**
	 * Readiness checked on ACTION_DOWN in onTouchEvent; MODE_NONE accepts either edge.
	 */
	private boolean isReadyForPull() {
		switch (getMode()) {
		case MODE_PULL_DOWN_TO_REFRESH:
			return isReadyForPullDown();
		case MODE_PULL_UP_TO_REFRESH:
			return isReadyForPullUp();
		case MODE_BOTH:
			return isReadyForPullUp() || isReadyForPullDown();
		case MODE_NONE:
			return isReadyForPullDown() || isReadyForPullUp();
		default:
			return false;
		}
	}
	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}
	/**
	 * Builds a new formatter on each call and uses the default time zone.
	 */
	public String getCurrentTime() {
		Date date=new Date();
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString=formatter.format(date);
		return dateString;
		
	}
	public void setMode(int mode){
		
		this.mode = mode;
	} 
	/**
	 * Needs dragView set and contentRect filled; animates the view from its top to contentRect.top
	 * over 200 ms, places it at contentRect at once, then empties the rectangle.
	 */
	public void dragAnimation() {

		TranslateAnimation dragAnimation=new TranslateAnimation(0,0,dragView.getTop(),contentRect.top);
		dragAnimation.setDuration(200);
		dragView.startAnimation(dragAnimation);
		dragView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		contentRect.setEmpty();
		
	}
	/**
	 * Only when true can onInterceptTouchEvent start a pull.
	 */
	public void setDraggable(boolean b) {
		draggable = b;
	}
	public void setContent(RefreshScrollComponent content) {
		this.content = content;
	}
}

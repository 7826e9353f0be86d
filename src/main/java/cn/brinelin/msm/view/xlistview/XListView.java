package cn.brinelin.msm.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinelin.msm.view.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List view that can be pulled down to refresh and pulled up at its end to load more. A draggable
 * list follows the finger at either end even when neither is enabled. Scrolling to the last row is
 * reported to the scroll-bottom listener; scroll events still reach the listener set with
 * setOnScrollListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnScrollBottomListener {
		void onScrollBottom();
	}

	private static final float DRAG_RATE = 0.5f;

	private LinearLayout headerContainer;
	private LoadingLayout headerView;
	private int headerHeight;
	private TextView footerView;
	private int footerPull;

	private boolean pullRefreshEnabled;
	private boolean pullLoadEnabled;
	private boolean draggable;
	private boolean refreshing;
	private boolean loadingMore;

	private float lastY = -1;
	private XListViewListener listViewListener;
	private OnScrollBottomListener scrollBottomListener;
	private AbsListView.OnScrollListener scrollListener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		headerContainer = new LinearLayout(context);
		headerView = new LoadingLayout(context, 1, "松手刷新", "下拉刷新", "正在刷新...", "最后更新   " + now());
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerContainer.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerHeight));
		headerContainer.setGravity(Gravity.BOTTOM);
		// A list view sizes a header of height 0 to its content, so the shown height is
		// set on a box inside the header.
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.GRAY);
		footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText("加载更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new FooterClickListener(this));
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listViewListener = listener;
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		this.scrollBottomListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
	}

	/**
	 * Shows the "load more" footer while loading more is on.
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (enable) {
			if (getFooterViewsCount() == 0) {
				addFooterView(footerView, null, false);
			}
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerView.setTimeLabel("最后更新   " + now());
			headerView.reset();
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setText("加载更多");
		}
	}

	void startLoadMore() {
		if (pullLoadEnabled && !loadingMore && listViewListener != null) {
			loadingMore = true;
			footerView.setText("正在加载...");
			listViewListener.onLoadMore();
		}
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0;
	}

	private boolean atBottom() {
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = headerContainer.getLayoutParams().height;
			if (atTop() && (pullRefreshEnabled || draggable) && !refreshing && (deltaY > 0 || visible > 0)) {
				int height = (int) (visible + deltaY * DRAG_RATE);
				setHeaderVisibleHeight(height);
				if (pullRefreshEnabled) {
					if (height > headerHeight) {
						headerView.releaseToRefresh();
					} else {
						headerView.pullToRefresh();
					}
				}
				setSelection(0);
				return true;
			}
			if (atBottom() && (pullLoadEnabled || draggable) && (deltaY < 0 || footerPull > 0)) {
				footerPull = (int) Math.max(0, footerPull - deltaY * DRAG_RATE);
			}
			break;
		default:
			lastY = -1;
			int shown = headerContainer.getLayoutParams().height;
			if (shown > 0) {
				if (pullRefreshEnabled && shown > headerHeight && listViewListener != null) {
					refreshing = true;
					headerView.refreshing();
					setHeaderVisibleHeight(headerHeight);
					listViewListener.onRefresh();
				} else if (!refreshing) {
					setHeaderVisibleHeight(0);
				}
			}
			if (footerPull > 0) {
				if (footerPull > headerHeight / 2) {
					startLoadMore();
				}
				footerPull = 0;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && scrollBottomListener != null && getCount() > 0
				&& getLastVisiblePosition() >= getCount() - 1) {
			scrollBottomListener.onScrollBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

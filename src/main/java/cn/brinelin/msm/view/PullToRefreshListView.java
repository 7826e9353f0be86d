/*
 * Supplies a ListView as the pull-to-refresh content and lets it keep scrolling while a refresh
 * shows. Context-menu info comes from the inner list, and empty-view calls on the list are routed
 * through the enclosing layout. On each touch down the inner list may swap its selector drawable
 * by row position, and its run method returns its own scroll offset to zero in growing steps.
 */
package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.brinelin.msm.ui.ViewCallback;
import cn.fingersoft.imag.czyyhbs.R;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	/**
	 * Each constructor clears disableScrollingWhileRefreshing, so touches keep reaching the list
	 * during a refresh.
	 */
	public PullToRefreshListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns the inner list's menu info, not this layout's.
		return ((InnerListView) getRefreshableView()).getContextMenuInfo();
	}

	protected final ListView createListView(Context context, AttributeSet attrs) {
		return new InnerListView(context, attrs);
	}
	class InnerListView extends ListView implements ViewCallback, Runnable{
		private String groupTag;
		private String logTag = "PullListview";
		private float scrollVelocity = 0f;
		private int scrollOffset = 0;
		private int scrollStep = 0;
		private boolean scrollUp = false;
		private boolean overScrollEnabled = false;
		private boolean bouncing = false;
		private boolean animating = false;
		
		public InnerListView(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			// Runs during the base constructor through createRefreshableView and sets the
			// enclosing layout's touchSlop.
			touchSlop = ViewConfiguration.getTouchSlop();
		}
		/**
		 * setEmptyView goes to the enclosing layout; apply is the ViewCallback entry that installs
		 * a view through ListView's own setEmptyView.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}
		@Override
		public void apply(View view) {
			super.setEmptyView(view);
		}
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// The selector changes only when groupTag is "group": a one-row list gets the
				// single-item drawable, the first row the first-item one, the last row the
				// last-item one; other rows keep theirs. The event always continues to ListView.
				int index = pointToPosition((int) event.getX(), (int) event.getY());

				if (index != ListView.INVALID_POSITION) {

					if(index==0)
					{
						if (index==getAdapter().getCount()-1)
						{
							if("group".equals(groupTag)){
								setSelector(R.drawable.corner_single_item);
							}
						}
						else
						{
							if("group".equals(groupTag)){
								setSelector(R.drawable.corner_first_item);
							}
						}
					}
					else if(index==getAdapter().getCount()-1)
					{
						if("group".equals(groupTag)){
							setSelector(R.drawable.cornert_last_item);
						}
						else
						{
							if("group".equals(groupTag)){
								setSelector(R.drawable.corner_item);
							}
						}
					}

				}
				break;
			}
			return super.onTouchEvent(event);
		}@Override
		public void run() {

			Log.i(logTag, "ActionUP调用post");
			scrollOffset += (scrollOffset > 0) ? -scrollStep : scrollStep;
			scrollTo(0, scrollOffset);
			if ((scrollUp == true && scrollOffset <= 0)
					|| (scrollUp == false && scrollOffset >= 0)) {
				scrollTo(0, 0);
				scrollOffset = 0;
				scrollVelocity = 0;
				Log.i(logTag, "post中置0");
			} else {
				scrollStep++;
				post(this);
			}

		}
	}
}

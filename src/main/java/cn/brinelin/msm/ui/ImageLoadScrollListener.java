/*
 * Reloads row images through the adapter whenever list scrolling comes to rest, passing the first
 * and last visible positions.
 */
package cn.brinelin.msm.ui;

import android.widget.AbsListView;

class ImageLoadScrollListener implements AbsListView.OnScrollListener{
	final FormListAdapter adapter;
	final ListComponent page;
	
	ImageLoadScrollListener(FormListAdapter adapter, ListComponent page) {
		this.adapter = adapter;
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is SCROLL_STATE_IDLE; nothing reloads while the first row is visible, e.g. after
		// scrolling back to the top.
		if (scrollState == 0 && page.getListView().getFirstVisiblePosition() != 0){
			int start = page.getListView().getFirstVisiblePosition();
			int end = page.getListView().getLastVisiblePosition();
			adapter.loadImages(start, end);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}

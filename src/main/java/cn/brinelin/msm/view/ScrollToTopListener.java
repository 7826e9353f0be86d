/*
 * Click handler that jumps the refreshable view back to its first item with setSelection(0),
 * without animation.
 */
package cn.brinelin.msm.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

class ScrollToTopListener implements View.OnClickListener {
final PullToRefreshAdapterViewBase adapterView;
ScrollToTopListener(PullToRefreshAdapterViewBase adapterView) {
	this.adapterView = adapterView;
}
	@Override
	public void onClick(View view) {
		// Only ListView and GridView are handled; any other refreshable view type ignores the
		// click.
		if (adapterView.refreshableView instanceof ListView) {
			((ListView)adapterView.refreshableView).setSelection(0);
		} else if (adapterView.refreshableView instanceof GridView) {
			((GridView)adapterView.refreshableView).setSelection(0);
		}
	}

}

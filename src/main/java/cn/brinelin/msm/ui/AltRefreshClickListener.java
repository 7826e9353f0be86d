/*
 * Click listener that asks its list item to refresh on each click, whatever view was clicked.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class AltRefreshClickListener implements View.OnClickListener {
	final UiListItem form;
	
	AltRefreshClickListener(UiListItem form) {
		this.form = form;
	}
	
	@Override
	public void onClick(View v) {
		form.refresh();
	}

}

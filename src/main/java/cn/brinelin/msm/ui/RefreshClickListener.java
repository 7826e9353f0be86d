/*
 * Click listener that refreshes its list item on each click.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final UiListItem form;
	
	RefreshClickListener(UiListItem form) {
		this.form = form;
	}
	
	@Override
	public void onClick(View v) {
		form.refresh();
	}

}

/*
 * Click listener that hands every click on its view to the list item's performAction.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final UiListItem form;
	
	ActionClickListener(UiListItem form) {
		this.form = form;
	}
	
	@Override
	public void onClick(View v) {
		form.performAction();
	}

}

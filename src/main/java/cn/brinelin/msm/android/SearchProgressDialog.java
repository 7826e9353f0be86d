/*
 * Progress dialog for SearchActivity with the stock ProgressDialog key handling, since onKeyDown
 * only delegates to the superclass.
 */
package cn.brinelin.msm.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class SearchProgressDialog extends ProgressDialog {
	final SearchActivity searchActivity;

	SearchProgressDialog(SearchActivity searchactivity, Context context) {
		super(context);
		searchActivity = searchactivity;
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		return super.onKeyDown(i, keyevent);
	}
}

/*
 * Cancels SearchActivity's running network task, with interruption allowed, when its dialog is
 * dismissed. A null task is skipped.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class SearchDismissListener implements android.content.DialogInterface.OnDismissListener {
	final SearchActivity searchActivity;

	SearchDismissListener(SearchActivity searchactivity) {
		searchActivity = searchactivity;
	}

	@Override
	public void onDismiss(DialogInterface dialoginterface) {
		if (searchActivity.networkTask != null){
			searchActivity.networkTask.cancel(true);
		}
	}
}

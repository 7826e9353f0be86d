package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Declines to open the notification's page and closes the screen.
 */
class SearchExitListener implements DialogInterface.OnClickListener {
	final SearchActivity searchActivity;

	SearchExitListener(SearchActivity searchactivity) {
		searchActivity = searchactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		searchActivity.finish();
	}
}

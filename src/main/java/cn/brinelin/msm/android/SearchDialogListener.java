package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Opens the page of a notification: posts the login first when loginUri is set, then loads uri.
 */
class SearchDialogListener implements DialogInterface.OnClickListener {
	final SearchActivity searchActivity;
	final String uri;
	final String loginUri;

	SearchDialogListener(SearchActivity searchactivity, String uri, String loginUri) {
		searchActivity = searchactivity;
		this.uri = uri;
		this.loginUri = loginUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		searchActivity.accessNetwork(uri, loginUri);
	}
}

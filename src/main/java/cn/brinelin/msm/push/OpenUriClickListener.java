/*
 * Positive button of CustomActivity's confirmation dialog: it carries the notification's uri and
 * loginUri and hands them to loadPage, which shows the spinner and starts LoadPageTask.
 */
package cn.brinelin.msm.push;

import android.content.DialogInterface;

class OpenUriClickListener implements DialogInterface.OnClickListener {
	final CustomActivity activity;
	final String uri;
	final String loginUri;

	OpenUriClickListener(CustomActivity activity, String uri, String loginUri) {
		this.activity = activity;
		this.uri = uri;
		this.loginUri = loginUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadPage(uri, loginUri);
	}
}

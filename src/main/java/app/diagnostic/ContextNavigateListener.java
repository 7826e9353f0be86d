/*
 * Button handler that cancels the dialog and passes the log-upload URL under AppConfig.serverUrl
 * to AppNavigator. The stored context must be an Activity.
 */
package app.diagnostic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.brinelin.msm.ui.AppConfig;

final class ContextNavigateListener implements DialogInterface.OnClickListener {
	final Context context;

	ContextNavigateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		AppNavigator.navigateToApp((Activity) this.context, AppConfig.serverUrl + "/user/log/upload", "all");
	}
}

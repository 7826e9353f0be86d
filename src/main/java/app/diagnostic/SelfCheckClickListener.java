/*
 * Self-check button handler that cancels the dialog, then hands the log-upload URL to
 * AppNavigator. The stored context must be an Activity or the cast throws.
 */
package app.diagnostic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.brinelin.msm.ui.AppConfig;

final class SelfCheckClickListener implements DialogInterface.OnClickListener {
	final Context context;

	SelfCheckClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		AppNavigator.navigateToApp((Activity) this.context, AppConfig.serverUrl + "/user/log/upload", "all");
	}
}

package app.diagnostic;

import cn.brinelin.msm.application.AppConfig;
import cn.brinelin.msm.application.AppConfigParser;
import crash.ErrorDialogMarker;
import crash.LogUploadException;

class UpdateRequestRunnable implements Runnable {
	final AppUpdater updater;

	UpdateRequestRunnable(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		String serverUrl = cn.brinelin.msm.ui.AppConfig.serverUrl != null
				? cn.brinelin.msm.ui.AppConfig.serverUrl : "";
		String url = serverUrl.endsWith("/") ? serverUrl + "service/v1/register"
				: serverUrl + "/service/v1/register";
		try {
			String response = FileDownloader.post(updater.activity, url, AppHelper.buildDeviceParams(updater.activity));
			AppConfig config = new AppConfigParser().parseConfig(response);
			updater.activity.runOnUiThread(new UpdateResultRunnable(updater, config));
		} catch (LogUploadException e) {
			updater.activity.runOnUiThread(new ShowNetworkErrorRunnable(updater.activity, url, e));
		} catch (ErrorDialogMarker e) {
			e.printStackTrace();
		}
	}
}

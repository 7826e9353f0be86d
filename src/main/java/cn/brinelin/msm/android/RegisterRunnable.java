package cn.brinelin.msm.android;

import android.os.Handler;
import android.os.Message;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import cn.brinelin.msm.application.AppConfig;
import cn.brinelin.msm.application.AppConfigParser;
import cn.brinelin.msm.application.MSMApplication;
import crash.ErrorDialogMarker;
import crash.LogUploadException;

/**
 * Registers the device with the management server and reads the configuration it answers with.
 * Messages to the handler: 1 registered (obj: the install url of a newer version, or null), 2 the
 * licence is not valid (obj: the server's message), 3 the answer could not be read (obj: message),
 * 0 the request failed (obj: the url; the exception is in main.lastException). Only a valid
 * licence stores the configuration.
 */
class RegisterRunnable implements Runnable {
	final Main main;
	final Handler handler;

	RegisterRunnable(Main main, Handler handler) {
		this.main = main;
		this.handler = handler;
	}

	@Override
	public void run() {
		String serverUrl = cn.brinelin.msm.ui.AppConfig.serverUrl != null ? cn.brinelin.msm.ui.AppConfig.serverUrl : "";
		String url;
		if (serverUrl.endsWith("/")) {
			url = serverUrl + "service/v1/register";
		} else {
			url = serverUrl + "/service/v1/register";
		}
		Message message = handler.obtainMessage();
		try {
			String params = AppHelper.buildDeviceParams(main);
			String response = FileDownloader.post(main, url, params);
			main.serverChecked = true;
			AppConfig config = new AppConfigParser().parseConfig(response);
			if (config == null) {
				message.what = 3;
				message.obj = "xml解析错误";
			} else if (!"1".equals(config.getValid())) {
				message.what = 2;
				message.obj = config.getMessage();
			} else {
				main.appSettings = config;
				((MSMApplication) main.getApplication()).setDbHelper(config);
				message.what = 1;
				message.obj = config.getInstallUrl();
			}
		} catch (LogUploadException e) {
			main.lastException = e;
			message.what = 0;
			message.obj = url;
		} catch (ErrorDialogMarker e) {
			e.printStackTrace();
			message.what = 3;
			message.obj = e.getMessage();
		}
		handler.sendMessage(message);
	}
}

package cn.brinelin.msm.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.ShowNetworkErrorRunnable;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import crash.LogUploadException;

/**
 * After a developer login: keeps the user's enterprise code (as the app's eCode and in the
 * "userinfo" preferences, for push registration), registers the device for that enterprise and
 * user, and checks the configuration the server answers with (JsHttp.dispatchXml).
 */
class SaveEcodeRunnable implements Runnable {
	final AppUi host;
	final String ecode;
	final String username;

	SaveEcodeRunnable(AppUi host, String ecode, String username) {
		this.host = host;
		this.ecode = ecode;
		this.username = username;
	}

	@Override
	public void run() {
		Context context = host.getContext();
		AppConfig.appPrefix = ecode;
		SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("ecode", ecode);
		editor.putString("username", username);
		editor.commit();
		String params = AppHelper.buildLoginParams(context, ecode, "", username);
		try {
			String response = FileDownloader.post(context, AppConfig.registerUrl, params);
			JsHttp.dispatchXml(response, host, ecode, username);
		} catch (final LogUploadException e) {
			host.getActivity().runOnUiThread(new ShowNetworkErrorRunnable(host.getActivity(), AppConfig.registerUrl, e));
		}
	}
}

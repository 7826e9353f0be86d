/*
 * Background job for VpnActivity that contacts the server. In debug mode it posts version
 * parameters to the update-check endpoint. Otherwise it posts device parameters to the register
 * endpoint and logs the reply.
 */
package cn.brinelin.msm.android;

import android.util.Log;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import crash.LogUploadException;

class UpdateCheckRunnable implements Runnable {
	final VpnActivity vpnActivity;

	UpdateCheckRunnable(VpnActivity vpnactivity) {
		vpnActivity = vpnactivity;
	}

	@Override
	public void run() {
		// With autoLogin on, the request waits three seconds first. An interrupt is printed and
		// the request still goes ahead.
		if (cn.brinelin.msm.ui.AppConfig.autoLogin) {
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
		try {
			if (cn.brinelin.msm.ui.AppConfig.debugMode) {
				String params = AppHelper.buildVersionParams();
				String url = null;
				if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/"))
					url = (new StringBuilder(String.valueOf(cn.brinelin.msm.ui.AppConfig.serverUrl)))
							.append("mob/mobile/checkUpdate").toString();
				else
					url = (new StringBuilder(String.valueOf(cn.brinelin.msm.ui.AppConfig.serverUrl)))
							.append("/mob/mobile/checkUpdate").toString();
				FileDownloader.post(vpnActivity, url, params);
			} else {
				String params = AppHelper.buildDeviceParams(vpnActivity);
				String url = null;
				if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/"))
					url = (new StringBuilder(String.valueOf(cn.brinelin.msm.ui.AppConfig.serverUrl)))
							.append("service/v1/register").toString();
				else
					url = (new StringBuilder(String.valueOf(cn.brinelin.msm.ui.AppConfig.serverUrl)))
							.append("/service/v1/register").toString();
				String resultXml = FileDownloader.post(vpnActivity, url, params);
				Log.i("resultXml", resultXml);
			}
		} catch (LogUploadException e) {
			Logger.logError(this, e);
		} catch (Exception e) {
			// Other failures are only printed, including a null serverUrl reaching endsWith.
			e.printStackTrace();
		}
	}
}

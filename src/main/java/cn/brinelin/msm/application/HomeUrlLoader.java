/*
 * Background runnable that downloads the owner's resource address, records the returned local path
 * on the owner and sends it to the owner's handler under the homexml key. Failures are reported on
 * the UI thread, which is why the owner's context must be an Activity, and they also set
 * Main.debugMode.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.ui.AppConfig;
import crash.LogUploadException;
import util.StringUtils;

/**
 * XML页AsyncTask加载Runnable
 *
 */
class HomeUrlLoader implements Runnable
{
	final ResourceLoadTask owner;

	HomeUrlLoader(final ResourceLoadTask owner)
	{
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		try {
			String url = FileDownloader.download(owner.context, owner.resAddress);
			Logger.log("homeUrl", url);
			owner.localPath = url;
			Message message = owner.handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("homexml", url);
			message.setData(bundle);
			owner.handler.sendMessage(message);
		}
		catch(final LogUploadException e) {
			// A non-empty userToken picks the dialog variant with a self check; otherwise the
			// plain network error dialog is shown.
			if(StringUtils.isNotEmpty(AppConfig.userToken)) {
				((Activity) owner.context).runOnUiThread(new SuccessNotifier(this, e));
			}
			else {
				((Activity) owner.context).runOnUiThread(new FailureNotifier(this, e));
			}
			Main.debugMode = true;
		}
		catch(final Exception e) {
			Main.debugMode = true;
			((Activity) owner.context).runOnUiThread(new ErrorNotifier(this, e));
		}
	}
}

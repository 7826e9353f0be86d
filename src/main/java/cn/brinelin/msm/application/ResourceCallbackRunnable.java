/*
 * UI-thread runnable that reports a failed resource download by name, choosing the dialog variant
 * with a self check when AppConfig.userToken is non-empty and the plain network error dialog
 * otherwise.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppConfig;
import crash.LogUploadException;
import util.StringUtils;

/**
 * 显示网络错误提示
 */
class ResourceCallbackRunnable implements Runnable
{
	final ResourceLoadTask owner;
	final String resName;
	final LogUploadException callback;

	ResourceCallbackRunnable(final ResourceLoadTask owner, final String resName, final LogUploadException callback)
	{
		super();
		this.owner = owner;
		this.resName = resName;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		if(StringUtils.isNotEmpty(AppConfig.userToken)) {
			ErrorDialogs.showNetworkErrorWithSelfCheck(owner.context, resName, callback);
		}
		else {
			ErrorDialogs.showNetworkError(owner.context, resName, callback);
		}
	}
}

/*
 * Confirm handler that restarts the app. It clears the image cache, finishes AppActivity, asks
 * ActivityManager to restart the package, and then ends the process.
 */
package cn.brinelin.msm.android;

import android.app.ActivityManager;
import android.content.DialogInterface;

import imagecache.ImageCacheManagerImpl;

class RestartAppClickListener implements android.content.DialogInterface.OnClickListener {
	final AppActivity appActivity;

	RestartAppClickListener(AppActivity appactivity) {
		appActivity = appactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// A cache failure is only printed, so the restart goes on.
		try {
			ImageCacheManagerImpl.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		appActivity.finish();
		((ActivityManager) appActivity.getSystemService("activity")).restartPackage(appActivity.getPackageName());
		System.exit(0);
	}
}

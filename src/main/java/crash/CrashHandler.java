/*
 * Process-wide uncaught-exception handler. init records the context and the previous default
 * handler, then installs this singleton. On a crash it logs the message and the current page XML,
 * starts a debug-log upload when on wifi, and reports the error when push is enabled. It then
 * waits three seconds and passes the crash on, or kills the process.
 */
package crash;

import android.content.Context;
import android.util.Log;

import app.diagnostic.Logger;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.MSMApplication;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
	private static CrashHandler instance;
	Context context;
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * handleCrash relies on the context stored here: it casts it to MSMApplication and passes it
	 * to DeviceInfo.init.
	 */
	public void init(Context ctx) {
		this.context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = handleCrash(ex);
		// handleCrash always returns true, so the thread sleeps 3 s before the crash is passed on
		// to the default handler or the process is killed.
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "Error : ", e);
			}
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	private boolean handleCrash(Throwable throwable) {
		if (throwable != null) {
			// Forces logging on so the crash lines are written even when logging was off; a
			// failure to read the page XML only prints a trace.
			Logger.enabled = true;
			String message = throwable.getMessage();
			Logger.log("CrashHandler", message);
			try {
				Logger.log("CrashHandler", ((MSMApplication) context).getUiController().getPageXml());
			} catch (Exception e) {
				e.printStackTrace();
			}
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			deviceInfo.init(context);
			String netType = deviceInfo.getNetworkType();
			if ("wifi".equals(netType)) {
				new UploadLogThread(this,deviceInfo).start();
			}
			if (cn.brinelin.msm.ui.AppConfig.pushEnabled) {
				Logger.logError(this, throwable);
			}
		}
		return true;
	}

}

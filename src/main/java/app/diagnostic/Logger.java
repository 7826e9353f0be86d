package app.diagnostic;

import android.util.Log;

/** Logcat logging, copied to the debug log file while {@link FileLogger#enabled} is set. */
public class Logger extends FileLogger {
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		writeToFile(tag + ":" + msg);
	}

	public static void log(Object src, String msg) {
		Log.i(tagOf(src), String.valueOf(msg));
		writeToFile(tagOf(src) + ":" + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** Logs a failure, with its stack trace, under the source object's class name. */
	public static void logError(Object src, Throwable e) {
		Log.e(tagOf(src), String.valueOf(e.getMessage()), e);
		writeToFile(tagOf(src) + ":" + Log.getStackTraceString(e));
	}

	private static String tagOf(Object src) {
		return "[" + src.getClass().getSimpleName() + "]";
	}
}

/*
 * Started by CrashHandler when a crash happens on wifi. Builds a timestamped zip of the
 * external-storage debuglog folder and posts it with the app prefix, platform and version code to
 * serverUrl plus /service/v1/log. Whatever the result, it ends by finishing all activities in
 * ActivityStack.
 */
package crash;

import android.os.Environment;
import android.util.Log;

import app.diagnostic.ActivityStack;
import app.diagnostic.FileDownloader;
import app.diagnostic.ProgressRequestBody;
import app.diagnostic.ZipUtil;
import cn.brinelin.msm.application.DeviceInfo;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Zips the debuglog folder, uploads it, and clears the local logs only after the server answers
 * "success".
 */
class UploadLogThread extends Thread {
	final CrashHandler owner;
	final DeviceInfo deviceInfo;

	UploadLogThread(CrashHandler owner, DeviceInfo deviceInfo) {
		super();
		this.owner = owner;
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void run() {

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog");
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(now);
		// Spaces become underscores and colons become hyphens, so 10:30:00 turns into 10-30-00 and
		// the zip name holds no colons.
		String nowString = dateStr.replace(" ", "_");
		nowString = nowString.replace(":", "-");
		String appPath = deviceInfo.getAppId();
		File zipFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appPath + "_"
				+ nowString + ".zip");
		try {
			ZipUtil.zip(file.getPath(), zipFile.getPath());
			// ProgressRequestBody takes a listener, and the no-op UploadProgressListener fills
			// that role.
			ProgressRequestBody requestBody = new ProgressRequestBody(new UploadProgressListener(this));

			requestBody.addPart("file", new FileBody(zipFile));
			requestBody.addPart("eCode", new StringBody(cn.brinelin.msm.ui.AppConfig.appPrefix));
			requestBody.addPart("platform", new StringBody("android"));
			requestBody.addPart("versionCode", new StringBody("A426"));
			String result = FileDownloader.post(owner.context, cn.brinelin.msm.ui.AppConfig.serverUrl + "/service/v1/log", requestBody);
			Log.i("CrashHandler", result);

			// Any reply other than "success" (ignoring case), or an exception, leaves both the zip
			// and the log files on storage.
			if ("success".equalsIgnoreCase(result)) {

				zipFile.delete();
				File[] logFiles = file.listFiles();
				Log.i("CrashHandler", file.getPath());
				if (logFiles != null) {
					for (int i = 0; i < logFiles.length; i++) {
						logFiles[i].delete();
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs after success, failure or exception alike.
		ActivityStack.finishAll();

	}
}

/*
 * Uploads logFile as a multipart "file" part to checkSource. It sends message 6 for a non-empty
 * response and 7 for an empty one or any exception.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;
import util.StringUtils;

class UploadTask implements Runnable {
	final OpenLogListener outer;

	UploadTask(OpenLogListener listener) {
		outer = listener;
	}

	@Override
	public void run() {
		File logDir = getLogDir();
		File[] listFiles = logDir != null ? logDir.listFiles() : null;
		// A null listing, from a missing directory or an I/O error, skips the upload with no
		// message; an empty directory still uploads.
		if (listFiles != null) {
			try {
				ProgressRequestBody multipartEntity = new ProgressRequestBody(
						new UploadProgressListener(this));
				multipartEntity.addPart("file", new FileBody(logFile));
				multipartEntity.getContentLength();
				String resp = FileDownloader.post(context, checkSource,
						multipartEntity);
				if (StringUtils.isNotEmpty(resp)) {
					uiHandler.sendEmptyMessage(6);
				} else {
					uiHandler.sendEmptyMessage(7);
				}
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(7);
			}
		}
	}
}

/*
 * Turns the bytes sent so far into a whole percentage for LogUploadTask.
 */
package cn.brinelin.msm.application;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.diagnostic.ProgressRequestBody;

class UploadProgressListener implements ProgressRequestBody.ProgressListener {
	final LogUploadTask task;
	UploadProgressListener(LogUploadTask task){
		this.task = task;
	}
	@Override
	public void onProgress(long count) {
		try {
			FileInputStream fileInputStream = new FileInputStream(task.file);
			int uploadPercent;
			try {
				// The total is what a fresh stream of the file reports as available; e.g. 512
				// bytes sent of 2048 gives 25. The stream is closed before the percentage is
				// published.
				uploadPercent = (int) ((double) count
						/ fileInputStream.available() * 100);
			} finally {
				fileInputStream.close();
			}
			task.reportProgress(uploadPercent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

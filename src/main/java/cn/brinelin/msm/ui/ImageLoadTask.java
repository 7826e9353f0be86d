/*
 * Checks whether the image file exists and tells the handler to display it. When the file is
 * missing and downloading is enabled, it downloads the file first. Opening a FileInputStream is
 * the existence test; the stream is never read and is closed in finally. After a download,
 * view.imagePath is repointed to the saved file before message 0 is sent, so the handler reads the
 * new path.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.diagnostic.FileDownloader;
import files.FileUtils;
import crash.LogUploadException;
import util.StringUtils;

class ImageLoadTask implements Runnable {

	final CachedImageView view;

	final Handler handler;

	final String url;

	final boolean downloadEnabled;

	ImageLoadTask(CachedImageView view, Handler handler,
			boolean downloadEnabled, String url) {
		this.view = view;
		this.handler = handler;
		this.downloadEnabled = downloadEnabled;
		this.url = url;
	}

	@Override
	public void run() {
		FileInputStream fis = null;
		FileInputStream downFis = null;
		try {
			fis = new FileInputStream(view.imagePath);
			// 解析可显示图片
			handler.sendEmptyMessage(0);
		} catch (FileNotFoundException ex) {
			// 判断本地是否存在文件，如果存在就不在去下载tkf图
			// 如果本地文件不存在，去下载
			if (downloadEnabled) {
				String fileName = null;
				try {
					// A LogUploadException leaves fileName null, so no message is sent.
					fileName = FileDownloader.download(view.context, url,
							view.imagePath);
				} catch (LogUploadException e) {
					e.printStackTrace();
				}
				if (StringUtils.isNotEmpty(fileName)) {
					Log.i("imagePathDown", view.imagePath);
					view.imagePath = "/"
							+ FileUtils.getParentPath(view.imagePath) + fileName;
					try {
						downFis = new FileInputStream(view.imagePath);// FileNotFoundException
						// 解析可显示图片
						handler.sendEmptyMessage(0);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				// With downloading off, a missing file ends the task silently and no message is
				// sent.
				ex.printStackTrace();
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (downFis != null) {
				try {
					downFis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

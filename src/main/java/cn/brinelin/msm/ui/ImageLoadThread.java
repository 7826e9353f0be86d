/*
 * Downloads a list item's image file off the UI thread and, given a non-blank path, posts an
 * ImageSetRunnable that shows the bitmap on the UI thread and stores it in the cache.
 */
package cn.brinelin.msm.ui;

import android.widget.ImageView;

import app.diagnostic.FileDownloader;
import crash.LogUploadException;
import imagecache.ImageCache;
import util.StringUtils;

class ImageLoadThread extends Thread {
	final UiListItem form;
	final String folder;
	final String fileName;
	final AppUi host;
	final ImageView target;
	final ImageCache callback;
	
	ImageLoadThread(UiListItem form, String folder, String fileName, AppUi host, ImageView target, ImageCache callback) {
		this.form = form;
		this.folder = folder;
		this.fileName = fileName;
		this.host = host;
		this.target = target;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			String path = FileDownloader.download(form.context, folder, fileName);
			if (StringUtils.isNotBlank(path)) {
				host.getActivity().runOnUiThread(new ImageSetRunnable(this, path));
			}
		} catch (LogUploadException e) {
			e.printStackTrace();
		}
	}
}

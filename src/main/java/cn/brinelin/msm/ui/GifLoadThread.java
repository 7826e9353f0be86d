/*
 * Downloads a list item's GIF off the UI thread, then posts a GifSetRunnable to show it, since
 * views may only change on the UI thread.
 */
package cn.brinelin.msm.ui;

import pl.droidsonroids.gif.GifImageView;

import app.diagnostic.FileDownloader;
import crash.LogUploadException;
import util.StringUtils;

class GifLoadThread extends Thread {
	final UiListItem form;
	final String folder;
	final String fileName;
	final AppUi host;
	final GifImageView gifView;
	
	GifLoadThread(UiListItem form, String folder, String fileName, AppUi host, GifImageView gifView) {
		this.form = form;
		this.folder = folder;
		this.fileName = fileName;
		this.host = host;
		this.gifView = gifView;
	}
	
	@Override
	public void run() {
		try {
			String path = FileDownloader.download(form.context, folder, fileName);
			// A blank path or a download error leaves the view unchanged.
			if (StringUtils.isNotBlank(path)) {
				host.getActivity().runOnUiThread(new GifSetRunnable(this, path));
			}
		} catch (LogUploadException e) {
			e.printStackTrace();
		}
	}
}

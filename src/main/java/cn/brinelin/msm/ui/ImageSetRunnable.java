/*
 * On the UI thread, decodes the downloaded file, shows it in the loader's target view, requests a
 * new layout pass and caches the bitmap under the file name.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import files.FileUtils;

class ImageSetRunnable implements Runnable{
	final ImageLoadThread loader;
	final String path;
	
	ImageSetRunnable(ImageLoadThread loader, String path) {
		this.loader = loader;
		this.path = path;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getParentPath(loader.fileName) + path);
		loader.target.setImageBitmap(bitmap);
		loader.target.forceLayout();
		loader.callback.put(loader.fileName, bitmap);
	}

}

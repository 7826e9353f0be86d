/*
 * Runs on the UI thread: opens the file at the parent path of the loader's file name plus the
 * downloaded path, decodes it as a GIF and sets it on the loader's view.
 */
package cn.brinelin.msm.ui;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import files.FileUtils;

class GifSetRunnable implements Runnable{
	final GifLoadThread loader;
	final String path;
	
	GifSetRunnable(GifLoadThread loader, String path) {
		this.loader = loader;
		this.path = path;
	}
	
	@Override
	public void run() {
		FileInputStream fis;
		try {
			String filePath = FileUtils.getParentPath(loader.fileName) + path;
			fis = new FileInputStream(filePath);
			GifDrawable gif = new GifDrawable(new BufferedInputStream(fis)); 
			loader.gifView.setImageDrawable(gif);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

}

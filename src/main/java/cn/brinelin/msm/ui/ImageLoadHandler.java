/*
 * Shows the image at the view's imagePath once a message arrives, then runs the view's finishing
 * steps. The loading placeholder is taken out of the container first. A gif file goes straight
 * into a GifDrawable. Any other file becomes a Bitmap: it is taken from the view, then from
 * view.cache, or decoded from disk and downsampled when it exceeds the screen size. Any usable
 * bitmap is put into the cache, rounded for the "round" shape and then registered with view.page.
 * Finally the container gets view.style and the onload callback runs. All state is read and
 * written as fields of the shared CachedImageView.
 */
package cn.brinelin.msm.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import files.FileUtils;
import cn.brinelin.msm.application.DeviceInfo;
import pl.droidsonroids.gif.GifDrawable;
import org.mozilla.javascript.Function;
import util.StringUtils;

/**
 * Every message is handled the same way; its what value and contents are ignored.
 */
class ImageLoadHandler extends Handler {

	final CachedImageView view;

	ImageLoadHandler(CachedImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Removal failures are only logged, so the image is still shown.
		if (view.loading && view.container != null) {
			try {
				view.container.removeView(view.loadingView);
			} catch (java.lang.Exception ex) {
				ex.printStackTrace();
			}
		}
		String extension = FileUtils.getExtension(view.imagePath);
		Log.i("extension", extension);
		// The match is case-sensitive on whatever getExtension returns; only an exact gif takes
		// the animated path.
		if ("gif".equals(extension)) {
			FileInputStream ins = null;
			try {
				GifDrawable gifFromPath = new GifDrawable(view.imagePath);
				view.getImageView().setImageDrawable(gifFromPath);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			String path = view.imagePath;
			// 从缓存里面找，如果没有就去取
			if (view.bitmap == null || view.bitmap.isRecycled()) {
				view.bitmap = view.cache.getBitmap(view.imagePath);

			}
			if (view.bitmap == null || view.bitmap.isRecycled()) {
				// 读取屏幕高度和宽度
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(view.imagePath);// FileNotFoundException
					DeviceInfo info = DeviceInfo.getInstance();
					int scrHeight = info.getScreenHeight();
					int scrWidth = info.getScreenWidth();
					// 读取图片大小
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// Bounds-only pass: fills outWidth and outHeight without pixel memory. The
					// full decodes below reopen the file by path, so fis serves only this pass.
					BitmapFactory.decodeStream(fis, null, options);
					int height = options.outHeight;
					int width = options.outWidth;
					// 判断图片是否大于屏幕
					if (width <= scrWidth && height <= scrHeight) {
						// 加载原始图片
						view.bitmap = BitmapFactory.decodeFile(view.imagePath);
					} else {
						// 压缩图片并加载
						options.inSampleSize = CachedImageView
								.calculateInSampleSize(options, -1,
										DisplayUtils.dipToPx(view.context,
												(scrWidth * scrHeight)));
						// Reset so the second decode returns pixels at the chosen sample size.
						options.inJustDecodeBounds = false;
						view.bitmap = BitmapFactory.decodeFile(view.imagePath,
								options);
					}
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The cache receives the bitmap before rounding, keyed by the path read at the start.
			if (view.bitmap != null && !view.bitmap.isRecycled()) {
				view.cache.put(path, view.bitmap);
				if ("round".equals(view.getShape())) {
					view.bitmap = CachedImageView.toRoundBitmap(view.bitmap);

				}
			}
			// If every source failed, bitmap is null and this still replaces the image view's
			// drawable.
			BitmapDrawable drawable = new BitmapDrawable(view.context.getResources(),
					view.bitmap);
			view.getImageView().setImageDrawable(drawable);
			if ("round".equals(view.getShape()) && null != view.bitmap
					&& !view.bitmap.isRecycled()) {
				view.page.addBitmap(view.bitmap);
			}
		}
		if (view.style != null) {
			ViewStyler.applyViewStyle(view.container, view.style);
		}
		// A string callback is a function name run through the script, and an empty name is
		// skipped; a Function is called directly. Script errors go to a dialog instead of
		// escaping the handler.
		if (view.onLoadCallback instanceof String) {
			String fname = String.valueOf(view.onLoadCallback);
			if (StringUtils.isNotEmpty(fname)) {
				try {
					// The name is evaluated as script source named onload, with the view as scope.
					view.jsContext.evaluateString(view, fname, "onload", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(view.page, e);
				}
			}
		} else if (view.onLoadCallback instanceof Function) {
			Function scriptfunction = (Function) view.onLoadCallback;
			try {
				// Called with the page as scope, the view as this and no arguments.
				scriptfunction.call(view.jsContext, view.page, view, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(view.page, e);
			}
		}
	}

}

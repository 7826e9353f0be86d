/*
 * Resolves an img src from parsed HTML into a drawable bounded to the bitmap's own pixel size,
 * writing both the bitmap and the drawable into the owning HtmlTextView's shared fields. Sources
 * starting with http are looked up in a cache directory and downloaded there on a miss. Other
 * non-empty sources are read from the resource directory, then from a bundled drawable. A null
 * return tells Html that no image was found.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import files.FileUtils;
import crash.LogUploadException;
import util.StringUtils;

class HtmlImageGetter implements Html.ImageGetter{

	final HtmlTextView owner;
	HtmlImageGetter(HtmlTextView owner){
		this.owner = owner;
	}

	@Override
	public Drawable getDrawable(String url) {
		// Reset first so that a miss in this call is not mistaken for the drawable left over from
		// the previous image.
		owner.bitmapDrawable = null;
		if(url != null && url.startsWith("http")){
			String u = FileUtils.getUrlPath(url);
			String[] urls = u.split("\\/");
			String path = "";
			if(urls.length >= 1){
				path = urls[urls.length-1];
			}
			String fileName = FileUtils.getFileName(url);
			// The cache path joins the cache directory, the last '/'-separated segment of the URL
			// path and the file name, so equal file names under different last folders map to
			// different cache files.
			String renel = AppHelper.getCacheDir(owner.context)+path+"/"+fileName;
			owner.bitmap = BitmapFactory.decodeFile(renel);
			if(owner.bitmap != null){
				owner.bitmapDrawable = new BitmapDrawable(owner.context.getResources(), owner.bitmap);
				owner.bitmapDrawable.setBounds(0, 0, owner.bitmap.getWidth(), owner.bitmap.getHeight());
			}else{
				try {
					// A non-null result from download counts as success; the file is then decoded
					// again from the same cache path.
					if(FileDownloader.download(owner.context, url, renel) != null){
						try{
							owner.bitmap = BitmapFactory.decodeFile(renel);
							owner.bitmapDrawable = new BitmapDrawable(owner.context.getResources(), owner.bitmap);
							owner.bitmapDrawable.setBounds(0, 0, owner.bitmap.getWidth(), owner.bitmap.getHeight());
						}catch(Exception e){
							e.printStackTrace();
						}

					}
				} catch (LogUploadException e) {
					Logger.logError(this, e);
				}
			}
		}else if(StringUtils.isNotEmpty(url)){
			String path = AppHelper.getResDir(owner.context);
			Bitmap bp = BitmapFactory.decodeFile(path+url);
			if(bp == null){
				// Falls back to a drawable resource named after the src with everything from the
				// first dot onward removed, e.g. smile.png gives smile; an id of 0 means there is
				// no such resource.
				int resId = owner.context.getResources().getIdentifier(url.replaceAll("\\.\\S+",""), "drawable", owner.context.getPackageName());
				if(resId != 0){
					bp = BitmapFactory.decodeResource(owner.context.getResources(), resId);
				}
			}

			owner.bitmapDrawable = new BitmapDrawable(owner.context.getResources(), bp);
			try{
				owner.bitmapDrawable.setBounds(0, 0, bp.getWidth(), bp.getHeight());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(owner.bitmapDrawable == null){
			return null;
		}
		owner.bitmapDrawable.setAntiAlias(true);
		return owner.bitmapDrawable;
	}
}

/*
 * Downloads the image at the switcher's currentIndex, resolved against the page base URL, into the
 * app cache directory. On success it appends the local path to the adapter, advances the index and
 * refreshes. Once the index reaches the list size it clears the adapter's loading flag. A failed
 * or out-of-range download changes nothing.
 */
package cn.brinelin.msm.ui;

import android.os.AsyncTask;

import crash.LogUploadException;
import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import files.FileUtils;

/**
 * 图片切换线程
 */
class ImageSwitchTask extends AsyncTask<Void, Void, String> {

    final ImageSwitcherView owner;

    ImageSwitchTask(ImageSwitcherView owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        String localPath = "";
        // With three paths, the tasks fetch indices 0, 1 and 2; at index 3 this guard makes the
        // task return null.
        if (owner.imagePaths.size() > owner.currentIndex) {
            String imagePath = FileDownloader
                    .resolveUrl(owner.page.getBaseUrl(),
                            owner.imagePaths.get(owner.currentIndex));
            localPath = AppHelper
                    .getCacheDir(owner.context)
                    + FileUtils.toFileName(imagePath);
            try {
                String imageFile = FileDownloader.download(
                        owner.context, imagePath, localPath);

                if (imageFile != null) {
                    return localPath;
                }
            } catch (LogUploadException e) {
                Logger.logError(this, e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            // 显示图片
            owner.currentIndex = owner.currentIndex + 1;
            owner.adapter.addImage(result);
            // With three paths, the third success makes currentIndex 3, equal to the size, which
            // ends the loading state.
            if (owner.imagePaths.size() == owner.currentIndex) {
                owner.adapter.setLoading(false);
            }
            owner.adapter.refresh();
        }
    }
}

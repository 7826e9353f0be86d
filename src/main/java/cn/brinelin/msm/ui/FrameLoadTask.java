/*
 * Background task that downloads each frame URL of the frame view, resolved against the page base
 * URL, into the app cache directory, and updates the "n/total" counter after each success. Back on
 * the UI thread it removes the spinner, builds a looping AnimationDrawable from the downloaded
 * files, sizes the image view to the first frame and shows the animation. Failed downloads are
 * logged and skipped, so the animation can hold fewer frames than frameCount.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import crash.LogUploadException;
import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import files.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图框、动画播放线程
 *
 */
class FrameLoadTask extends AsyncTask<Void, Integer, List<String>> {

    final ImageFramesView owner;
    final ProgressBar progressBar;

    FrameLoadTask(ImageFramesView owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> framePaths = new ArrayList<String>();
        String localPath = "";
        // Runs to frameCount, which setImagePaths takes from the list size.
        for (int i = 0; i < owner.frameCount; i++) {
            String imagePath = FileDownloader.resolveUrl(
                    owner.page.getBaseUrl(), owner.imagePaths.get(i));
            localPath = AppHelper.getCacheDir(owner.context)
                    + FileUtils.toFileName(imagePath);
            try {
                String imageFile = FileDownloader.download(owner.context,
                        imagePath, localPath);
                // A null result counts as a failed download, and that frame is skipped without
                // logging.
                if (imageFile != null) {
                    framePaths.add(localPath);
                    // Progress is the loop position plus one, not the number of successes: if the
                    // second of five downloads fails, the counter goes from 1/5 straight to 3/5.
                    publishProgress(i + 1);
                }
            } catch (LogUploadException e) {
                Logger.logError(this, e);
            }
        }
        return framePaths;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        int currentStep = progress[0];
        owner.counterView.setText(currentStep + "/" + owner.frameCount);
    }

    @Override
    protected void onPostExecute(List<String> framePaths) {
        // The spinner is removed even when no frame loaded, which leaves the image view empty.
        owner.container.removeView(progressBar);
        if (framePaths != null && framePaths.size() > 0) {
            int foundCount = framePaths.size();
            owner.animation = new AnimationDrawable();
            // Looping is set here, but playback starts only when the play toggle starts it.
            owner.animation.setOneShot(false);
            for (int i = 0; i < foundCount; i++) {
                String currentPath = framePaths.get(i);
                Bitmap frameBitmap = BitmapFactory.decodeFile(currentPath);
                // Only the first frame sizes the image view, to that bitmap's pixel size and
                // centered. This replaces the match-parent params from construction, and later
                // frames are drawn in the same box.
                if (i == 0 && frameBitmap != null) {
                    RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(
                            frameBitmap.getWidth(), frameBitmap.getHeight());
                    imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    owner.imageView.setLayoutParams(imageLp);
                }

                //将bitmap file封装成BitmapDrawable
                owner.animation.addFrame(new BitmapDrawable(owner.context
                        .getResources(), frameBitmap), owner.frameDelay);
            }
            owner.imageView.setImageDrawable(owner.animation);
        }
    }
}

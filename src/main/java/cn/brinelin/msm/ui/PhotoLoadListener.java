/*
 * Shows a downloaded image in a zoomable photo view and hides the progress bar passed in at
 * construction.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import imageloader.ImageLoadFailReason;
import imageloader.ImageLoadListener;
import display.ImageLoadOptions;
import uk.co.senab.photoview.PhotoView;

class PhotoLoadListener extends ImageLoadListener<PhotoView> {

    public PhotoLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoading(PhotoView img, String uri, ImageLoadOptions options, long progress, long total) {
    }

    @Override
    public void onLoadCompleted(PhotoView v, String uri, Bitmap loadedImage, ImageLoadOptions options, ImageLoadFailReason failReason) {
        // The fail reason is not inspected; the progress bar is hidden and whatever bitmap arrived
        // is wrapped and displayed.
        progressBar.setVisibility(View.GONE);
        showBitmap(v, loadedImage);
    }

    @Override
    public void onLoadStarted(PhotoView view, String uri, Drawable def) {
        super.onLoadStarted(view, uri, def);
        // The bar is already hidden when loading starts, right after the base class handles the
        // default drawable.
        progressBar.setVisibility(View.GONE);
    }

    private void showBitmap(ImageView v, Bitmap loadedImage) {
        // Wrapping with the view's resources makes the drawable use the display's density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(v.getResources(), loadedImage);
        v.setImageDrawable(bitmapDrawable);
    }

    ProgressBar progressBar;
}

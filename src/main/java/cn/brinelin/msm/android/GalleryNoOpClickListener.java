/*
 * Click handler for the gallery screen whose onClick has an empty body, so a click on the view it
 * is set on does nothing.
 */
package cn.brinelin.msm.android;

import android.view.View;

final class GalleryNoOpClickListener implements View.OnClickListener {
    private final GalleryActivity galleryActivity;
    
    GalleryNoOpClickListener(GalleryActivity galleryActivity) {
        this.galleryActivity = galleryActivity;
        
    }

    @Override
    public final void onClick(View v) {
    }
}

/*
 * Tap handler for photos in the gallery pager. It shows or hides the gallery activity's top and
 * bottom bars together, reaching them through the pager adapter's galleryActivity.
 */
package cn.brinelin.msm.android;

import android.view.View;

final class GalleryViewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    private final GalleryActivity.PhotoPagerAdapter owner;
    
    GalleryViewTapListener(GalleryActivity.PhotoPagerAdapter owner) {
        this.owner = owner; 
    }

    // toggles both bars on tap
    @Override
    public final void onViewTap(View view, float x, float y) {
        int bottomVisible = owner.galleryActivity.bottomBar.getVisibility();
        int topVisible = owner.galleryActivity.topBar.getVisibility();
        // Both bars are hidden only when both are visible; any other mix, such as one already
        // gone, shows both, so after one tap the two bars are back in step.
        if(bottomVisible == View.VISIBLE && topVisible == View.VISIBLE) {
            owner.galleryActivity.bottomBar.setVisibility(View.GONE);
            owner.galleryActivity.topBar.setVisibility(View.GONE);
        }else{
            owner.galleryActivity.bottomBar.setVisibility(View.VISIBLE);
            owner.galleryActivity.topBar.setVisibility(View.VISIBLE);
        }
    }
}

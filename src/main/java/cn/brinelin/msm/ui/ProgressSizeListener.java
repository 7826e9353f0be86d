/*
 * Fits a NumberProgressBar to its own measured height before every draw: both bar heights take
 * that height and the text size is one less, e.g. a bar 10 px tall gets 10 px bars and 9 px text.
 */
package cn.brinelin.msm.ui;

import android.view.ViewTreeObserver;

import cn.brinelin.msm.view.NumberProgressBar;

class ProgressSizeListener implements ViewTreeObserver.OnPreDrawListener {

    final ProgressView owner;
    final NumberProgressBar progressBar;

    ProgressSizeListener(ProgressView owner, NumberProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onPreDraw() {
        int height = progressBar.getMeasuredHeight();
        progressBar.setUnreachedBarHeight(height);
        progressBar.setReachedBarHeight(height);
        progressBar.setProgressTextSize(height -1);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}

package cn.brinelin.msm.ui;

import android.view.View;

/**
 * Callback that performs one action on a given view.
 */
public interface ViewCallback {
    public abstract void apply(View view);
}

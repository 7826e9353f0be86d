/*
 * Anything that can supply an Android View through getView.
 */
package cn.brinelin.msm.ui;

import android.view.View;

public interface ViewProvider {

    public View getView();
    
}

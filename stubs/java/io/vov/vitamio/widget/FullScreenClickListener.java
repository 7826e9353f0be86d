/*
 * Part of the stand-in for Vitamio's MediaController: the full-screen switch.
 */
package io.vov.vitamio.widget;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final MediaController controller;

    FullScreenClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleFullScreen();
    }
}

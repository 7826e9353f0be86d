/*
 * Part of the stand-in for the signature/draft pad screen: the Cancel button.
 */
package com.lanting;

import android.app.Activity;
import android.view.View;

class CancelPadListener implements View.OnClickListener {
    final NewGraffiti screen;

    CancelPadListener(NewGraffiti screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }
}

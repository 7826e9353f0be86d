/*
 * Part of the stand-in for the signature/draft pad screen: the Clear button.
 */
package com.lanting;

import android.view.View;

class ClearPadListener implements View.OnClickListener {
    final NewGraffiti screen;

    ClearPadListener(NewGraffiti screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.pad.clear();
    }
}

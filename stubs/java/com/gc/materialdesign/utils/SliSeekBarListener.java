/*
 * Part of the stand-in for MaterialDesignLibrary's Slider: tells the value listener of each value
 * the user picks.
 */
package com.gc.materialdesign.utils;

import android.widget.SeekBar;

class SliSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Sli slider;

    SliSeekBarListener(Sli slider) {
        this.slider = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && slider.onValueChangedListener != null) {
            slider.onValueChangedListener.onValueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

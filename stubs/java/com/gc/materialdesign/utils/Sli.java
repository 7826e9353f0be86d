/*
 * Stand-in for MaterialDesignLibrary's Slider (named Sli here), on Android's SeekBar: a minimum,
 * a maximum and a value, a listener told of each value the user picks, an optional number shown
 * over the thumb while it is dragged, and the slider's colour set through setBackgroundColor.
 */
package com.gc.materialdesign.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider picking a whole number between its minimum and maximum.
 */
public class Sli extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    OnValueChangedListener onValueChangedListener;
    private boolean showNumberIndicator;

    public Sli(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        setOnSeekBarChangeListener(new SliSeekBarListener(this));
    }

    public int getValue() {
        return getProgress();
    }

    /**
     * Moves the slider to the value without telling the listener.
     */
    public void setValue(int value) {
        setProgress(value);
    }

    /**
     * The listener is told of the values the user picks.
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    public void setShowNumberIndicator(boolean show) {
        this.showNumberIndicator = show;
        invalidate();
    }

    /**
     * Colours the slider's track and thumb.
     */
    @Override
    public void setBackgroundColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        setProgressTintList(tint);
        setThumbTintList(tint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNumberIndicator && isPressed() && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
            float y = getPaddingTop() + thumb.exactCenterY() - (numberPaint.ascent() + numberPaint.descent()) / 2;
            canvas.drawText(String.valueOf(getValue()), x, y, numberPaint);
        }
    }
}

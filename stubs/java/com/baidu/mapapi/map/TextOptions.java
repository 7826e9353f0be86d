// Stand-in for the Baidu Map SDK's text label description (com.baidu.mapapi.map.TextOptions). Drawn as
// the text on its background colour, centred on the point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * A text label at a point.
 */
public class TextOptions extends OverlayOptions {

    private LatLng position;
    private String text;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;
    private int bgColor;
    private float rotate;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    @Override
    void draw(Canvas canvas, MapView view, Paint paint, Overlay overlay) {
        if (position == null || text == null) {
            return;
        }
        PointF p = view.toScreen(position);
        paint.setTextSize(fontSize);
        float width = paint.measureText(text);
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRect(p.x - width / 2 - 4, p.y - fontSize, p.x + width / 2 + 4, p.y + fontSize / 3f, paint);
        paint.setColor(fontColor);
        canvas.drawText(text, p.x - width / 2, p.y, paint);
        canvas.restore();
    }
}

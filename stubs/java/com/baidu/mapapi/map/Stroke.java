// Stand-in for the Baidu Map SDK's outline style (com.baidu.mapapi.map.Stroke).
package com.baidu.mapapi.map;

/**
 * Outline width in pixels and colour (ARGB) of a circle or polygon.
 */
public class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}

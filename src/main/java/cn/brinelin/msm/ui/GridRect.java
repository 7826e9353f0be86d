package cn.brinelin.msm.ui;

/**
 * A rectangle given by its left, top, width and height in pixels.
 */
public class GridRect {

	public int x;
	public int y;
	public int width;
	public int height;

	public GridRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}

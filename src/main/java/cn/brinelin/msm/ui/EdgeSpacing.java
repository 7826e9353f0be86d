/*
 * Parses a CSS-style spacing shorthand of one to four whitespace-separated values into left, top,
 * right and bottom pixel sizes. Horizontal edges are converted with ViewStyler's horizontal
 * conversion and vertical edges with its vertical one.
 */
package cn.brinelin.msm.ui;

import android.content.Context;

import java.util.StringTokenizer;

import app.diagnostic.ViewStyler;
import util.StringUtils;

public class EdgeSpacing {
	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * Returns null for an empty style or when a value fails to convert. Tokens after the fourth
	 * are ignored.
	 */
	public static EdgeSpacing parse(Context context, String style) {
		if (StringUtils.isEmpty(style)) {
			return null;
		}
		try {
			// The default StringTokenizer splits on spaces, tabs and line breaks, and missing
			// values stay null.
			StringTokenizer tokens = new StringTokenizer(style);
			String v1 = null, v2 = null, v3 = null, v4 = null;
			if (tokens.hasMoreTokens()) {
				v1 = tokens.nextToken();
			}
			if (tokens.hasMoreTokens()) {
				v2 = tokens.nextToken();
			}
			if (tokens.hasMoreTokens()) {
				v3 = tokens.nextToken();
			}
			if (tokens.hasMoreTokens()) {
				v4 = tokens.nextToken();
			}
			EdgeSpacing spacing = new EdgeSpacing();
			// One value applies to all four edges. For example, "8" sets left, right, top and
			// bottom from "8".
			if (StringUtils.isEmpty(v2)) {
				spacing.setLeft(ViewStyler.toHorizontalPx(context, v1));
				spacing.setRight(ViewStyler.toHorizontalPx(context, v1));
				spacing.setTop(ViewStyler.toVerticalPx(context, v1));
				spacing.setBottom(ViewStyler.toVerticalPx(context, v1));
				return spacing;
			} else if (StringUtils.isEmpty(v3)) {
				spacing.setLeft(ViewStyler.toHorizontalPx(context, v2));
				spacing.setRight(ViewStyler.toHorizontalPx(context, v2));
				spacing.setTop(ViewStyler.toVerticalPx(context, v1));
				spacing.setBottom(ViewStyler.toVerticalPx(context, v1));
				return spacing;
			} else if (StringUtils.isEmpty(v4)) {
				spacing.setLeft(ViewStyler.toHorizontalPx(context, v2));
				spacing.setRight(ViewStyler.toHorizontalPx(context, v2));
				spacing.setTop(ViewStyler.toVerticalPx(context, v1));
				spacing.setBottom(ViewStyler.toVerticalPx(context, v3));
				return spacing;
			} else if (StringUtils.isNotEmpty(v4)) {
				spacing.setLeft(ViewStyler.toHorizontalPx(context, v4));
				spacing.setTop(ViewStyler.toVerticalPx(context, v1));
				spacing.setRight(ViewStyler.toHorizontalPx(context, v2));
				spacing.setBottom(ViewStyler.toVerticalPx(context, v3));
				return spacing;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
}

package app.diagnostic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

import cn.brinelin.msm.ui.EdgeSpacing;
import cn.brinelin.msm.ui.PatchDrawable;
import cn.brinelin.msm.ui.StyleAttributes;
import util.StringUtils;

/**
 * Applies parsed page styles ("background", "padding", "margin", "width", "height", "display",
 * "align", "color", "font-size", ...) to Android views. Plain numbers are dp, "px" values are
 * pixels and "%" values are a share of the screen.
 */
public class ViewStyler {

	/**
	 * Background colour or image, with "corner-radius" and "border" ("width color").
	 */
	public static void applyBackground(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		Drawable drawable = createBackground(view.getContext(), styles);
		if (drawable != null) {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static void applyPadding(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		setPadding(view, styles.get("padding"));
	}

	/**
	 * Sets the padding from one to four values in CSS order (top, right, bottom, left). Blank or
	 * unreadable text leaves the padding unchanged.
	 */
	public static void setPadding(View view, String padding) {
		EdgeSpacing spacing = EdgeSpacing.parse(view.getContext(), padding);
		if (spacing != null) {
			view.setPadding(spacing.getLeft(), spacing.getTop(), spacing.getRight(), spacing.getBottom());
		}
	}

	public static void applyMargin(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		EdgeSpacing spacing = EdgeSpacing.parse(view.getContext(), styles.get("margin"));
		if (spacing != null) {
			ViewGroup.MarginLayoutParams params = marginParams(view);
			params.setMargins(spacing.getLeft(), spacing.getTop(), spacing.getRight(), spacing.getBottom());
			view.setLayoutParams(params);
		}
	}

	/**
	 * "margin-top" as the view's top margin.
	 */
	public static void applyTopSpacing(View view, StyleAttributes styles) {
		if (view == null || styles == null || StringUtils.isBlank(styles.get("margin-top"))) {
			return;
		}
		ViewGroup.MarginLayoutParams params = marginParams(view);
		params.topMargin = toVerticalPx(view.getContext(), styles.get("margin-top"));
		view.setLayoutParams(params);
	}

	/**
	 * "margin-bottom" as the view's bottom margin.
	 */
	public static void applyBottomSpacing(View view, StyleAttributes styles) {
		if (view == null || styles == null || StringUtils.isBlank(styles.get("margin-bottom"))) {
			return;
		}
		ViewGroup.MarginLayoutParams params = marginParams(view);
		params.bottomMargin = toVerticalPx(view.getContext(), styles.get("margin-bottom"));
		view.setLayoutParams(params);
	}

	/**
	 * "width" and "height"; a missing value keeps the current size.
	 */
	public static void applySize(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		String width = styles.get("width");
		String height = styles.get("height");
		if (StringUtils.isBlank(width) && StringUtils.isBlank(height)) {
			return;
		}
		ViewGroup.MarginLayoutParams params = marginParams(view);
		params.width = parseWidth(view.getContext(), width, params.width);
		params.height = parseHeight(view.getContext(), height, params.height);
		view.setLayoutParams(params);
	}

	/**
	 * Size and margins.
	 */
	public static void applyLayoutStyle(View view, StyleAttributes styles) {
		applySize(view, styles);
		applyMargin(view, styles);
	}

	/**
	 * Background, padding, size, margins and visibility.
	 */
	public static void applyViewStyle(View view, StyleAttributes styles) {
		applyBackground(view, styles);
		applyPadding(view, styles);
		applyLayoutStyle(view, styles);
		applyDisplay(view, styles);
	}

	/**
	 * "display": "none" hides and frees the space, "hidden" hides and keeps it, any other value
	 * shows the view.
	 */
	public static void applyDisplay(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		String display = styles.get("display");
		if (StringUtils.isBlank(display)) {
			return;
		}
		if ("none".equalsIgnoreCase(display)) {
			view.setVisibility(View.GONE);
		} else if ("hidden".equalsIgnoreCase(display)) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * "align" (left, center, right) and "valign" (top, middle, bottom) as the gravity of a layout or
	 * text view.
	 */
	public static void applyAlignment(View view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		String align = styles.get("align");
		String valign = styles.get("valign");
		if (StringUtils.isBlank(align) && StringUtils.isBlank(valign)) {
			return;
		}
		int gravity = horizontalGravity(align, Gravity.LEFT) | verticalGravity(valign, Gravity.CENTER_VERTICAL);
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(gravity);
		} else if (view instanceof RelativeLayout) {
			((RelativeLayout) view).setGravity(gravity);
		} else if (view instanceof TextView) {
			((TextView) view).setGravity(gravity);
		}
	}

	/**
	 * "color", "font-size", "font-weight" (bold) and "font-style" (italic).
	 */
	public static void applyTextStyles(TextView view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		String color = styles.get("color");
		if (StringUtils.isNotBlank(color)) {
			view.setTextColor(parseColor(color));
		}
		String size = styles.get("font-size");
		if (StringUtils.isNotBlank(size)) {
			try {
				if (size.endsWith("px")) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parseNumber(size));
				} else {
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseNumber(size));
				}
			} catch (NumberFormatException e) {
				// An unreadable size keeps the view's own, as toPx does for lengths.
			}
		}
		String weight = styles.get("font-weight");
		String fontStyle = styles.get("font-style");
		if (StringUtils.isNotBlank(weight) || StringUtils.isNotBlank(fontStyle)) {
			int style = Typeface.NORMAL;
			if ("bold".equalsIgnoreCase(weight)) {
				style |= Typeface.BOLD;
			}
			if ("italic".equalsIgnoreCase(fontStyle)) {
				style |= Typeface.ITALIC;
			}
			view.setTypeface(Typeface.create(view.getTypeface(), style), style);
		}
	}

	/**
	 * "text-align" (left, center, right) as the horizontal gravity of the text.
	 */
	public static void applyTextAlign(TextView view, StyleAttributes styles) {
		if (view == null || styles == null) {
			return;
		}
		String align = styles.get("text-align");
		if (StringUtils.isBlank(align)) {
			return;
		}
		int vertical = view.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		view.setGravity(horizontalGravity(align, Gravity.LEFT) | vertical);
	}

	/**
	 * "width" and "height" of a popup window.
	 */
	public static void applyPopupSize(PopupWindow popup, StyleAttributes styles) {
		if (popup == null || styles == null || popup.getContentView() == null) {
			return;
		}
		Context context = popup.getContentView().getContext();
		popup.setWidth(parseWidth(context, styles.get("width"), popup.getWidth()));
		popup.setHeight(parseHeight(context, styles.get("height"), popup.getHeight()));
	}

	public static boolean hasBackground(StyleAttributes styles) {
		return styles != null && StringUtils.isNotBlank(styles.get("background"));
	}

	/**
	 * Builds the drawable for "background", "corner-radius" and "border". A colour gives a shape
	 * drawable; an image name is looked up in the resource directory, then among the drawable
	 * resources, and with anchor percentages ("x% y%", or "left% right% y%") it is stretched
	 * around them. Returns null when nothing is set or the image is not found.
	 */
	public static Drawable createBackground(Context context, StyleAttributes styles) {
		if (styles == null) {
			return null;
		}
		String background = styles.get("background");
		String radius = styles.get("corner-radius");
		String border = styles.get("border");
		if (StringUtils.isBlank(background) && StringUtils.isBlank(radius) && StringUtils.isBlank(border)) {
			return null;
		}
		String[] tokens = StringUtils.isBlank(background) ? new String[0] : background.trim().split("\\s+");
		if (tokens.length > 0 && !isColor(tokens[0])) {
			return createImageBackground(context, tokens);
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(tokens.length > 0 ? parseColor(tokens[0]) : Color.TRANSPARENT);
		if (StringUtils.isNotBlank(radius)) {
			drawable.setCornerRadius(toHorizontalPx(context, radius.trim()));
		}
		if (StringUtils.isNotBlank(border)) {
			int width = 1;
			int color = Color.BLACK;
			StringTokenizer st = new StringTokenizer(border);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (isColor(token)) {
					color = parseColor(token);
				} else if (Character.isDigit(token.charAt(0))) {
					width = toHorizontalPx(context, token);
				}
			}
			drawable.setStroke(width, color);
		}
		return drawable;
	}

	private static Drawable createImageBackground(Context context, String[] tokens) {
		Bitmap bitmap = BitmapFactory.decodeFile(AppHelper.getResDir(context) + tokens[0]);
		if (bitmap == null) {
			String name = tokens[0].replaceAll(".*/", "").replaceAll("\\.\\S+", "");
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (id == 0) {
				return null;
			}
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			if (bitmap == null) {
				return null;
			}
		}
		if (tokens.length == 3) {
			return new PatchDrawable(bitmap, percentOf(tokens[1], bitmap.getWidth()),
					percentOf(tokens[2], bitmap.getHeight()));
		} else if (tokens.length >= 4) {
			return new PatchDrawable(bitmap, percentOf(tokens[1], bitmap.getWidth()),
					percentOf(tokens[2], bitmap.getWidth()), percentOf(tokens[3], bitmap.getHeight()));
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * "#rgb", "#rrggbb", "#aarrggbb" or a colour name; unreadable text gives transparent.
	 */
	public static int parseColor(String color) {
		if (StringUtils.isBlank(color)) {
			return Color.TRANSPARENT;
		}
		String value = color.trim();
		if ("transparent".equalsIgnoreCase(value)) {
			return Color.TRANSPARENT;
		}
		if (value.startsWith("#") && value.length() == 4) {
			value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3)
					+ value.charAt(3);
		}
		try {
			return Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return Color.TRANSPARENT;
		}
	}

	/**
	 * The colour darkened by a fifth, for a pressed state; the alpha is kept.
	 */
	public static int pressedColor(int color) {
		return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
				Color.blue(color) * 4 / 5);
	}

	/**
	 * A horizontal length in pixels; "%" is a share of the screen width.
	 */
	public static int toHorizontalPx(Context context, String value) {
		return toPx(context, value, context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * A vertical length in pixels; "%" is a share of the screen height.
	 */
	public static int toVerticalPx(Context context, String value) {
		return toPx(context, value, context.getResources().getDisplayMetrics().heightPixels);
	}

	/**
	 * A width in pixels, or MATCH_PARENT for "fill"/"match", WRAP_CONTENT for "wrap"/"auto"; blank
	 * text gives the default.
	 */
	public static int parseWidth(Context context, String value, int defaultValue) {
		Integer special = parseSpecialSize(value, defaultValue);
		return special != null ? special : toHorizontalPx(context, value.trim());
	}

	/**
	 * Like parseWidth, with "%" taken from the screen height.
	 */
	public static int parseHeight(Context context, String value, int defaultValue) {
		Integer special = parseSpecialSize(value, defaultValue);
		return special != null ? special : toVerticalPx(context, value.trim());
	}

	private static Integer parseSpecialSize(String value, int defaultValue) {
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		String v = value.trim().toLowerCase();
		if (v.startsWith("fill") || v.startsWith("match")) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if (v.startsWith("wrap") || v.equals("auto")) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		return null;
	}

	private static int toPx(Context context, String value, int whole) {
		if (StringUtils.isBlank(value)) {
			return 0;
		}
		String v = value.trim().toLowerCase();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		try {
			if (v.endsWith("%")) {
				return Math.round(whole * parseNumber(v) / 100f);
			}
			if (v.endsWith("px")) {
				return Math.round(parseNumber(v));
			}
			return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parseNumber(v), metrics));
		} catch (NumberFormatException e) {
			// An unreadable length counts as zero.
			return 0;
		}
	}

	private static float parseNumber(String value) {
		return Float.parseFloat(value.trim().replaceAll("[^0-9.\\-]", ""));
	}

	private static int percentOf(String value, int whole) {
		if (value.endsWith("%")) {
			return Math.round(whole * parseNumber(value) / 100f);
		}
		return Math.round(parseNumber(value));
	}

	private static boolean isColor(String token) {
		if (token.startsWith("#") || "transparent".equalsIgnoreCase(token)) {
			return true;
		}
		try {
			Color.parseColor(token);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static int horizontalGravity(String align, int defaultGravity) {
		if ("center".equalsIgnoreCase(align)) {
			return Gravity.CENTER_HORIZONTAL;
		} else if ("right".equalsIgnoreCase(align)) {
			return Gravity.RIGHT;
		} else if ("left".equalsIgnoreCase(align)) {
			return Gravity.LEFT;
		}
		return defaultGravity;
	}

	private static int verticalGravity(String valign, int defaultGravity) {
		if ("top".equalsIgnoreCase(valign)) {
			return Gravity.TOP;
		} else if ("bottom".equalsIgnoreCase(valign)) {
			return Gravity.BOTTOM;
		} else if ("middle".equalsIgnoreCase(valign) || "center".equalsIgnoreCase(valign)) {
			return Gravity.CENTER_VERTICAL;
		}
		return defaultGravity;
	}

	private static ViewGroup.MarginLayoutParams marginParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			return (ViewGroup.MarginLayoutParams) params;
		}
		if (params != null) {
			return new LinearLayout.LayoutParams(params);
		}
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

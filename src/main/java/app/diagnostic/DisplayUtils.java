package app.diagnostic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import util.StringUtils;

/**
 * Screen units, view placement, simple dialogs and resource loading used by the page widgets.
 */
public class DisplayUtils {

	private static final Pattern HTML = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z]+;|&#[0-9]+;");
	private static final Pattern SCALE_SUFFIX = Pattern.compile(".*@([0-9])x\\.[^.]*$");

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Whether the text contains the pattern; null text never does.
	 */
	public static boolean hasPattern(String text, String pattern) {
		return text != null && pattern != null && text.contains(pattern);
	}

	public static boolean isHtml(String text) {
		return text != null && HTML.matcher(text).find();
	}

	/**
	 * Whether the view is a direct child of the layout.
	 */
	public static boolean containsView(ViewGroup layout, View view) {
		return layout != null && view != null && layout.indexOfChild(view) >= 0;
	}

	/**
	 * Adds the component's view to the layout; a component without a view is skipped.
	 */
	public static void attachComponent(ViewGroup layout, UiComponent component) {
		View view = component.getView();
		if (view != null) {
			layout.addView(view);
		}
	}

	/**
	 * Floats the view over the activity content, next to the target once the target is laid out.
	 * The position is "top", "bottom", "left", "right" or, by default, over the target's top-left
	 * corner.
	 */
	public static void attachView(Context context, final View view, final View target, final String position) {
		if (!(context instanceof Activity) || view == null) {
			return;
		}
		final FrameLayout root = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		root.addView(view, params);
		target.post(new AttachPositionRunnable(view, target, position, root, params));
	}

	public static void clearBackground(View view) {
		view.setBackgroundDrawable(null);
	}

	/**
	 * Plays the animations together on the view; the view keeps the end state.
	 */
	public static void startAnimations(View view, List<Animation> animations) {
		if (view == null || animations.isEmpty()) {
			return;
		}
		AnimationSet set = new AnimationSet(false);
		for (Animation animation : animations) {
			set.addAnimation(animation);
		}
		set.setFillAfter(true);
		view.startAnimation(set);
	}

	/**
	 * Shows a confirm dialog; "Title|Body" splits into a title and a message.
	 */
	public static void showConfirm(Activity activity, String message, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnCancelListener dismissListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String[] chunks = message.split("\\|");
		if (chunks.length == 2) {
			builder.setTitle(chunks[0]);
			builder.setMessage(chunks[1]);
		} else {
			builder.setTitle("提示");
			builder.setMessage(message);
		}
		builder.setPositiveButton("确定", okListener);
		builder.setNegativeButton("取消", noListener);
		AlertDialog dialog = builder.create();
		if (dismissListener != null) {
			dialog.setOnCancelListener(dismissListener);
		}
		dialog.show();
	}

	/**
	 * Shows the error's message under the title.
	 */
	public static void showError(Context context, String title, Exception error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(error != null ? error.getMessage() : title);
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	/**
	 * Copies the page file "xml/name" from the assets into the resource directory. An existing copy
	 * is kept unless overwrite is set.
	 */
	public static void loadXml(Context context, String name, boolean overwrite) throws IOException {
		File target = new File(AppHelper.getResDir(context) + name);
		if (target.exists() && !overwrite) {
			return;
		}
		target.getParentFile().mkdirs();
		InputStream in = context.getAssets().open("xml/" + name);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Loads an image from the page's resource directory, else the drawable resource of the same
	 * name without extension; null when neither exists.
	 */
	public static Drawable loadDrawable(AppUi page, String name) {
		Context context = page.getContext();
		String path = AppHelper.getResDir(context) + name.trim();
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			if (!name.contains("/")) {
				bitmap = scaleBitmap(context, bitmap, path);
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		}
		String resName = new File(name.trim()).getName().replaceAll("\\.\\S+", "");
		int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		return id != 0 ? context.getResources().getDrawable(id) : null;
	}

	/**
	 * Scales an image file drawn for one screen density ("name@2x.png" for twice, plain names for
	 * one) to the display's density. A null context uses the system display.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, String path) {
		Resources resources = context != null ? context.getResources() : Resources.getSystem();
		float density = resources.getDisplayMetrics().density;
		float drawnFor = 1f;
		java.util.regex.Matcher m = SCALE_SUFFIX.matcher(StringUtils.isEmpty(path) ? "" : path);
		if (m.matches()) {
			drawnFor = Float.parseFloat(m.group(1));
		}
		float scale = density / drawnFor;
		if (scale == 1f) {
			return bitmap;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The largest surface side the device's EGL configurations allow, or the given value when it can't be
	 * asked.
	 */
	public static int getMaxTextureSize(Context context, int defaultSize) {
		try {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			int[] count = new int[1];
			egl.eglGetConfigs(display, null, 0, count);
			EGLConfig[] configs = new EGLConfig[count[0]];
			egl.eglGetConfigs(display, configs, count[0], count);
			int max = 0;
			int[] value = new int[1];
			for (EGLConfig config : configs) {
				egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, value);
				max = Math.max(max, value[0]);
			}
			egl.eglTerminate(display);
			return max > 0 ? max : defaultSize;
		} catch (Throwable e) {
			return defaultSize;
		}
	}
}

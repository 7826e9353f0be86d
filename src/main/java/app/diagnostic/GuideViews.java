package app.diagnostic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pages of the guide: each shows its image over the whole page; a page with a button
 * icon shows that button at the bottom, and the button enters the app. The images are looked up in
 * the resource directory first, then among the app's drawables by name. The decoded images are
 * kept in drawables so the guide can recycle them.
 */
public class GuideViews {

	public static List<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>();

	public static List<View> createViews(final Activity activity, List<String> imageSrcs, List<String> buttonIcons) {
		drawables.clear();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < imageSrcs.size(); i++) {
			FrameLayout page = new FrameLayout(activity);
			BitmapDrawable image = loadDrawable(activity, imageSrcs.get(i));
			if (image != null) {
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageDrawable(image);
				page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			String buttonIcon = i < buttonIcons.size() ? buttonIcons.get(i) : null;
			BitmapDrawable icon = loadDrawable(activity, buttonIcon);
			if (icon != null) {
				ImageView button = new ImageView(activity);
				button.setImageDrawable(icon);
				button.setOnClickListener(new GuideEnterClickListener(activity));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				params.bottomMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
				page.addView(button, params);
			}
			views.add(page);
		}
		return views;
	}

	private static BitmapDrawable loadDrawable(Activity activity, String src) {
		if (src == null || src.trim().length() == 0) {
			return null;
		}
		String name = src.trim();
		Bitmap bitmap = BitmapFactory.decodeFile(AppHelper.getResDir(activity) + name);
		if (bitmap == null) {
			String resName = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.\\S+", "");
			int id = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
			if (id != 0) {
				bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
			}
		}
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
		drawables.add(drawable);
		return drawable;
	}
}

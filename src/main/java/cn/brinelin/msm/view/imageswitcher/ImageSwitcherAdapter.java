package cn.brinelin.msm.view.imageswitcher;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an image switcher: one per downloaded image file, each a ZoomableImageView filling
 * a RelativeLayout, and while more images are loading a last page with a spinner.
 */
public class ImageSwitcherAdapter extends BaseAdapter {

	private final Context context;
	private final ZoomableImageSwitcher switcher;
	private final List<String> images = new ArrayList<String>();
	private boolean loading;

	public ImageSwitcherAdapter(Context context, ZoomableImageSwitcher switcher) {
		this.context = context;
		this.switcher = switcher;
	}

	public void addImage(String path) {
		images.add(path);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Shows the pages as they are now.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size() + (loading ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout page = new RelativeLayout(context);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (position < images.size()) {
			ZoomableImageView image = new ZoomableImageView(context);
			image.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
			page.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			page.addView(new ProgressBar(context), lp);
		}
		return page;
	}
}

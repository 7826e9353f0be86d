package cn.brinelin.msm.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import util.StringUtils;
import app.diagnostic.DisplayUtils;

/**
 * Icon-only menu item; data holds its click action, read by PathMenuItemClickListener.
 */
public class PathMenuItem extends UiComponent {

	private ImageView imageView;

	private String iconName;
	private Object data;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		createImageView();
	}

	private void createImageView() {
		this.imageView = new ImageView(this.context);
	}

	@Override
	public View getView() {
		return this.imageView;
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
		// An empty icon name leaves any earlier image in place.
		if(StringUtils.isNotBlank(iconName)){
			Drawable drawable = DisplayUtils.loadDrawable(page, iconName);
			imageView.setImageDrawable(drawable);
		}
	}

	public String getIconName() {
		return iconName;
	}

	/**
	 * A handler name String or a Function; other values make clicks do nothing.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
}

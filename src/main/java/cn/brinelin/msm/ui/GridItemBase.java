package cn.brinelin.msm.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brinelin.msm.view.BadgeView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * One cell of a grid (script object GridItem, tag {@code <item>} in a grid): an icon above the
 * cell's child widgets, with an optional badge. A click runs the onclick and href (after the
 * confirm text, if any); a long click runs the onlongclick script.
 */
public class GridItemBase extends BaseWidget {

	private static final int SELECTED_COLOR = 0x33000000;

	private FrameLayout frame;
	private ImageView iconView;
	private BadgeView badgeView;
	GridBase grid;
	String href;
	String target;
	String animation;
	String confirm;
	String onClick;
	String onLongClick;
	private String badge;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		frame = new FrameLayout(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		int padding = DisplayUtils.dipToPx(context, 8);
		contentLayout.setPadding(padding, padding, padding, padding);
		frame.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		iconView = new ImageView(context);
		iconView.setVisibility(View.GONE);
		contentLayout.addView(iconView);
		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.GONE);
		frame.addView(badgeView);
		frame.setOnClickListener(new GridItemClickListener(this));
		frame.setOnLongClickListener(new GridItemLongClickListener(this));
	}

	@Override
	public View getView() {
		return frame;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(contentLayout, style);
		ViewStyler.applyPadding(contentLayout, style);
		ViewStyler.applySize(iconView, style);
	}

	public void setGrid(GridBase grid) {
		this.grid = grid;
	}

	void setSelected(boolean selected) {
		frame.setForeground(selected ? new ColorDrawable(SELECTED_COLOR) : null);
	}

	public void setIcon(String icon) {
		Drawable drawable = StringUtils.isEmpty(icon) ? null : DisplayUtils.loadDrawable(page, icon);
		if (drawable != null) {
			iconView.setImageDrawable(drawable);
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public void setOnLongClick(String onLongClick) {
		this.onLongClick = onLongClick;
	}

	public String getBadge() {
		return badge;
	}

	/**
	 * An empty badge hides it.
	 */
	public void setBadge(String badge) {
		this.badge = badge;
		badgeView.setBadgeText(badge);
	}
}

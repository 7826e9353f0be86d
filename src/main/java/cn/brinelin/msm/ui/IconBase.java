package cn.brinelin.msm.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brinelin.msm.view.BadgeView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The icon widget (script object Icon, tag {@code <icon>}): an image with an optional badge. It
 * can play a frame animation built from a comma-separated list of images, and with an effect set
 * it dims while pressed.
 */
public class IconBase extends ViewComponent {

	private FrameLayout frame;
	private ImageView imageView;
	private BadgeView badgeView;
	private String src;
	private String defaultIcon;
	private String effect;
	private String badge;
	private String animationFrames;
	private AnimationDrawable animationDrawable;

	@Override
	protected View createView() {
		frame = new FrameLayout(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.GONE);
		frame.addView(badgeView);
		frame.setOnTouchListener(new PressEffectListener());
		return frame;
	}

	@Override
	protected void applyTextStyles(StyleAttributes attris) {
		ViewStyler.applySize(imageView, attris);
	}

	public String getSrc() {
		return src;
	}

	/**
	 * Shows the image; when it cannot be loaded the default icon is shown instead.
	 */
	public void setSrc(String src) {
		this.src = src;
		Drawable drawable = StringUtils.isEmpty(src) ? null : DisplayUtils.loadDrawable(page, src);
		if (drawable == null && StringUtils.isNotEmpty(defaultIcon)) {
			drawable = DisplayUtils.loadDrawable(page, defaultIcon);
		}
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * The image shown while src has none to show.
	 */
	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
		if (StringUtils.isEmpty(src) || imageView.getDrawable() == null) {
			Drawable drawable = DisplayUtils.loadDrawable(page, defaultIcon);
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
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

	/**
	 * Frames are image names separated by commas, each shown for 100 ms.
	 */
	public void setAnimationDrawable(String frames) {
		this.animationFrames = frames;
		animationDrawable = null;
		if (StringUtils.isEmpty(frames)) {
			return;
		}
		AnimationDrawable animation = new AnimationDrawable();
		for (String name : frames.split(",")) {
			if (StringUtils.isNotBlank(name)) {
				Drawable frameDrawable = DisplayUtils.loadDrawable(page, name.trim());
				if (frameDrawable != null) {
					animation.addFrame(frameDrawable, 100);
				}
			}
		}
		if (animation.getNumberOfFrames() > 0) {
			animation.setOneShot(false);
			animationDrawable = animation;
		}
	}

	/**
	 * Plays the frame animation; a frame list given here replaces the one set before.
	 */
	public void play(String frames) {
		if (StringUtils.isNotEmpty(frames) && !frames.equals(animationFrames)) {
			setAnimationDrawable(frames);
		}
		if (animationDrawable != null) {
			imageView.setImageDrawable(animationDrawable);
			animationDrawable.stop();
			animationDrawable.start();
		}
	}

	/**
	 * Stops the frame animation and shows the icon's image again.
	 */
	public void stop() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		setSrc(src);
	}

	private class PressEffectListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (StringUtils.isNotEmpty(effect)) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					imageView.setAlpha(0.6f);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					imageView.setAlpha(1f);
				}
			}
			return false;
		}
	}
}

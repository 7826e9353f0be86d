package cn.brinelin.msm.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that slides aside to show a menu behind it: the left menu (mode 0), the right
 * ("secondary") menu (mode 1), or either (mode 2). The menu takes the whole width but the behind
 * offset. The page can be dragged open and shut: from anywhere (touch mode 1), from its edge
 * (touch mode 0) or not at all (touch mode 2); drags that start on an ignored view stay with that
 * view. attachToActivity puts the menu round the activity's content.
 */
public class SlidingMenu extends RelativeLayout {

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private static final int MODE_LEFT = 0;
	private static final int MODE_RIGHT = 1;
	private static final int MODE_BOTH = 2;

	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryMenuFrame;
	private final AboveFrame aboveFrame;

	private int mode = MODE_LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final List<View> widgetViews = new ArrayList<View>();

	private final int touchSlop;
	private float downX;
	private float downY;
	private float startTranslation;
	private boolean dragging;
	private boolean downOnIgnoredView;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuFrame = new FrameLayout(context);
		secondaryMenuFrame = new FrameLayout(context);
		aboveFrame = new AboveFrame(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		secondaryMenuFrame.setVisibility(View.INVISIBLE);
	}

	/**
	 * Moves the activity's content into this menu and puts the menu in its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (content != null) {
			contentParent.removeView(content);
			aboveFrame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenuFrame, true);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	/**
	 * How much the menu is dimmed while the page covers it, from 0 (not at all) to 1.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.closedListener = listener;
	}

	/**
	 * Drags starting on the view, or on the widget view given with it, are left to them.
	 */
	public void addIgnoredView(View view, View widgetView) {
		if (view != null && !ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
		if (widgetView != null && !widgetViews.contains(widgetView)) {
			widgetViews.add(widgetView);
		}
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	public void removeWidgetView(View widgetView) {
		widgetViews.remove(widgetView);
	}

	/**
	 * Opens the main menu, or the secondary one when only that exists; an open menu closes.
	 */
	public void toggle() {
		if (aboveFrame.getTranslationX() != 0) {
			slideTo(0);
		} else {
			slideTo(mode == MODE_RIGHT ? -menuWidth() : menuWidth());
		}
	}

	public void showSecondaryMenu() {
		slideTo(-menuWidth());
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(final float x) {
		showMenuFor(x);
		aboveFrame.animate().translationX(x).setDuration(250).withEndAction(new SlideEndRunnable(this, x)).start();
	}

	void onSlid(float x) {
		if (x == 0) {
			if (closedListener != null) {
				closedListener.onClosed();
			}
		} else if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	private void showMenuFor(float x) {
		menuFrame.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		secondaryMenuFrame.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
		float open = menuWidth() == 0 ? 0 : Math.abs(x) / menuWidth();
		View menu = x > 0 ? menuFrame : secondaryMenuFrame;
		menu.setAlpha(1f - fadeDegree * (1f - open));
	}

	private boolean canOpenLeft() {
		return mode == MODE_LEFT || mode == MODE_BOTH;
	}

	private boolean canOpenRight() {
		return mode == MODE_RIGHT || mode == MODE_BOTH;
	}

	private boolean startsOnIgnoredView(MotionEvent ev) {
		return contains(ignoredViews, ev) || contains(widgetViews, ev);
	}

	private static boolean contains(List<View> views, MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : views) {
			if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private boolean dragAllowedFrom(float x) {
		if (aboveFrame.getTranslationX() != 0) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			int margin = (int) (48 * getResources().getDisplayMetrics().density);
			return x < margin || x > getWidth() - margin;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startTranslation = aboveFrame.getTranslationX();
			dragging = false;
			downOnIgnoredView = startsOnIgnoredView(ev);
			if (startTranslation != 0 && downX >= startTranslation && downX <= getWidth() + startTranslation) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && dragAllowedFrom(downX)
					&& !downOnIgnoredView) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return aboveFrame.getTranslationX() != 0;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float x = startTranslation + ev.getX() - downX;
				float max = canOpenLeft() ? menuWidth() : 0;
				float min = canOpenRight() ? -menuWidth() : 0;
				x = Math.max(min, Math.min(max, x));
				showMenuFor(x);
				aboveFrame.setTranslationX(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float x = aboveFrame.getTranslationX();
			if (!dragging) {
				if (x != 0) {
					slideTo(0);
				}
			} else if (Math.abs(x) > menuWidth() / 2f) {
				slideTo(x > 0 ? menuWidth() : -menuWidth());
			} else {
				slideTo(0);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	/**
	 * Holds the page; draws the shadow along the edge it slides away from.
	 */
	private class AboveFrame extends FrameLayout {

		AboveFrame(Context context) {
			super(context);
			setBackgroundColor(Color.TRANSPARENT);
			setWillNotDraw(false);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			float x = getTranslationX();
			if (shadowDrawable != null && shadowWidth > 0 && x != 0) {
				if (x > 0) {
					shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
				} else {
					shadowDrawable.setBounds(getWidth() - shadowWidth, 0, getWidth(), getHeight());
				}
				shadowDrawable.draw(canvas);
			}
		}
	}
}

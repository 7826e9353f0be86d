package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons that slides up from the bottom of the window over a dimmed page: an optional
 * title, one button per item and a cancel button. A tap on an item, on cancel or (when
 * cancelable) on the dimmed page dismisses it; the listener hears which item was tapped and that
 * the sheet went away.
 */
public class ActionSheet extends Fragment {

	public interface OnActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onItemClick(ActionSheet actionSheet, int index);
	}

	private static final int ANIMATION_MILLIS = 200;

	ViewGroup rootLayout;
	View sheetView;

	private String title;
	private String cancelTitle;
	private String[] items = new String[0];
	boolean cancelable;
	OnActionSheetListener listener;
	private FragmentManager fragmentManager;
	private LinearLayout panel;
	private boolean dismissed;
	boolean itemClicked;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	/**
	 * Collects the sheet's texts and shows it.
	 */
	public static class Builder {

		private final FragmentManager fragmentManager;
		private String title;
		private String cancelTitle = "Cancel";
		private String[] items = new String[0];
		private boolean cancelable;
		private OnActionSheetListener listener;

		Builder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCancelButtonTitle(String cancelTitle) {
			this.cancelTitle = cancelTitle;
			return this;
		}

		public Builder setItems(String[] items) {
			this.items = items;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setListener(OnActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			sheet.title = title;
			sheet.cancelTitle = cancelTitle;
			sheet.items = items;
			sheet.cancelable = cancelable;
			sheet.listener = listener;
			sheet.fragmentManager = fragmentManager;
			fragmentManager.beginTransaction().add(sheet, "actionSheet").commitAllowingStateLoss();
			return sheet;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		rootLayout = (ViewGroup) getActivity().getWindow().getDecorView();
		sheetView = createSheetView(context);
		rootLayout.addView(sheetView);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(ANIMATION_MILLIS);
		sheetView.startAnimation(fadeIn);
		TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		slideUp.setDuration(ANIMATION_MILLIS);
		panel.startAnimation(slideUp);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private View createSheetView(Context context) {
		FrameLayout overlay = new FrameLayout(context);
		overlay.setBackgroundColor(0x88000000);
		overlay.setOnClickListener(new SheetOverlayClickListener(this));
		int margin = dipToPx(context, 8);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(margin, margin, margin, margin);
		panel.setClickable(true);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.BOTTOM;
		overlay.addView(panel, panelParams);

		if (title != null && title.length() > 0) {
			TextView titleView = createButton(context, title, Color.GRAY);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			panel.addView(titleView);
		}
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			TextView button = createButton(context, items[i], 0xFF007AFF);
			button.setOnClickListener(new SheetItemClickListener(this, index));
			panel.addView(button);
		}
		TextView cancel = createButton(context, cancelTitle, 0xFF007AFF);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = margin;
		cancel.setLayoutParams(cancelParams);
		cancel.setOnClickListener(new SheetCancelClickListener(this));
		panel.addView(cancel);
		return overlay;
	}

	private TextView createButton(Context context, String text, int textColor) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(textColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setGravity(Gravity.CENTER);
		int padding = dipToPx(context, 12);
		button.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xF2FFFFFF);
		background.setCornerRadius(dipToPx(context, 6));
		button.setBackgroundDrawable(background);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 1;
		button.setLayoutParams(lp);
		return button;
	}

	/**
	 * Hides the sheet; a second call does nothing.
	 */
	public void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		if (fragmentManager != null) {
			fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public void onDestroyView() {
		if (sheetView != null) {
			AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(ANIMATION_MILLIS);
			fadeOut.setFillAfter(true);
			sheetView.startAnimation(fadeOut);
			rootLayout.postDelayed(new RemoveViewTask(this), ANIMATION_MILLIS);
		}
		if (listener != null) {
			listener.onDismiss(this, !itemClicked);
		}
		super.onDestroyView();
	}

	private static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

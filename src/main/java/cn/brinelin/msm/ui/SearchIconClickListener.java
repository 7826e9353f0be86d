/*
 * Handles a tap on the overlay's keyword box. It runs the search handler and focuses the text box,
 * then slides the first tip text over one second. The animation listener handles the end of the
 * slide by hiding the overlay and raising the keyboard.
 */
package cn.brinelin.msm.ui;

import android.util.TypedValue;
import android.view.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

//搜索按钮的监听
class SearchIconClickListener implements android.view.View.OnClickListener {

	final SearchBox owner;

	SearchIconClickListener(SearchBox searchBox) {
		this.owner = searchBox;

	}

	public void onClick(View v) {

		// 执行搜索事件
		try {
          
			if (this.owner.onSearchHandler instanceof String) {
				this.owner.jsContext.evaluateString(this.owner,
						(String) this.owner.onSearchHandler, "onsearchclick",
						0, null);
			} else if (this.owner.onSearchHandler instanceof Function) {
				((Function) this.owner.onSearchHandler).call(
						this.owner.jsContext, this.owner.page, this.owner,
						new Object[0]);
			}

		} catch (Exception e) {
			ErrorDialogs.showJsError(this.owner.page, e);
		}

		// 点击搜索时默认获得焦点
		this.owner.editText.requestFocus();
		// Cleared only after requestFocus, so the focus change from that call still sees the
		// earlier value.
		this.owner.suppressClick = false;

		float dx;

		// 25 dp in pixels, truncated to a whole number: at density 1.5 that is 37.5, stored as 37.
		float dltXNumber = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25,
				this.owner.context.getResources().getDisplayMetrics());
		dx = (int) dltXNumber;

		// Animates the tip view's x from its current position to dx.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				this.owner.tipsView, "x", dx);

		final AnimatorSet set = new AnimatorSet();

		set.setDuration(1000);

		set.playTogether(objectAnimator);

		// The end listener is added after start; the set runs for 1000 ms, so it is in place
		// before the end arrives.
		set.start();

		// 监听动画结束
		set.addListener(new SearchAnimationListener(this));
	}
}

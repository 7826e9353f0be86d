/*
 * Finishes the search-icon animation: once it ends, the overlay is removed, the soft keyboard is
 * forced up for the search text box, and the box's hint is cleared.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchAnimationListener extends AnimatorListenerAdapter {
	
	final SearchIconClickListener owner;
	
	SearchAnimationListener(SearchIconClickListener searchIconClickListener) {
		this.owner = searchIconClickListener;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// 将搜索框设为不可见
		owner.owner.searchBox.setVisibility(View.GONE);

		// 搜索框结束了，出现键盘

		InputMethodManager imm1 = (InputMethodManager) owner.owner.editText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// 点击搜索时默认获得焦点后，输出键盘

		imm1.showSoftInput(owner.owner.editText, InputMethodManager.SHOW_FORCED);

		// The hint stays cleared until focus is lost, when the focus listener restores it from the
		// box's hint field.
		owner.owner.editText.setHint("");

	}
}

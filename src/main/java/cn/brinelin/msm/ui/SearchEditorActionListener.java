/*
 * Handles the keyboard's search action for the search box. It hides the keyboard, then runs the
 * box's general handler if one is set, or else the search handler captured when the listener was
 * made. A non-blank string is evaluated as script with the box as scope, a Function is called with
 * the page as scope and the box as this, and errors open an error dialog.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;
import util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchBox owner;
	/**
	 * Captured at construction; setOnSearch installs a new listener rather than updating this one.
	 */
	final Object handler; 
	
	SearchEditorActionListener(SearchBox owner, Object search_handler) {
		this.owner = owner;
		this.handler = search_handler;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Other editor actions return false, so the text view handles them as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) owner.editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

			// The keyboard is hidden before any handler runs, whatever the handler then does.
			imm.hideSoftInputFromWindow(
					owner.editText.getWindowToken(), 0);
			// 已设置字段的点击处理时优先执行它
			if (owner.handler != null) {
				// The field handler wins. A blank or unknown handler falls back to
				// form.submit().
				if (owner.handler instanceof String) {
					String script = String
							.valueOf(owner.handler);

					if (StringUtils.isNotBlank(script)) {

						try {
							owner.jsContext.evaluateString(owner,
									script, "onclick", 0, null);
						} catch (Exception e) {
							ErrorDialogs.showJsError(owner.page,
									e);
						}
					} else
					// script为空
					{
						// With no form, the fallback does nothing.
						if (owner.form != null) {
							owner.form.submit();
						}
					}
				} else if (owner.handler instanceof Function) {
					Function handler;
					handler = (Function) owner.handler;
					try {
						handler.call(owner.jsContext, owner.page,
								owner, new Object[0]);
					} catch (Exception e) {
						ErrorDialogs.showJsError(owner.page,
								e);
					}
				} else {
					if (owner.form != null) {
						owner.form.submit();
					}
				}
			}
			// 否则执行搜索处理
			else {
				// With no general handler, a blank string, null or any other value here submits
				// the form; setOnSearch(null), for example, makes the search key submit.
				if (this.handler instanceof String) {

					String script = String.valueOf(this.handler);

					if (StringUtils.isNotBlank(script)) {

						try {
							owner.jsContext.evaluateString(owner,
									script, "onsearchclick", 0,
									null);
						} catch (Exception e) {
							ErrorDialogs.showJsError(owner.page,
									e);
						}
					} else {
						if (owner.form != null) {
							owner.form.submit();
						}
					}

				} else if (this.handler instanceof Function) {
					Function handler;
					handler = (Function) this.handler;
					try {
						handler.call(owner.jsContext, owner.page,
								owner, new Object[0]);
					} catch (Exception e) {
						ErrorDialogs.showJsError(owner.page,
								e);
					}
				} else {
					if (owner.form != null) {
						owner.form.submit();
					}
				}

			}
			// True consumes the search action even when nothing ran.
			return true;
		}
		return false;
	}
}

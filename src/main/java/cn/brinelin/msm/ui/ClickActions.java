package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.mozilla.javascript.Function;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

/**
 * Runs what a click on a button, list item, column or reuse row asks for: after an optional
 * confirmation, the onclick handler (a script string or function, run with the widget as "this"),
 * then the href (target "_self" replaces the page, "_browser" opens the system browser, anything
 * else opens a new page).
 */
final class ClickActions {

	private ClickActions() {
	}

	static void confirmAndRun(final UiComponent owner, String confirm, final Object handler,
			final String href, final String target, final String animation) {
		// A script-made widget passes a missing confirm or href as the text "null" (String.valueOf).
		if (StringUtils.isNotEmpty(confirm) && !"null".equals(confirm)) {
			new AlertDialog.Builder(owner.page.getActivity())
					.setMessage(confirm)
					.setPositiveButton("确定", new ConfirmedClickListener(owner, handler, href, target, animation))
					.setNegativeButton("取消", null)
					.show();
		} else {
			run(owner, handler, href, target, animation);
		}
	}

	static void run(UiComponent owner, Object handler, String href, String target, String animation) {
		AppUi page = owner.page;
		if (handler instanceof String) {
			String script = (String) handler;
			if (StringUtils.isNotEmpty(script)) {
				try {
					owner.jsContext.evaluateString(owner, script, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			}
		} else if (handler instanceof Function) {
			try {
				((Function) handler).call(owner.jsContext, page, owner, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
		if (StringUtils.isNotEmpty(href) && !"null".equals(href)) {
			if ("_self".equals(target)) {
				page.loadPageReplaceAnimated(href, animation);
			} else if ("_browser".equals(target)) {
				page.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
			} else {
				page.loadUrlAnimated(href, animation);
			}
		}
	}
}

package cn.brinelin.msm.android;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.WebPage;
import util.StringUtils;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

/**
 * Runs a closed page's "onunload" handler off the UI thread: the handler function when the page
 * has one, else the page's onunload script. Script errors are reported on the UI thread.
 */
class ScriptUnloadTask extends AsyncTask<Void, Void, Void> {
	final Activity activity;
	final Object handler;
	final WebPage page;

	ScriptUnloadTask(Activity activity, Object handler, WebPage page) {
		this.activity = activity;
		this.handler = handler;
		this.page = page;
	}

	@Override
	protected Void doInBackground(Void... params) {
		final AppUi pageContext = (AppUi) ScriptableObject.getTopLevelScope(page);
		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			if (handler instanceof Function) {
				((Function) handler).call(cx, pageContext, page, new Object[0]);
			} else if (StringUtils.isNotEmpty(page.getStatusBarMode())) {
				cx.evaluateString(page, page.getStatusBarMode(), "onunload", 0, null);
			}
		} catch (final Exception e) {
			activity.runOnUiThread(new UnloadErrorRunnable(pageContext, e));
		} finally {
			org.mozilla.javascript.Context.exit();
		}
		return null;
	}
}

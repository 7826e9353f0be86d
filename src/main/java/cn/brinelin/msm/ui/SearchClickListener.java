package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorLogger;
import script.ScriptFunction2;

//EditText的监听
class SearchClickListener implements android.view.View.OnClickListener {

	final SearchBox owner;

	SearchClickListener(SearchBox searchBox) {
		this.owner = searchBox;
	}

	/**
	 * Tapping the text runs the search handler under "onsearchclick". Nothing happens when no
	 * handler is set.
	 */
	public void onClick(View arg0) {
		try {

			if (this.owner.onSearchHandler instanceof String) {
				this.owner.plugin.runScript(this.owner,
						(String) this.owner.onSearchHandler, "onsearchclick",
						0, null);
			} else if (this.owner.onSearchHandler instanceof ScriptFunction2) {
				((ScriptFunction2) this.owner.onSearchHandler).invoke(
						this.owner.plugin, this.owner.page, this.owner,
						new Object[0]);
			}

		} catch (Exception e) {
			ErrorLogger.showJsError(this.owner.page, e);
		}
	}
}

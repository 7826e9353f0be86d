/*
 * Handles taps on a file field's text box. A read-only field ignores the tap, and a field with
 * attachments opens its attachment chooser. Otherwise the field's handler runs, or, when it has
 * none, a page browse script runs whose completion callback writes the picked path into the
 * field's value.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class BrowseClickListener implements android.view.View.OnClickListener {

	final FileField owner;
	final AppUi page;

	BrowseClickListener(FileField f, AppUi page) {
		this.owner = f;
		this.page = page;
	}

	public void onClick(View view) {
		if (!owner.isReadOnly()) {
			java.util.List<FileField.Attachment> lists = owner.getAttachments();
			if (!lists.isEmpty()) {
				// The page holder naming this field is registered on the page before the chooser
				// or the browse script runs.
				AppUi.PageHolder pageHolder = page.new PageHolder();
				pageHolder.setFileField(this.owner);
				page.setPageHolder(pageHolder);
				owner.showChooser();
			} else {

				if (owner.handler == null) {// 记录当前字段后执行浏览脚本
					AppUi.PageHolder pageHolder = page.new PageHolder();
					pageHolder.setFileField(this.owner);
					page.setPageHolder(pageHolder);
					try {

						owner.jsContext.evaluateString(owner,
								"$page.browse({complete: function(path){this.value = path;}});",
								"BROWSE_SCRIPT", 0, null);
					} catch (Exception e) {
						ErrorDialogs.showJsError(page, e);
					}

				} else if (owner.handler instanceof String) {
					// A string handler runs as script with the field as scope; a Function is
					// called with the page as scope and the field as this.
					owner.jsContext.evaluateString(owner, (String) owner.handler,
							"onclick", 0, null);
				} else if (owner.handler instanceof Function) {
					((Function) owner.handler).call(owner.jsContext,
							page, owner, new Object[0]);
				}
			}
		}
	}
}

/*
 * Handles the OK button of the dialog that XmlListLoader shows when list XML cannot be parsed, by
 * calling closePages(0) on the page context.
 */
package app.ui.tags;

import android.content.DialogInterface;

import cn.brinelin.msm.ui.AppUi;

class BackClickListener implements DialogInterface.OnClickListener {
	final XmlListLoader loader;
	final AppUi context;

	BackClickListener(XmlListLoader loader, AppUi context) {
		this.loader = loader;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 返回前一页
		context.closePages(0);
	}

}

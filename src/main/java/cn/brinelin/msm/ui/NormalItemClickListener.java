/*
 * Handles a tap on a normal-style popup row by closing the popup and then evaluating that row's
 * handler name as script, with the popup as scope.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.AdapterView;

import util.StringUtils;
import app.diagnostic.ErrorDialogs;

class NormalItemClickListener implements AdapterView.OnItemClickListener{
	
	NormalItemClickListener(PopupView popup){
		this.popup = popup;
	}
	
	final PopupView popup;

	@Override
	public void onItemClick(AdapterView<?> v, View view, int position,
			long id) {
		// The position indexes popup.rows directly, the same list that the popup's adapter
		// displays.
		String handlerName = popup.rows.get(position).getHandlerName();
		popup.window.dismiss();
		if (StringUtils.isNotBlank(handlerName)) {
			try {
				popup.jsContext.evaluateString(popup, handlerName, "onClick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(popup.page, e);
			}
		}
	}
	
}

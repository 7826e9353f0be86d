/*
 * Starts the copy flow on a long press: grays the text view's background, then shows a themed
 * dialog with one item whose tap copies the text and whose cancel clears the gray.
 */
package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import cn.fingersoft.imag.czyyhbs.R;

class LongClickCopyListener implements View.OnLongClickListener{
	final HtmlTextView owner;
	LongClickCopyListener(HtmlTextView owner){
		this.owner = owner;
	}
	@Override
	public boolean onLongClick(View view) {
		owner.getTextView().setBackgroundColor(Color.GRAY);
		Context contextThemeWrapper = new ContextThemeWrapper(owner.context, R.style.AlertDialogCustom);
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setItems(new String[]{"复制"}, new CopyClickListener(this));
		builder.setOnCancelListener(new CopyCancelListener(this));
		builder.show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}

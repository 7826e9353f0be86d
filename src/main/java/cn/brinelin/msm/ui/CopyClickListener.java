/*
 * Handles a tap on the copy dialog's item: puts the text view's current text, as a plain string,
 * on the system clipboard and then removes the gray long-press highlight.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.ClipboardManager;

class CopyClickListener implements DialogInterface.OnClickListener{

	final LongClickCopyListener owner;
	CopyClickListener(LongClickCopyListener owner){
		this.owner = owner;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager cm = (ClipboardManager) owner.owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The which index is not checked because the dialog built by LongClickCopyListener offers
		// a single item.
		cm.setText(owner.owner.getTextView().getText().toString());
		owner.owner.getTextView().setBackgroundColor(Color.TRANSPARENT);
	}
}

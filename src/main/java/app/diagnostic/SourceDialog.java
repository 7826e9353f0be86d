/*
 * Source viewer whose back key, besides closing it, posts to the owner's handler and so ends the
 * nested loop like the OK button.
 */
package app.diagnostic;

import android.app.Dialog;
import android.content.Context;

class SourceDialog extends Dialog {
	SourceDialog(ViewSourceClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		owner.handler.sendMessage(owner.handler.obtainMessage());
	}

	private final ViewSourceClickListener owner;
}

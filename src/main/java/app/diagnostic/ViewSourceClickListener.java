/*
 * Opens a source viewer: an EditText with 12sp text filling a SourceDialog, both built on
 * ErrorDialogs.currentActivity.
 */
package app.diagnostic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;

final class ViewSourceClickListener implements DialogInterface.OnClickListener {
	final String text;
	final Handler handler;

	ViewSourceClickListener(String text, Handler handler) {
		this.text = text;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Relies on showPageXmlFormatError having set currentActivity first. The viewer's back key
		// is what later releases the waiting caller.
		EditText editText = new EditText(ErrorDialogs.currentActivity);
		editText.setText(this.text);
		editText.setTextSize(12.0F);
		Dialog sourceDialog = new SourceDialog(this, ErrorDialogs.currentActivity);
		sourceDialog.setTitle("查看源码");
		sourceDialog
				.setContentView(editText, new ViewGroup.LayoutParams(-1, -1));
		sourceDialog.show();
	}
}

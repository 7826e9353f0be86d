/*
 * Reacts to a pick in the attachment chooser by evaluating, as script with the field as scope, the
 * string mapped to the chosen name, then closing the dialog.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;

import app.diagnostic.ErrorDialogs;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final FileField owner;

	ChoiceClickListener(FileField f) {
		this.owner = f;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Keeps which inside the choices array; a null slot finds no mapping and runs no script.
		if (which < this.owner.choices.length) {
			String path = owner.pathByName
					.get(this.owner.choices[which]);
			if (path != null) {
				try {
					owner.jsContext.evaluateString(owner, path, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.owner.page, e);
				}
			}
		}
		// Dismissed on every path, even when no script ran or it failed.
		dialog.dismiss();
	}
}

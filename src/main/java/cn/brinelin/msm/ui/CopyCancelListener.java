/*
 * Restores a transparent background on the long-pressed text view when its copy dialog is
 * dismissed without a choice.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;
import android.graphics.Color;

class CopyCancelListener implements DialogInterface.OnCancelListener{

	final LongClickCopyListener owner;
	CopyCancelListener(LongClickCopyListener owner){
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.getTextView().setBackgroundColor(Color.TRANSPARENT);
	}
}

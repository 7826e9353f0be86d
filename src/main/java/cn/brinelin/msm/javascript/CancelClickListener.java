/*
 * Dialog button listener that only cancels the dialog it was clicked in, whichever button fired.
 */
package cn.brinelin.msm.javascript;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

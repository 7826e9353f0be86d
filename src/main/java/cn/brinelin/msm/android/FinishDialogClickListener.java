/*
 * Dialog button handler that closes the owning dialog activity, whichever button was pressed,
 * because which is ignored.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    private final DialogActivity dialogActivity;
    
    FinishDialogClickListener(DialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogActivity.finish();
    }

}

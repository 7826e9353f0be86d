/*
 * Negative-button handler for the single-file delete dialog. It does nothing, so the file and the
 * list stay as they are.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class FileDeleteCancelListener implements DialogInterface.OnClickListener {

    private final FileItemLongClickListener parent;

    FileDeleteCancelListener(FileItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

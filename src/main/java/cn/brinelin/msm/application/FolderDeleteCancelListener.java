package cn.brinelin.msm.application;

import android.content.DialogInterface;

/**
 * Negative button for deleting a folder; it does nothing, so the dialog just closes.
 */
class FolderDeleteCancelListener implements DialogInterface.OnClickListener {

    private final FileItemLongClickListener parent;

    FolderDeleteCancelListener(FileItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

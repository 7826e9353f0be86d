package cn.brinelin.msm.application;

import android.content.DialogInterface;

/**
 * Negative button or cancel for deleting a folder; it puts the saved path back into browser.path.
 */
class FolderDeleteCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final FileItemLongClickListener parent;
    private final String path;

    FolderDeleteCancelListener(FileItemLongClickListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.browser.path = path;
    }
}

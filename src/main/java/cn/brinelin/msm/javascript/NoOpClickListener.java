/*
 * Dialog button listener whose click does nothing itself.
 */
package cn.brinelin.msm.javascript;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

package app.bridge;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final PhonePlugin host;

    ExitDialogListener(PhonePlugin host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.host.pageContext.getActivity().finish();
    }
}

package cn.brinelin.msm.javascript;

import crash.LogUploadException;

import util.StringUtils;

/**
 * A GET failed: passes the reason to the script's error callback ("网络错误" when the failure
 * gives none). An exception from the callback is shown as a script error.
 */
class GetErrorRunnable implements Runnable {
    final JsHttp.GetTask owner;
    final LogUploadException error;

    GetErrorRunnable(JsHttp.GetTask owner, LogUploadException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            String errorMsg = "";
            if (error.getCause() != null) {
                errorMsg = error.getCause().getMessage();
            }
            if (StringUtils.isEmpty(errorMsg)) {
                errorMsg = "网络错误";
            }
            owner.errorCallback.call(owner.scope, owner.host, owner.jsObject, new String[]{
                    errorMsg
            });
        } catch (Exception ec) {
            owner.host.getActivity().runOnUiThread(new HttpErrorRunnable(owner, ec));
        }
    }
}

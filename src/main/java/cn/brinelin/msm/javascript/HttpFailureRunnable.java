package cn.brinelin.msm.javascript;

import java.io.IOException;
import java.net.SocketTimeoutException;

import crash.LogUploadException;

import util.StringUtils;

class HttpFailureRunnable implements Runnable {
    final JsHttp.PostTask owner;
    final LogUploadException error;

    HttpFailureRunnable(JsHttp.PostTask owner, LogUploadException error) {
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
            // This branch runs only for blank messages made of whitespace, since empty ones were
            // replaced above; IOException also covers SocketTimeoutException, so the second test
            // never matches.
            if (!StringUtils.isNotBlank(errorMsg.trim())) {
                if ((error.getCause() instanceof IOException)) {
                    errorMsg = "timeout";
                } else if ((error.getCause() instanceof SocketTimeoutException)) {
                    errorMsg = "timeout";
                } else {
                    errorMsg = "";
                }
            }
            owner.errorCallback.call(owner.scope, owner.host, owner.jsObject, new String[]{
                    errorMsg
            });
        } catch (Exception ec) {
            owner.host.getActivity().runOnUiThread(new NetworkErrorRunnable(this, ec));
        }
    }
}

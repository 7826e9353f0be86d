/*
 * Turns a failed HTTP request into a call of the script's error callback with one message string.
 * If that callback throws, the exception is shown in an error dialog posted to the UI thread.
 */
package cn.brinelin.msm.javascript;

import java.io.IOException;
import java.net.SocketTimeoutException;

import cn.brinelin.msm.ui.AppUi;
import crash.LogUploadException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import util.StringUtils;

class HttpFailureRunnable implements Runnable {
    final Function errorCallback;
    final org.mozilla.javascript.Context scope;
    final AppUi host;
    final Scriptable jsObject;
    final LogUploadException error;

    HttpFailureRunnable(Function errorCallback, org.mozilla.javascript.Context scope, AppUi host, Scriptable jsObject, LogUploadException error) {
        this.errorCallback = errorCallback;
        this.scope = scope;
        this.host = host;
        this.jsObject = jsObject;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            // The message is taken from the wrapped cause. When there is no cause or its message
            // is empty, the fixed fallback text below is used.
            String errorMsg = "";
            if (error.getCause() != null) {
                errorMsg = error.getCause().getMessage();
            }
            if (StringUtils.isEmpty(errorMsg)) {
                errorMsg = "网络错误";
            }
            // A message that is still blank after trimming becomes "timeout" for any IOException
            // cause. This also covers SocketTimeoutException, which is a subclass. Any other cause
            // gives the empty string.
            if (!StringUtils.isNotBlank(errorMsg.trim())) {
                if ((error.getCause() instanceof IOException)) {
                    errorMsg = "timeout";
                } else if ((error.getCause() instanceof SocketTimeoutException)) {
                    errorMsg = "timeout";
                } else {
                    errorMsg = "";
                }
            }
            errorCallback.call(scope, host, jsObject, new String[]{
                    errorMsg
            });
        } catch (Exception ec) {
            // Exceptions from the script callback go to NetworkErrorRunnable on the activity's UI
            // thread instead of propagating.
            host.getActivity().runOnUiThread(new NetworkErrorRunnable(this, ec));
        }
    }
}

package app.bridge;

import cn.brinelin.msm.ui.AppUi;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import app.diagnostic.ErrorDialogs;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import java.util.HashMap;

final class ShareCallbackListener implements PlatformActionListener {
    final AppUi page;
    final Function onError;
    final Function onCancel;
    final Function onSuccess;
    final Scriptable args;

    ShareCallbackListener(Function onSuccess, AppUi page, Scriptable args, Function onError, Function onCancel) {
        this.onSuccess = onSuccess;
        this.page = page;
        this.args = args;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (this.onSuccess != null) {
            try {
                this.onSuccess.call(this.page.getPageListener(), this.page, this.args, new Object[0]);
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        if (this.onError != null) {
            try {
                this.onError.call(this.page.getPageListener(), this.page, this.args, new Object[]{throwable.getMessage()});
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }

    public void onCancel(Platform platform, int i) {
        if (this.onCancel != null) {
            try {
                this.onCancel.call(this.page.getPageListener(), this.page, this.args, new Object[0]);
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }
}

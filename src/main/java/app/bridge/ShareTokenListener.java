package app.bridge;

import cn.brinelin.msm.ui.PageController;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import app.diagnostic.ErrorDialogs;

import script.ScriptArgs;
import script.ScriptFunction2;

import java.util.HashMap;

final class ShareTokenListener implements PlatformActionListener {
    final PageController page;
    final ScriptFunction2 onError;
    final ScriptFunction2 onCancel;
    final ScriptFunction2 onSuccess;
    final ScriptArgs args;

    ShareTokenListener(ScriptFunction2 onSuccess, PageController page, ScriptArgs args, ScriptFunction2 onError, ScriptFunction2 onCancel) {
        this.onSuccess = onSuccess;
        this.page = page;
        this.args = args;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (this.onSuccess != null) {
            try {
                this.onSuccess.call(this.page.getPageListener(), this.page, this.args,
                        new Object[]{platform.getName()});
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        if (this.onError != null) {
            try {
                this.onError.call(this.page.getPageListener(), this.page, this.args,
                        new Object[]{platform.getName(), throwable.getMessage()});
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }

    public void onCancel(Platform platform, int i) {
        if (this.onCancel != null) {
            try {
                this.onCancel.call(this.page.getPageListener(), this.page, this.args,
                        new Object[]{platform.getName()});
            } catch (Exception ex) {
                ErrorDialogs.showJsError(this.page, ex);
            }
        }
    }
}

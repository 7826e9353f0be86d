package app.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.diagnostic.ErrorDialogs;

import crash.LogUploadException;

import cn.brinelin.msm.ui.AppUi;

import java.util.Timer;

final class TimeoutHandler extends Handler {
    final RelativeLayout overlay;
    final Timer timer;
    final WindowManager windowManager;
    final Activity activity;
    final AppUi page;
    final String url;

    TimeoutHandler(Timer timer, WindowManager windowManager, RelativeLayout overlay, Activity activity, String url, AppUi page) {
        this.timer = timer;
        this.windowManager = windowManager;
        this.overlay = overlay;
        this.activity = activity;
        this.url = url;
        this.page = page;
    }

    public void handleMessage(Message msg) {
        this.timer.cancel();
        try {
            this.windowManager.removeView(this.overlay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (msg.what == 1) {
            ErrorDialogs.showNetworkError(this.activity, this.url, (LogUploadException) PhonePlugin.lastError);
        } else {
            ErrorDialogs.showPageXmlFormatError(this.page, PhonePlugin.lastError, PhonePlugin.cachePath);
        }
    }
}

/*
 * Listens for the system-dialog-close broadcast and reacts to its "homekey" and "recentapps"
 * reasons. On Home it removes the application's floating view from the WindowManager. For either
 * reason it runs a script of the page on top of ActivityStack: the view builder's resume script as
 * "onHomeDown" for Home, and its pause script as "onLongHomeDown" for recent apps. Script failures
 * are reported through ErrorDialogs.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import app.diagnostic.ActivityStack;
import app.diagnostic.ErrorDialogs;
import util.StringUtils;
import cn.brinelin.msm.ui.AppUi;

/**
 * 监听Home键和最近任务键被按下
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // A broadcast without a reason extra is ignored.
            if (reason != null) {
                if (reason.equals("homekey")) {
                    WindowManager windowManager = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    MSMApplication application = (MSMApplication) context
                            .getApplicationContext();
                    FloatView view = application.getFloatingView();
                    // If removeViewImmediate throws, for example because the view is not attached,
                    // setFloatShown(true) is skipped and the exception is silently swallowed. The
                    // page script still runs afterwards.
                    try {
                        if (windowManager != null && view != null) {
                            windowManager.removeViewImmediate(view);
                        }
                        application.setFloatShown(true);
                    } catch (Exception e1) {
                    }
                    dispatchHomeEvent(reason);
                } else if (reason.equals("recentapps")) {
                    dispatchHomeEvent(reason);
                }
            }
        }
    }

    private void dispatchHomeEvent(String reason) {
        AppUi pageController = null;
        // The top page of the stack is the target; an empty stack makes this a no-op.
        Activity activity = ActivityStack.getTopActivity();
        // Only PageView and TabView tops have a page. For a TabView the currently selected tab's
        // page is used, and any other activity leaves pageController null so nothing runs.
        if (activity instanceof PageView) {
            pageController = ((PageView) activity).getPageContext();
        } else if (activity instanceof TabView) {
            pageController = ((TabView) activity).getCurrentPage();
        }
        if (pageController != null && pageController.getViewBuilder() != null) {
            // Any reason other than "homekey" reaching here is "recentapps", so the else branch
            // serves the recent-apps key.
            if (reason.equals("homekey")) {
                String homeFunc = pageController.getViewBuilder()
                        .getOnResumeScript();
                if (StringUtils.isNotBlank(homeFunc)) {

                    try {
                        // The script is evaluated in the page's context under the source name
                        // "onHomeDown" with line number 0. Any exception is shown to the user
                        // rather than propagated.
                        pageController.getPageListener().evaluateString(
                                pageController, homeFunc, "onHomeDown", 0, null);
                    } catch (Exception e1) {
                        ErrorDialogs.showJsError(pageController, e1);
                    }
                }

            } else {
                String longHomeFunc = pageController.getViewBuilder()
                        .getOnPauseScript();
                if (StringUtils.isNotBlank(longHomeFunc)) {
                    try {
                        pageController.getPageListener().evaluateString(
                                pageController, longHomeFunc,
                                "onLongHomeDown", 0, null);
                    } catch (Exception e1) {
                        ErrorDialogs.showJsError(pageController, e1);
                    }
                }
            }
        }
    }
}

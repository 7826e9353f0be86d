/*
 * Click handler for the download toggle button. It switches the shared static FileDownloader.state
 * and updates the button label on the UI thread.
 */
package cn.brinelin.msm.application;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.diagnostic.FileDownloader;

class ToggleClickListener implements View.OnClickListener {

  final DownloadBrowser.DownloadAdapter adapter;
  final TextView        button;

  ToggleClickListener(DownloadBrowser.DownloadAdapter adapter, TextView button) {
    this.adapter = adapter;
    this.button = button;
  }

  @Override
  public
  void onClick(View v) {
    // From state 2 it moves to 4 and shows 继续. From any other state it moves to 2, shows 暂停, and
    // replaces the progress layout with the floating progress view.
    if (FileDownloader.state == 2) {
      FileDownloader.state = 4;
      adapter.browser.runOnUiThread(new ResumeUiRunnable(this));

    } else {
      FileDownloader.state = 2;
      adapter.browser.runOnUiThread(new PauseUiRunnable(this));
      MSMApplication application = (MSMApplication) adapter.browser.getApplication();

      // removeViewImmediate throws if the layout is not attached to the window. Catching the
      // exception lets startFloatingProgress still run.
      try {
        WindowManager windowManager = application.getWindowManager();
        windowManager.removeViewImmediate(application.getProgressLayout());
      } catch (Exception e) {
        e.printStackTrace();
      }

      application.startFloatingProgress();
    }
  }
}

/*
 * Sets the toggle button to the 暂停 label, with the download icon drawn above the text. It is
 * posted through runOnUiThread so the view is changed on the UI thread.
 */
package cn.brinelin.msm.application;

import cn.fingersoft.imag.czyyhbs.R;

class PauseUiRunnable implements Runnable {

  private final ToggleClickListener parent;

  PauseUiRunnable(ToggleClickListener parent) {
    this.parent = parent;
  }

  @Override
  public
  void run() {
    parent.button.setText("暂停");
    parent.button.setCompoundDrawablesWithIntrinsicBounds(0,
        R.drawable.imag_action_type_app_download, 0, 0);
  }
}

/*
 * Sets the toggle button to the 继续 label, with the cancel icon drawn above the text. It is posted
 * through runOnUiThread so the view is changed on the UI thread.
 */
package cn.brinelin.msm.application;

import cn.fingersoft.imag.czyyhbs.R;

class ResumeUiRunnable implements Runnable {

  private final ToggleClickListener parent;

  ResumeUiRunnable(ToggleClickListener parent) {
    this.parent = parent;
  }

  @Override
  public
  void run() {
    parent.button.setText("继续");
    parent.button.setCompoundDrawablesWithIntrinsicBounds(0,
        R.drawable.imag_action_type_dtask_cancel, 0, 0);
  }
}

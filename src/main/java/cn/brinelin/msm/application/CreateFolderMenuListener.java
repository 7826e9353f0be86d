/*
 * Handles the create-folder menu item by showing a dialog built from the editname layout. The
 * confirm listener receives the layout's EditText so it can read the name when the positive button
 * is pressed.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.fingersoft.imag.czyyhbs.R;

class CreateFolderMenuListener implements MenuItem.OnMenuItemClickListener {
  final FolderBrowser browser;
  CreateFolderMenuListener(FolderBrowser browser) { this.browser = browser; }
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    AlertDialog.Builder builder = new AlertDialog.Builder(browser);
    builder.setTitle("创建文件夹");
    LinearLayout layout = (LinearLayout) browser.getLayoutInflater().inflate(R.layout.editname, null);
    EditText input = (EditText) layout.findViewById(R.id.editName);
    builder.setView(layout);
    builder.setPositiveButton("确定", new CreateFolderConfirmListener(this, input));
    builder.setNegativeButton("取消", new CreateFolderCancelListener(this));
    builder.show();
    // Returning true marks the menu click as consumed.
    return true;
  }
}

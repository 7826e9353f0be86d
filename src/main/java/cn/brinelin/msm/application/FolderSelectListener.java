/*
 * Button handler that ends the folder picker. It saves browser.currentPath as attachmentpath in
 * the config preferences, returns result code 82 with the launching intent, and finishes the
 * activity.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FolderSelectListener implements View.OnClickListener {
    final FolderBrowser browser;

    FolderSelectListener(FolderBrowser fileBrowser) {
        browser = fileBrowser;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences perference = browser.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = perference.edit();
        edit.putString("attachmentpath", browser.currentPath);
        // commit writes synchronously, so the path is stored before the result goes back.
        edit.commit();
        Intent intent = browser.getIntent();
        browser.setResult(82, intent);
        browser.finish();
    }
}

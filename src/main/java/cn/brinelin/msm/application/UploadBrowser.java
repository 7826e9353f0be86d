/*
 * Activity listing the uploads held by the application's session manager. onCreate builds a
 * ListView backed by an UploadAdapter over getUploadList. An UploadObserver registered on resume
 * is removed from the manager's notifier in onDestroy, so the destroyed activity is no longer
 * notified.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class UploadBrowser extends Activity {

  UploadAdapter    adapter;
  List<Uploader.UploadItem> items;
  /**
   * Created together with the activity, so its messages are handled on the main thread.
   */
  Handler          handler = new UploadHandler(this);
  private ListView listView;
  private UploadThreadDao loader;
  private UploadObserver observer;

  @Override
  protected
  void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    loader = new UploadThreadDao(this);
    LinearLayout layout = new LinearLayout(this);
    listView = new ListView(this);
    setupList();
    layout.addView(listView);
    setContentView(layout);
  }

  @Override
  protected
  void onResume() {
    super.onResume();
    this.registerObserver();
  }

  @Override
  protected
  void onDestroy() {
    Uploader sessionManager = ((MSMApplication) getApplication()).getSessionManager();
    // The manager can be null here, just as in setupList, so the removal is guarded.
    if (sessionManager != null) {
      sessionManager.notifier.deleteObserver(observer);
    }
    super.onDestroy();
  }

  private void setupList() {

    Uploader sessionManager = ((MSMApplication) getApplication()).getSessionManager();
    // With no session manager, the list gets no adapter and stays empty, and items and adapter
    // remain null.
    if (sessionManager != null) {
      items = sessionManager.getUploadList();
      adapter = new UploadAdapter(items, getLayoutInflater(), sessionManager, this);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new UploadItemClickListener(this));
    }
  }

  /**
   * Called from onResume; the UploadObserver is added on the first resume only and removed in
   * onDestroy.
   */
  private void registerObserver() {
    final Uploader sessionManager = ((MSMApplication) getApplication()).getSessionManager();
    if (sessionManager != null && observer == null) {
      observer = new UploadObserver(this);
      sessionManager.addStatusObserver(observer);
    }
  }
}

/*
 * Reacts to the messages an UploadTask sends to this handler: 0 for a success, with the response
 * text under the key "upload", 1 for a failure, and 2 after either of them once the task ends.
 * Success and failure update the Uploader's shared state: uploadList, the failed-item list items,
 * the busy flag and the thread record. They also remove the overlay view and call the item's
 * script callbacks. Message 2 drives the queue: it finishes when uploadList is empty and waits
 * while any item is in START. Otherwise it starts the first WAIT item or, with none left, retries
 * the failed items one at a time.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinelin.msm.application.LoadStateObservable.LoadState;
import cn.brinelin.msm.application.Uploader.UploadItem;
import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.ErrorDialogs;
import files.FileUtils;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import util.StringUtils;

import java.io.File;

import org.apache.http.HttpEntity;

/**
 * Handles upload result messages and continues with waiting or failed items.
 */
class UploadResultHandler extends Handler {
    final Uploader uploadManager;
    final File file;
    /**
     * True when this handler serves a retry of an item taken from uploadManager.items; it decides
     * whether success and failure take the item out of that list.
     */
    final boolean retry;
    final UploadItem item;
    final WindowManager windowManager;
    /**
     * Overlay shown through windowManager; startUpload casts its child at index 1 to TextView to
     * show the current file name.
     */
    final RelativeLayout layout;
    /**
     * May be null; the callbacks then run against AppUi.getCurrent(), which also stands in for
     * callbackContext.
     */
    final AppUi ui;
    final Scriptable callbackContext;
    final ProgressBar progressBar;

    UploadResultHandler(Uploader uploadManager, File file, boolean retry, UploadItem item,
            WindowManager windowManager, RelativeLayout layout, AppUi ui,
            Scriptable callbackContext, ProgressBar progressBar) {
        this.uploadManager = uploadManager;
        this.file = file;
        this.retry = retry;
        this.item = item;
        this.windowManager = windowManager;
        this.layout = layout;
        this.ui = ui;
        this.callbackContext = callbackContext;
        this.progressBar = progressBar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Drops the resume record that UploadTask inserts under the same absolute path, so
                // a later upload of this file starts with a fresh record.
                uploadManager.threadDao.deleteByPath(file.getAbsolutePath());
                String result = msg.getData().getString("upload");
                // A retried item came from the failed list, so a success takes it out there too;
                // otherwise retryFailed would start it again.
                if (retry) {
                    uploadManager.items.remove(item);
                    Log.i(uploadManager.tag, "重试成功" + item.getPath());
                }
                // Only successful items leave uploadList; failed ones stay there with status
                // FAILURE, which keeps message 2 from finishing before the retries.
                uploadManager.uploadList.remove(item);
                try {
                    // The overlay is removed and busy cleared only when both view references
                    // exist; an exception from the removal is printed and the callback still runs.
                    if (windowManager != null && layout != null) {
                        windowManager.removeViewImmediate(layout);
                        uploadManager.busy = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(uploadManager.tag, "上传成功" + item.getPath());
                // The item's getFileParams function serves as the success callback and receives
                // the response text as its only argument; script errors are shown in an error
                // dialog for the same AppUi.
                Function fun = item.getFileParams();
                if (fun != null) {
                    try {
                        if (ui == null) {
                            AppUi ui1 = AppUi.getCurrent();
                            try {
                                fun.call(ui1.getPageListener(), ui1, ui1,
                                        new String[] { result });
                            } catch (Exception e) {
                                ErrorDialogs.showJsError(ui1, e);
                            }
                        } else {
                            try {
                                fun.call(ui.getPageListener(), ui, callbackContext,
                                        new String[] { result });
                            } catch (Exception e) {
                                ErrorDialogs.showJsError(ui, e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                // Resets the bar so the next item's progress starts from zero.
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                try {
                    if (windowManager != null && layout != null) {
                        windowManager.removeViewImmediate(layout);
                        uploadManager.busy = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(uploadManager.tag, "上传失败" + item.getPath());
                item.setStatus(LoadState.FAILURE);
                // A failure during a retry is final: the item leaves the failed list, observers
                // get FAILURE and the getBodyParams callback receives the message of the last
                // exception stored by UploadTask.doUpload.
                if (retry) {
                    Log.i(uploadManager.tag, "重试失败" + item.getPath());
                    uploadManager.items.remove(item);
                    uploadManager.notifier.notifyState(LoadState.FAILURE);

                    Function fun2 = item.getBodyParams();
                    if (fun2 != null) {
                        try {
                            if (ui == null) {
                                AppUi ui2 = AppUi.getCurrent();
                                try {
                                    fun2.call(ui2.getPageListener(), ui2, ui2,
                                            new String[] { uploadManager.lastError.getMessage() });
                                } catch (Exception e) {
                                    ErrorDialogs.showJsError(ui2, e);
                                }
                            } else {
                                try {
                                    fun2.call(ui.getPageListener(), ui, callbackContext,
                                            new String[] { uploadManager.lastError.getMessage() });
                                } catch (Exception e) {
                                    ErrorDialogs.showJsError(ui, e);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!uploadManager.items.contains(item)) {
                    uploadManager.items.add(item);
                }
                break;
            case 2:
                // Example: A and B in WAIT, A fails and B succeeds. uploadList keeps A and items
                // holds A. The next message 2 finds no START or WAIT item, so retryFailed starts A
                // in retry mode. If that retry fails, items empties, and the following message 2
                // calls retryFailed, which reports FINISH.
                if (uploadManager.uploadList.size() == 0) {
                    Log.i(uploadManager.tag, "上传完成");
                    try {
                        if (windowManager != null && layout != null) {
                            windowManager.removeViewImmediate(layout);
                            uploadManager.busy = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadManager.notifier.notifyState(LoadState.FINISH);
                } else {
                    Log.i(uploadManager.tag, "继续上传");
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }
                    for (UploadItem item_ : uploadManager.uploadList) {
                        // Returning here leaves the queue to the message 2 of the upload still
                        // running.
                        if (item_.getStatus() == LoadState.START) {// An upload is still running
                            return;
                        }
                    }
                    UploadItem temp_item = null;
                    // Items are taken in list order, so the earliest waiting item goes first.
                    for (UploadItem item : uploadManager.uploadList) {
                        if (item.getStatus() == LoadState.WAIT) {
                            temp_item = item;
                            break;
                        }
                    }
                    if (temp_item == null) {
                        Log.i(uploadManager.tag, "重试开始");
                        retryFailed();
                    } else {
                        Log.i(uploadManager.tag, "继续上传开始");
                        startUpload(temp_item, false);
                    }
                }
            // Case 2 has no break of its own and falls through to this default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Starts the upload of the item if its file exists or it carries an entity.
     * 
     * @param item
     * @param retry
     */
    private void startUpload(UploadItem item, boolean retry) {
        final String url1 = item.getUrl();
        final String path = item.getPath();
        final HttpEntity entity = item.getEntity();
        String fileName = FileUtils.getFileName(path);
        File f = null;
        // A File is made only for a valid name. Without a usable file the uploader drops the item,
        // unless it carries an entity, and starts the next one.
        if (StringUtils.isNotBlank(fileName)) {
            f = new File(path);
        }
        // A directory or a missing path counts as no file, just like a blank file name.
        if (f == null || f.isDirectory() || !f.exists()) {
            if (entity == null) {
                uploadManager.startUpload(ui, callbackContext, item);
                return;
            }
        }
        // Only shown when an overlay exists; the text carries the file name, which may be blank
        // for entity uploads.
        if (layout != null) {
            ((TextView) layout.getChildAt(1)).setText("正在上传文件" + fileName + "...");
        }
        // Every argument, including retry, is handed to the Uploader, which starts the actual
        // transfer.
        uploadManager.runUpload(windowManager, layout, progressBar, url1, fileName, f, ui,
                callbackContext, item, entity, retry);
    }

    /**
     * Retries the failed items, or finishes when there are none.
     */
    private void retryFailed() {
        // Reached only from message 2 once no item is in START or WAIT, so an empty failed list
        // means the whole queue is done.
        if (uploadManager.items.size() < 1) {
            Log.i(uploadManager.tag, "重试完成");
            uploadManager.notifier.notifyState(LoadState.FINISH);
            try {
                if (windowManager != null && layout != null) {
                    windowManager.removeViewImmediate(layout);
                    uploadManager.busy = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the first failed item is started here, in retry mode; its message 2 starts
            // the next one.
            final UploadItem item = uploadManager.items.get(0);
            Log.i(uploadManager.tag, "新的重试开始" + item.getPath());
            startUpload(item, true);
        }
    }
}

package app.bridge;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

import java.io.File;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final Activity activity;
    final AppUi page;
    final Scriptable scope;
    final NativeObject options;
    MediaRecorder recorder;
    File file;

    VoiceRecordTouchListener(Activity activity, AppUi page, Scriptable scope, NativeObject options) {
        this.activity = activity;
        this.page = page;
        this.scope = scope;
        this.options = options;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            file = new File(CacheDirectories.getDataDir(activity), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getPath());
                recorder.prepare();
                recorder.start();
                CacheDirectories.recording = true;
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (recorder == null) {
                return true;
            }
            CacheDirectories.recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                file.delete();
                return true;
            }
            recorder.release();
            recorder = null;
            Function success = WidgetUtil.getFunction(options, "success");
            Function error = WidgetUtil.getFunction(options, "error");
            String url = WidgetUtil.getString(options, "url");
            if (url != null && url.length() > 0) {
                new VoiceUploadThread(page, scope, url, file, success, error).start();
            } else if (success != null) {
                try {
                    success.call(page.getPageListener(), page, scope, new Object[] { file.getPath() });
                } catch (Exception e) {
                    ErrorDialogs.showJsError(page, e);
                }
            }
            return true;
        default:
            return false;
        }
    }
}

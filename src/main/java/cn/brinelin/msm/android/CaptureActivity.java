/*
 * Opens the camera preview, scans a code and returns the scanned text. onResume opens the camera
 * at once if the surface already exists, and otherwise waits for surfaceCreated. initCamera maps
 * the crop frame's on-screen rectangle into preview coordinates, stores it in the crop fields
 * exposed by getters, and creates a CaptureHandler. handleScanResult beeps and vibrates, then
 * returns the text. onPause quits the handler and closes the camera.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fingersoft.imag.czyyhbs.R;

import java.io.IOException;

import scanner.CameraManager;
import scanner.CaptureHandler;
import scanner.InactivityTimer;

/**
 * Opens the camera preview, scans a code and returns the scanned text as the
 * activity result.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Created in initCamera only after the camera opens. onPause quits it and sets it to null, so
     * each resume builds a new one.
     */
    private CaptureHandler captureHandler;

    /**
     * Records whether the preview surface exists, so onResume knows whether to open the camera now
     * or wait for the callback.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;

    private MediaPlayer beepPlayer;

    private boolean playBeep;

    private boolean vibrate;

    /**
     * The four crop values are in preview pixels, not screen pixels. They are filled in by
     * initCamera.
     */
    private int cropLeft = 0;

    private int cropTop = 0;

    private int cropWidth = 0;

    private int cropHeight = 0;

    private RelativeLayout containerLayout = null;

    private RelativeLayout cropLayout = null;

    private boolean initialized = false;
    boolean cameraEnabled =true;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // 预览页面的容器
        containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
        // 扫面框容器
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        ImageView imageView = (ImageView) findViewById(R.id.capture_scan_line);
        // Slides the scan line from the top to 90% of its parent's height over 1.5 s, back and
        // forth forever (repeat count -1).
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface survives some pause/resume cycles. When it does not, surfaceCreated later
        // sets hasSurface and opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode. Vibration is switched on every resume,
        // whatever the ringer mode.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        // The camera is closed on every pause, which is why onResume opens it again.
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 处理扫描结果
     */
    public void handleScanResult(String text) {
        this.inactivityTimer.onActivity();
        this.playBeepAndVibrate();
        Bundle bundle = new Bundle();
        bundle.putString("number", text);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        // The caller reads the text from the "number" extra and must check for result code 7.
        this.setResult(7, resultIntent);
        this.finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openCamera(surfaceHolder);
            Point point = CameraManager.get().getPreviewSize();
            // Width comes from the preview's y and height from its x, so the preview is treated as
            // rotated relative to the layout. For example, with a 1920x1080 preview, width is 1080
            // and height is 1920. A crop at left 160 in a 720-wide container then maps to
            // 160*1080/720 = 240. Each value is multiplied before dividing, so precision is kept.
            int width = point.y;
            int height = point.x;
            int x = cropLayout.getLeft() * width / containerLayout.getWidth();
            int y = cropLayout.getTop() * height / containerLayout.getHeight();
            int cropWidth = cropLayout.getWidth() * width / containerLayout.getWidth();
            int cropHeight = cropLayout.getHeight() * height / containerLayout.getHeight();
            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            // 设置是否初始化标志
            setInitialized(true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The handler is created only once per resume, because onPause sets it back to null.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surfaceCreated opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers for the callback instead of opening the camera on
        // a missing surface.
        hasSurface = false;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Builds the player once, only when a beep is allowed. It loads the raw beep resource at half
     * volume and prepares it. On IOException the player stays null, and playBeepAndVibrate then
     * skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                beepPlayer.setVolume(0.5f, 0.5f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Though declared below the methods, this is a field initializer, so it is set during
     * construction, before onResume can call initBeepSound.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new ReplayOnCompletionListener(this);

    private void playBeepAndVibrate() {
        // The sound needs both permission and a prepared player. The vibration lasts 200 ms.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

}

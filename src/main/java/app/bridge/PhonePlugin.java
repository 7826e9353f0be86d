package app.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.android.CaptureActivity;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.UiComponent;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;

import files.FileUtils;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Base of the script's phone object ($phone) and of the payment object: calls, messages, camera,
 * recording, sound, apps, location and sharing on the Android APIs. Its static part is the state of
 * the phone self-check (progress dialog, handler, logs) shared with the check's helper classes.
 */
public abstract class PhonePlugin extends ScriptableObject {
    /** Request codes answered in the page's onActivityResult. */
    static final int REQUEST_SCAN = 7;
    static final int REQUEST_TAKE_PHOTO = 10;
    static final int REQUEST_RECORD_VIDEO = 11;
    static final int REQUEST_RECORD_AUDIO = 12;
    static final int REQUEST_PICK_IMAGES = 13;
    /** A cropped picture comes back like a photo taken. */
    static final int REQUEST_CROP = REQUEST_TAKE_PHOTO;

    // ---- self-check state ----
    public static ProgressDialog checkDialog;
    public static Handler uiHandler;
    /** Progress of the self-check dialog, read by the step messages. */
    public static int counter;
    /** Position of the indeterminate bar while an app's configuration loads. */
    public static int statusCode;
    /** Ticks the self-check dialog while the phone checks run. */
    public static Runnable dismissTask;
    public static Thread logThread;
    /** The full self-check log, uploaded after the check. */
    public static File logFile;
    /** The short self-check log shown to the user. */
    public static File userLogFile;
    public static String logTag = "PhonePlugin";
    /** The last configuration text fetched for an app, shown when it fails to parse. */
    public static String cachePath;
    /** Where the self-check log is uploaded. */
    public static String checkSource;
    public static Exception lastError;
    public static AlertDialog.Builder alertBuilder;
    /** The script object that started the self-check. */
    public static Scriptable instance;

    // ---- per object ----
    protected AppUi pageContext;
    protected Activity activity;
    boolean playing;
    Handler handler;
    private MediaPlayer player;

    public void jsConstructor() {
        this.pageContext = WidgetUtil.unwrapWidget(this);
        this.activity = this.pageContext.getActivity();
        this.handler = new PayResultHandler(this);
    }

    // ================= self-check =================

    /**
     * Starts the self-check on its own thread with a progress dialog; mode "all" also checks the
     * app, the servers and the location. The logs are uploaded to uploadUrl afterwards.
     */
    public static void checkPhoneStatus(Activity activity, String uploadUrl, String mode, Scriptable scope) {
        instance = scope;
        alertBuilder = new AlertDialog.Builder(activity);
        prepareCheck(activity, uploadUrl, new ProgressHandler(), new ProgressTicker(), new ProgressCancelListener());
        logThread = new Thread(new DiagnosticsTask(activity, getSignalLevel(activity), mode));
        logThread.start();
    }

    /**
     * Empties the logs, keeps the upload address, and shows a new progress dialog driven by the
     * handler and ticker given; the caller then starts logThread.
     */
    public static void prepareCheck(Activity activity, String uploadUrl, Handler handler, Runnable ticker,
            DialogInterface.OnCancelListener cancelListener) {
        checkSource = uploadUrl;
        File logDir = getLogDir();
        logFile = new File(logDir, "check.log");
        userLogFile = new File(logDir, "check_user.log");
        logFile.delete();
        userLogFile.delete();
        counter = 0;
        uiHandler = handler;
        dismissTask = ticker;
        checkDialog = new ProgressDialog(activity);
        checkDialog.setTitle("手机自检");
        checkDialog.setMessage("正在检查手机状态...");
        checkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        checkDialog.setMax(100);
        checkDialog.setProgress(0);
        checkDialog.setOnCancelListener(cancelListener);
        checkDialog.show();
    }

    /**
     * The cell signal level 0 (none) to 4 (great), or -1 when the phone cannot tell.
     */
    public static int getSignalLevel(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = manager != null ? manager.getSignalStrength() : null;
            if (strength != null) {
                return strength.getLevel();
            }
        }
        return -1;
    }

    /**
     * The folder of the logs on external storage, created when missing.
     */
    public static File getLogDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msmlog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void writeLog(String text) {
        append(logFile, text);
    }

    public static void writeUserLog(String text) {
        append(userLogFile, text);
    }

    private static synchronized void append(File file, String text) {
        if (file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the user log; its button opens the log in a viewer and uploads the full log.
     */
    public static void showCheckResult(AlertDialog.Builder builder) {
        builder.setTitle("检查结果");
        builder.setMessage(readText(userLogFile));
        builder.setPositiveButton("查看并上传日志", new OpenTxtClickListener(builder));
        builder.setNegativeButton("关闭", null);
        builder.show();
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readText(File file) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    // ================= calls, messages, mail =================

    /**
     * Calls the number; options.error, if given, is called when no dialler can take the call.
     */
    public static void callNumber(Activity activity, String number, NativeObject options) {
        startOrFail(activity, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), options);
    }

    /**
     * Opens the messaging app on the number, with options.content as the text.
     */
    public static void sendSms(Activity activity, String number, NativeObject options) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        if (options != null) {
            intent.putExtra("sms_body", WidgetUtil.getString(options, "content"));
        }
        startOrFail(activity, intent, options);
    }

    /**
     * Opens the mail app on the address, with options.subject and options.content.
     */
    public static void sendEmail(Activity activity, String address, NativeObject options) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        if (options != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, WidgetUtil.getString(options, "subject"));
            intent.putExtra(Intent.EXTRA_TEXT, WidgetUtil.getString(options, "content"));
        }
        startOrFail(activity, intent, options);
    }

    public static void openEmailApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        startOrFail(activity, intent, null);
    }

    /**
     * Opens the contacts app's new-contact screen with the number filled in.
     */
    public static void syncCallLog(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        startOrFail(activity, intent, null);
    }

    private static void startOrFail(Activity activity, Intent intent, NativeObject options) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(activity, options, e);
        } catch (SecurityException e) {
            fail(activity, options, e);
        }
    }

    private static void fail(Activity activity, NativeObject options, Exception e) {
        Function error = options != null ? WidgetUtil.getFunction(options, "error") : null;
        if (error == null) {
            Toast.makeText(activity, "没有可以打开的程序", Toast.LENGTH_SHORT).show();
            return;
        }
        AppUi page = WidgetUtil.unwrapWidget(options);
        try {
            error.call(page.getPageListener(), page, options, new Object[] { e.getMessage() });
        } catch (Exception ex) {
            ErrorDialogs.showJsError(page, ex);
        }
    }

    // ================= camera, recording, scan =================

    /**
     * Takes a photo into the data folder; the page gets the result with request code 10 and
     * finds the file on the callback.
     */
    public static void takePhoto(AppUi.DownloadState callback, Activity activity) {
        File file = new File(getDataDirPath(activity), System.currentTimeMillis() + ".jpg");
        callback.setFile(file);
        callback.setPath(file.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Opens the scanner; the scanned text comes back with request and result code 7.
     */
    public static void scanCode(AppUi.CallbackPair callback, Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
    }

    public static void recordAudio(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_RECORD_AUDIO);
    }

    public static void recordVideo(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD_VIDEO);
    }

    /**
     * Lets the user pick pictures from the gallery (several when count is above 1); they come back
     * with request code 13.
     */
    public static void pickImages(Activity activity, int count) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_IMAGES);
    }

    /**
     * Crops the picture at uri into a file of the data folder; the result comes back with request
     * code 10.
     */
    public void cropImage(Uri uri) {
        File output = new File(getDataDirPath(this.activity), System.currentTimeMillis() + "_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        this.activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The recorded video's path goes to the success callback kept by recordVideo.
     */
    public static void handlePickVideo(AppUi page, Intent intent, ContentResolver resolver) {
        AppUi.RequestState state = page.getEventHolder();
        if (state == null) {
            return;
        }
        String path = null;
        Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            path = uri.getPath();
            Cursor cursor = resolver.query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        path = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (path != null) { // the media browser's video page lists the recording's folder
            page.getContext().getSharedPreferences("upload", Context.MODE_PRIVATE).edit().putString("videoPath", new File(path).getParent()).commit();
        }
        Function callback = path != null ? state.getSuccess() : state.getError();
        if (callback != null) {
            try {
                callback.call(page.getPageListener(), page, state.getArgs(), path != null ? new Object[] { path } : new Object[0]);
            } catch (Exception e) {
                ErrorDialogs.showJsError(page, e);
            }
        }
    }

    /**
     * The folder where photos are kept, created when missing.
     */
    public static String getDataDirPath(Context context) {
        File dir = new File(app.diagnostic.AppHelper.getStorageDir("photo", context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Press to record: recording starts when the element (the script object itself, or the element
     * with options.id) is pressed and stops when it is released. The file is then uploaded to
     * options.url with success(answer, path) / error(), or, with no url, passed to success(path).
     */
    public static void setTouchListener(final Activity activity, final AppUi page, final Scriptable scope,
            final NativeObject options) {
        UiComponent target = scope instanceof UiComponent ? (UiComponent) scope
                : page.getWidget(WidgetUtil.getString(options, "id"));
        if (target == null || target.getView() == null) {
            return;
        }
        target.getView().setOnTouchListener(new VoiceRecordTouchListener(activity, page, scope, options));
    }

    // ================= sound =================

    /**
     * Plays options.path (a remote file is downloaded to the cache first); options.success runs
     * when it ends, options.error when the download fails; options.mode "earpiece" plays on the
     * earpiece instead of the speaker.
     */
    public static void uploadFile(Activity activity, AppUi page, Scriptable scope, NativeObject options) {
        PhonePlugin host = (PhonePlugin) scope;
        String path = WidgetUtil.getString(options, "path");
        Function success = WidgetUtil.getFunction(options, "success");
        Function error = WidgetUtil.getFunction(options, "error");
        String mode = WidgetUtil.getString(options, "mode");
        if (path == null) {
            return;
        }
        if (path.startsWith("http")) {
            File file = new File(CacheDirectories.getDataDir(activity), FileUtils.toFileName(path));
            if (file.exists()) {
                host.playAudio(activity, file.getPath(), success, mode);
            } else {
                new DownloadTask(options, activity, file, host, file.getPath(), success, mode, page, error, scope)
                        .execute(new Void[] { null });
            }
        } else {
            host.playAudio(activity, path, success, mode);
        }
    }

    void playAudio(Activity activity, String path, Function onFinish, String mode) {
        if (this.player != null) {
            this.player.release();
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if ("earpiece".equals(mode)) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        this.player = new MediaPlayer();
        try {
            this.player.setDataSource(path);
            this.player.prepare();
            this.player.setOnCompletionListener(new MediaCompletionListener(this, audioManager, onFinish));
            this.player.start();
            this.playing = true;
        } catch (IOException e) {
            e.printStackTrace();
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    // ================= apps =================

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startOrFail(activity, intent, null);
    }

    public static void uninstallApp(Activity activity, String packageName) {
        startOrFail(activity, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)), null);
    }

    public static void launchPackage(Activity activity, String packageName) {
        launchPackageWithParams(activity, packageName, null);
    }

    /**
     * Starts the app's launcher activity with the params as string extras; tells the user when
     * the app is not installed.
     */
    public static void launchPackageWithParams(Activity activity, String packageName, Map params) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(activity, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        putExtras(intent, params);
        startOrFail(activity, intent, null);
    }

    public static void startComponent(Activity activity, String packageName, String className, Map params) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        putExtras(intent, params);
        startOrFail(activity, intent, null);
    }

    private static void putExtras(Intent intent, Map params) {
        if (params == null) {
            return;
        }
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Opens the hosted app appCode: its configuration is fetched from the server while a bar runs
     * at the bottom of the screen; a web app then loads its package into the page, a native app is
     * installed or started. Failures show the network or format error. params is not used.
     */
    public static void launchApp(Activity activity, AppUi page, Scriptable scope, String appCode, Map params) {
        String configUrl = AppConfig.serverUrl + "/service/v1/app?appCode=" + Uri.encode(appCode);
        WindowManager windowManager = activity.getWindowManager();
        RelativeLayout overlay = new RelativeLayout(activity);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        overlay.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        windowManager.addView(overlay, overlayParams());
        Timer timer = new Timer();
        statusCode = 0;
        timer.schedule(new ProgressTickTask(bar), 0, 200);
        Handler handler = new TimeoutHandler(timer, windowManager, overlay, activity, configUrl, page);
        new LoadConfigTask(activity, configUrl, handler, timer, windowManager, overlay, page, appCode).execute(new Void[] { null });
    }

    /**
     * Downloads the app's APK with a bar at the bottom of the screen, then installs it; an app
     * already installed at this version is started instead.
     */
    public static void downloadAndInstall(Activity activity, String url, String packageName, String version) {
        try {
            int installed = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            if (String.valueOf(installed).equals(version)) {
                launchPackage(activity, packageName);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: download it
        }
        WindowManager windowManager = activity.getWindowManager();
        RelativeLayout overlay = new RelativeLayout(activity);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        overlay.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        windowManager.addView(overlay, overlayParams());
        new Thread(new DownloadUpdateRunnable(activity, url, bar, windowManager, overlay)).start();
    }

    private static WindowManager.LayoutParams overlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }

    // ================= location =================

    /**
     * Locates the phone once; options.success gets the position, options.error is called when
     * there is no fix. options.mode is passed on as the position's provider.
     */
    public static void getLocation(Activity activity, AppUi page, Scriptable scope, Map options) {
        Function success = WidgetUtil.getFunction(options, "success");
        Function error = WidgetUtil.getFunction(options, "error");
        String mode = WidgetUtil.getString(options, "mode");
        LocationClient client = new LocationClient(activity.getApplicationContext());
        client.registerLocationListener(new BaiduLocationListener(activity, success, mode, page, scope, error, client));
        client.start();
    }

    // ================= sharing and sign-in =================

    /**
     * Shares options.title, text (or the given text), imageUrl and url on the named platform (or
     * options.platform); success, error and cancel report the outcome.
     */
    public static void share(Scriptable scope, AppUi page, String platformName, String text, NativeObject options) {
        if (options == null) {
            options = new NativeObject();
        }
        Platform platform = platform(page, platformName != null ? platformName : WidgetUtil.getString(options, "platform"));
        platform.setPlatformActionListener(new ShareBasicListener(WidgetUtil.getFunction(options, "success"), page, scope,
                WidgetUtil.getFunction(options, "error"), WidgetUtil.getFunction(options, "cancel")));
        platform.share(shareParams(options, text));
    }

    /**
     * Shares on options.platform; success gets the name of the platform shared to.
     */
    public static void oneKeyShare(Scriptable scope, AppUi page, NativeObject options) {
        Platform platform = platform(page, WidgetUtil.getString(options, "platform"));
        platform.setPlatformActionListener(new ShareTokenListener(WidgetUtil.getFunction(options, "success"), page, scope,
                WidgetUtil.getFunction(options, "error"), WidgetUtil.getFunction(options, "cancel")));
        platform.share(shareParams(options, null));
    }

    /**
     * Follows options.account on options.platform.
     */
    public static void followFriend(Scriptable scope, AppUi page, NativeObject options) {
        Platform platform = platform(page, WidgetUtil.getString(options, "platform"));
        platform.setPlatformActionListener(new ShareCallbackListener(WidgetUtil.getFunction(options, "success"), page, scope,
                WidgetUtil.getFunction(options, "error"), WidgetUtil.getFunction(options, "cancel")));
        platform.followFriend(WidgetUtil.getString(options, "account"));
    }

    /**
     * Signs in with options.platform; success gets the user and a signature of the answer.
     */
    public static void authorize(Scriptable scope, AppUi page, NativeObject options) {
        Platform platform = platform(page, WidgetUtil.getString(options, "platform"));
        platform.setPlatformActionListener(new ShareUserInfoMapListener(WidgetUtil.getFunction(options, "success"), page, scope,
                WidgetUtil.getFunction(options, "error"), WidgetUtil.getFunction(options, "cancel")));
        platform.showUser(null);
    }

    public static void removeAuth(Scriptable scope, AppUi page, String platformName) {
        platform(page, platformName).removeAccount(true);
    }

    /**
     * Reads the signed-in user of options.platform; success gets the user.
     */
    public static void showUser(Scriptable scope, AppUi page, NativeObject options) {
        Platform platform = platform(page, WidgetUtil.getString(options, "platform"));
        platform.setPlatformActionListener(new ShareUserInfoListener(WidgetUtil.getFunction(options, "success"), page, scope,
                WidgetUtil.getFunction(options, "error"), WidgetUtil.getFunction(options, "cancel")));
        platform.showUser(null);
    }

    private static Platform platform(AppUi page, String name) {
        return ShareSDK.getPlatform(page.getContext(), name);
    }

    private static Platform.ShareParams shareParams(NativeObject options, String text) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("title", WidgetUtil.getString(options, "title"));
        values.put("text", text != null ? text : WidgetUtil.getString(options, "text"));
        values.put("imageUrl", WidgetUtil.getString(options, "imageUrl"));
        values.put("url", WidgetUtil.getString(options, "url"));
        return new Platform.ShareParams(values);
    }

    // ================= payment =================

    /**
     * True when the Alipay app is installed on the phone.
     */
    protected boolean checkAccountExists() {
        return isAppInstalled(this.activity, "com.eg.android.AlipayGphone");
    }

    /**
     * Pays the signed order billingData; the result is shown as a toast.
     */
    protected void pay(String accountIndex, String billingType, String billingData) {
        new Thread(new PayRunnable(this, billingData)).start();
    }
}

/*
 * Acts as the Rhino host object that script-driven pages call to navigate, show dialogs, track
 * widgets and hold per-page callback state. Navigation requests from loadUrl, openUrlWithParams,
 * loadPageReplace and reloadPage all reach loadLocation, which picks a local file, a bundled asset
 * or a background HTTP request. Those loaders end in startPageActivity, which starts TabView,
 * PageView or HtmlView for result, or they render in place when replaceContent is set. The static
 * currentInstance, the static imageLoader, the static AppConfig flags and the application's shared
 * lists are shared by every instance. Anything that navigates needs the Activity constructor,
 * since most methods dereference activity.
 */
package cn.brinelin.msm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinelin.msm.android.AboutActivity;
import cn.brinelin.msm.android.GuidePageActivity;
import cn.brinelin.msm.android.HtmlView;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import cn.brinelin.msm.application.AppSettings;
import cn.brinelin.msm.application.FileDownloadTab;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.ResourceLoadTask;
import cn.brinelin.msm.application.SettingActivity;
import cn.brinelin.msm.application.Uploader;
import cn.brinelin.msm.view.PageFragment;
import cn.fingersoft.imag.czyyhbs.R;
import cn.sharesdk.framework.ShareSDK;

import app.bridge.Bluetooth;
import app.diagnostic.ActivityResultHandler;
import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.FileDownloader;
import app.diagnostic.FileLogger;
import app.diagnostic.ImageLoaders;
import app.diagnostic.Logger;
import app.diagnostic.WidgetUtil;
import app.ui.tags.PageLoader;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import state.ImageLoader;
import util.StringUtils;
import io.XmlReader;
import display.DisplayOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Extending ScriptableObject lets Rhino expose instances to page scripts under the class name
 * returned by getClassName. The nested holder classes carry callback functions, runtimes and
 * settings between a script call and its later result.
 */
public class AppUi extends ScriptableObject {

    /**
     * Set to false when loadAppPackage starts. The first progress update flips it to true so the
     * bar is made visible once, and onLoadFinished clears it again.
     */
    boolean loading;
    /**
     * Reset to false at the start of each confirm. The blocking confirm returns whatever value it
     * holds once its nested message loop ends.
     */
    boolean confirmed;
    Exception lastError;
    /**
     * Holds the most recent RequestThread from loadRemotePage; each remote load replaces the
     * reference.
     */
    Thread requestThread;
    boolean visible;
    /**
     * The pending reset job of handleBackPress. It is cancelled before a new one is scheduled, so
     * only the latest press sets the 2000 ms window.
     */
    ExitResetTask exitTask;
    /**
     * Taken from Main rather than from this class, so openGuide's log lines appear under Main's
     * tag.
     */
    private static final String TAG = Main.class.getSimpleName();
    /**
     * Only the Activity constructor fills this. getContext falls back to context when it is null,
     * but navigation, dialogs and result codes all go through activity directly.
     */
    protected Activity activity;
    protected org.mozilla.javascript.Context pageListener;
    protected Context context;
    private String baseUrl;
    private AppUi parentPage;
    private AppUi childPage;
    private MenuConfig pageData;
    private WebPage viewBuilder; // PageView使用的视图配置
    private boolean inActivity;
    /**
     * Registered components, looked up by id here or scanned by name in findWidgetByName and
     * findWidgetsByName.
     */
    private Map<String, UiComponent> widgets = new HashMap<String, UiComponent>();
    /**
     * RadioWidget lists keyed by pattern; addListener creates each list the first time its pattern
     * is used.
     */
    private Map<String, List<RadioWidget>> listeners = new HashMap<String, List<RadioWidget>>();
    /**
     * Bitmaps handed in by addBitmap for recycleBitmaps. Entries are never removed, so the list
     * grows for the life of the page.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * When true and the page is not inside its own activity, the file and asset loaders render the
     * new XML into the current activity instead of starting one. They then reset the flag to
     * false.
     */
    private boolean replaceContent = false;
    private String appUrl;
    private String lastUrl;
    private PageFragment fragment;
    private List<LifecycleComponent> pageCallbacks = new ArrayList<LifecycleComponent>();
    private FormWidget menuHolder;
    private List<TransformState> pageStates = new ArrayList<TransformState>();
    private List<WebView> webViews = new ArrayList<WebView>();
    private PointerState pointerState;
    private boolean fullscreen;
    /**
     * Static, so every instance shares one loader. Each call of the Activity constructor builds a
     * new one and replaces it for all instances.
     */
    public static ImageLoader imageLoader;
    /**
     * One Timer per instance. Its background thread runs ExitResetTask for handleBackPress.
     */
    Timer exitTimer = new Timer();
    private WindowManager windowManager;
    /**
     * True between a first back press and the reset 2000 ms later. It is written both from the UI
     * thread and from the Timer thread.
     */
    private Boolean backPressedOnce = false;
    private String pageName;
    private PageHolder pageHolder;
    private CallbackWrapper fragmentHolder;
    private String pendingData;
    private RequestState eventHolder;
    private CallbackHolder callbackHolder;
    private Bluetooth scrollState;
    private DownloadState downloadState;
    private ScriptState listState;
    private CallbackPair callbackState;
    /**
     * Form data for the next load. loadUrl only logs it, and startPageActivity sends it as the
     * format extra when no response entity gives one. It is cleared once a replacing load finishes
     * this activity.
     */
    private String postData;
    private List<AsyncTask> asyncTasks = new ArrayList<AsyncTask>();
    private List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
    private String currentXml;
    /**
     * The instance that getCurrent returns. loadAssetPage, loadFilePage, alert and the blocking
     * confirm take their Activity from it rather than from this.
     */
    public static AppUi currentInstance;
    private String animation;// 转场动画
    private String pageXml;
    /**
     * Filled by parseQueryParams from every URL passed through the loaders. It is never cleared
     * here, so a later URL overwrites only the names it repeats.
     */
    private Map<String, String> queryParams = new HashMap<String, String>();
    private TransformState lastPageState;

    /**
     * Builds the shared image loader right away. activity must be assigned first, because
     * initImageLoader reads it through getContext.
     */
    public AppUi(Activity activity, org.mozilla.javascript.Context pageListener) {
        this.activity = activity;
        this.pageListener = pageListener;
        initImageLoader();
    }

    /**
     * Leaves activity null and does not create the image loader. Methods that use activity or
     * imageLoader therefore need an instance made with the other constructor.
     */
    public AppUi(Context activity, org.mozilla.javascript.Context pageListener) {
        this.context = activity;
        this.pageListener = pageListener;
    }

    /**
     * Uses the application context so the shared loader does not keep an Activity reachable.
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory.
     */
    public void initImageLoader() {
        imageLoader = ImageLoaders.create(getContext().getApplicationContext());
        imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
        imageLoader.setDisplayOptions(DisplayOptions.forContext(getContext()).scale(3));
    }

    public void setInActivity(boolean inActivity) {
        this.inActivity = inActivity;
    }

    public static AppUi getCurrent() {
        return currentInstance;
    }

    public static void setCurrent(AppUi currentInstance) {
        AppUi.currentInstance = currentInstance;
    }

    public AppUi getParentPage() {
        return parentPage;
    }

    /**
     * Keeps both directions of the link in step. A non-null parent gets this page as its child,
     * and passing null clears the child link of the parent being dropped.
     */
    public void setParentPage(AppUi parentPage) {
        if(parentPage != null){
            parentPage.setChildPage(this);
        }else if(this.parentPage != null){
            this.parentPage.setChildPage(null);
        }

        this.parentPage = parentPage;
    }

    public AppUi getChildPage() {
        return childPage;
    }

    public void setChildPage(AppUi childPage) {
        this.childPage = childPage;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * An Activity is also a Context, so the activity wins when both are set.
     */
    public Context getContext() {
        return activity != null ? activity : context;
    }

    public org.mozilla.javascript.Context getPageListener() {
        return pageListener;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPageXml() {
        return pageXml;
    }

    public void setPageXml(String pageXml) {
        this.pageXml = pageXml;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public boolean isInActivity() {
        return inActivity;
    }

    public WebPage getViewBuilder() {
        return viewBuilder;
    }

    public void setViewBuilder(WebPage viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public MenuConfig getPageData() {
        return pageData;
    }

    public void setPageData(MenuConfig pageData) {
        this.pageData = pageData;
    }

    /**
     * Both 'tabs' and 'imag' must match, so every tabs match is also an image match. Callers test
     * isTabsUrl first for that reason.
     */
    public static boolean isTabsUrl(String url) {
        return !StringUtils.isEmpty(url) && DisplayUtils.hasPattern(url, "tabs") && isImageUrl(url);
    }

    /**
     * Empty or null input gives false before DisplayUtils.hasPattern is called; the same holds for
     * isHtmlUrl.
     */
    public static boolean isImageUrl(String url) {
        return !StringUtils.isEmpty(url) && DisplayUtils.hasPattern(url, "imag");
    }

    public static boolean isHtmlUrl(String url) {
        return !StringUtils.isEmpty(url) && DisplayUtils.hasPattern(url, "html");
    }

    /**
     * Builds the page from pageXml through PageLoader. Any exception is printed and dropped, so
     * callers get no sign that rendering failed.
     */
    public void renderPage() {
        try {
            PageLoader loader = new PageLoader();
            loader.loadPage(this, pageXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * postData is only logged here; it reaches the next page as the format extra in
     * startPageActivity. Passing stack true keeps the current page under the new one.
     */
    public void loadUrl(String url) {
        String params = postData;
        // URI.create throws IllegalArgumentException for a URL it cannot parse, such as one with
        // an unescaped space. That exception escapes before any loading starts.
        parseQueryParams(url);
        if (StringUtils.isNotEmpty(params)) {
            Log.i("result", params);
        }
        loadLocation(url, null, true);
    }

    public void loadUrlAnimated(String url, String animation) {
        String params = postData;
        parseQueryParams(url);
        if (StringUtils.isNotEmpty(params)) {
            Log.i("result", params);
        }
        loadLocation(url, animation, true);
    }

    /**
     * Reads target and animation from the script map. '_self' replaces the current page, and
     * '_browser' hands the URL to whatever app handles ACTION_VIEW. Any other value, a missing one
     * included, opens the page on top of the current one.
     */
    public void openUrlWithParams(String url, Map params) {
        parseQueryParams(url);
        String target = WidgetUtil.getString(params, "target");
        String animation = WidgetUtil.getString(params, "animation");
        if ("_self".equals(target)) {
            loadPageReplaceAnimated(url, animation);
        } else if ("_browser".equals(target)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            loadUrlAnimated(url, animation);
        }
    }

    /**
     * Stack false makes startPageActivity finish this activity after starting the new page, so
     * back does not return here.
     */
    public void loadPageReplace(String url) {
        loadLocation(url, null, false);
    }

    public void loadPageReplaceAnimated(String url, String animation) {
        loadLocation(url, animation, false);
    }

    private void loadLocation(String url, String animation, boolean stack) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Repeats the parse done by the public callers. The values are the same, so the map
        // entries are simply overwritten.
        parseQueryParams(url);
        String address = FileDownloader.resolveUrl(getBaseUrl(), url);
        if ((url.startsWith("file://") || AppConfig.autoLogin)
                && !(address.startsWith("http://") || address.startsWith("https://"))) {
            boolean exists = loadFilePage(url, animation, stack);
            // loadFilePage returns false only when every lookup failed, and that is the one case
            // in which the asset copy is tried.
            if (!exists) {
                loadAssetPage(url, stack);
            }
        } else if (address.startsWith("http://") || address.startsWith("https://")) {
            loadRemotePage(url, animation, stack);
        } else {
            loadFilePage(url, animation, stack);
        }
    }

    /**
     * Reads the page from the APK assets and drops the query string. With no animation parameter
     * here, startPageActivity receives the animation field and pageName.
     */
    private void loadAssetPage(String url, boolean stack) {
        InputStream stream = null;
        String xml = null;
        String path = url;
        if (url.contains("?")) {
            String[] params = url.split("[?]");
            if (params.length == 1) {
                path = params[0];
            } else {
                path = params[0];
            }
        }
        try {

            String address = path.startsWith("file://") ? "developerxml/" + path.replace("file://", "")
                    : FileDownloader.resolveUrl(getBaseUrl(), path.replace("file://", ""));
            // Assets come from the current instance's Activity. If that is not set, this throws
            // and the error is only printed.
            stream = getCurrent().getActivity().getAssets().open(address);
            xml = XmlReader.read(stream);
            // In-place rendering: attachToApp renders and returns this same instance, then the new
            // address and XML are stored. The view builder's view becomes the activity's content,
            // and the flag is cleared so the next load starts an activity again.
            if (replaceContent && !this.inActivity) {
                try {
                    AppUi page = this.attachToApp();
                    page.setBaseUrl(address);
                    page.setPageXml(xml);
                    View view = page.getViewBuilder().getView();
                    activity.setContentView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                replaceContent = false;
            } else {
                startPageActivity(address, xml, animation, stack, null, pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the asset stream is released whether reading or rendering
            // failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks for the page on storage and in assets, trying five locations in turn and stopping at
     * the first that opens. The query part is kept and passed to startPageActivity as the
     * parameter extra. It returns whether a stream was opened, and returns true for an empty URL
     * or when an exception escapes the lookup chain.
     */
    private boolean loadFilePage(String url, String animation, boolean stack) {
        boolean exists = false;
        InputStream stream = null;
        String address = null;
        String xml = null;
        String query = null;
        if (StringUtils.isNotEmpty(url)) {
            String path = url;
            // Unlike the asset loader, this keeps the text after the first '?': 'list.xml?page=2'
            // gives path 'list.xml' and query 'page=2'.
            if (url.contains("?")) {
                String[] params = url.split("[?]");
                if (params.length == 1) {
                    path = params[0];
                } else {
                    path = params[0];
                    query = params[1];
                }
            }
            try {
                address = path.startsWith("file://") ? AppHelper.getResDir(activity) + path.replace("file://", "")
                        : FileDownloader.resolveUrl(getBaseUrl(), path.replace("file://", ""));
                try {
                    stream = new FileInputStream(address); // 检查存储卡目录
                    exists = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getBaseUrl().startsWith("file://")) {
                        String[] chunks = getBaseUrl().replace("file://", "").split("/");
                        if (chunks.length > 1) {
                            String parent = AppHelper.getResDir(activity);
                            for (int i = 0; i < chunks.length - 1; i++) {
                                parent += "/" + chunks[i];
                            }
                            address = parent + "/" + path;
                        } else {
                            address = AppHelper.getResDir(activity) + path;
                        }
                    }
                    try {
                        stream = new FileInputStream(address);
                        exists = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        address = path.startsWith("file://") ? "xml/" + path.replace("file://", "") : "xml/" + path; // 检查assets/xml目录
                        // Third and fourth tries: the 'xml/' name is opened as a relative file
                        // first, then from assets through the current instance's Activity.
                        try {
                            stream = new FileInputStream(address);
                            exists = true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {
                                stream = getCurrent().getActivity().getAssets().open(address);
                                exists = true;
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                // Last try: the path resolved against baseUrl with the scheme
                                // stripped. If this also fails, exists stays false, the read below
                                // gets a null stream, and whatever that throws is printed.
                                address = FileDownloader.resolveUrl(getBaseUrl(), path.replace("file://", ""));
                                try {
                                    stream = new FileInputStream(address);
                                    exists = true;
                                } catch (Exception ex3) {
                                    ex3.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Reporting true here means loadLocation does not go on to the asset loader.
                e.printStackTrace();
                return true;
            }
            try {
                xml = XmlReader.read(stream);
                // Same in-place rendering as the asset loader. Otherwise a new activity is started
                // with the address that finally opened.
                if (replaceContent && !this.isInActivity()) {
                    AppUi page = attachToApp();
                    page.setBaseUrl(address);
                    page.setPageXml(xml);
                    try {
                        View view = page.getViewBuilder().getView();
                        activity.setContentView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    replaceContent = false;
                } else {
                    startPageActivity(address, xml, animation, stack, null, query);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return exists;
        }
        return true;
    }

    /**
     * Shows a cancelable, transparent progress dialog and hands the fetch to a RequestThread. The
     * thread gets the dialog, the address resolved against baseUrl, and an ErrorHandler for
     * failures.
     */
    private void loadRemotePage(String url, String animation, boolean stack) {
        Dialog dialog = new CancelableDialog(this, activity, R.style.ProgressDialog_Theme);
        dialog.setContentView(R.layout.trans_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is alive. It is registered with the
        // application in every case, so it can be dismissed from elsewhere.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        ((MSMApplication) activity.getApplication()).getDialogs().add(dialog);
        String address = FileDownloader.resolveUrl(baseUrl, url);
        ErrorHandler handler = new ErrorHandler(this, dialog, address);
        // The thread starts at once, so this method returns before the page arrives.
        requestThread = new RequestThread(this, address, dialog, animation, stack, handler);
        requestThread.start();
    }

    /**
     * Registers the activity with the application, then renders from the current fields. The three
     * setters pass each field back to itself, so only the registration and renderPage change
     * anything. The same instance is returned.
     */
    private AppUi attachToApp() {
        ((MSMApplication) activity.getApplication()).addActivity(activity);
        setBaseUrl(baseUrl);
        setPageXml(pageXml);
        setPageName(pageName);
        renderPage();
        return this; // 返回到当前的实例
    }

    /**
     * Reloads baseUrl with stack false, so the current activity is finished once the new one
     * starts.
     */
    public void reloadPage() {
        String params = postData;
        if (StringUtils.isNotEmpty(params)) {
            Log.i("result", params);
        }
        // With post data and no query already on baseUrl, the data is first parsed as a query and
        // form-encoded. If that encoding throws, the error is printed and no reload happens.
        // URI.create throws IllegalArgumentException for text it cannot parse.
        if (StringUtils.isNotEmpty(postData) && !baseUrl.contains("?")) {
            List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(baseUrl + "?" + params), "UTF-8");
            try {
                new UrlEncodedFormEntity(pairs);
                loadLocation(baseUrl, null, false);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            loadLocation(baseUrl, null, false);
        }
    }

    /**
     * Dismisses every progress dialog the application tracks, then closes pages. A size of zero or
     * more finishes this activity with result code 40 and a closePageSize extra for the activity
     * below to read. A negative size counts back from the top of ActivityStack: with 5 activities
     * and size -1 the index is 5 - 1 - 1 = 3, the one just below the top, and that activity is
     * finished directly.
     */
    public void closePages(Integer size) {
        List<ProgressDialog> dialogs = ((MSMApplication) getContext().getApplicationContext()).getProgressDialogs();
        // Each dismiss is guarded because a dialog whose window is already gone can throw. One
        // failure does not stop the rest.
        for (ProgressDialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialogs.clear();
        if (!activity.isFinishing()) {
            // size is an Integer, so a null value unboxes and throws here.
            if (size >= 0) {
                Intent intent = activity.getIntent();
                intent.putExtra("closePageSize", size);
                activity.setResult(40, intent);
                activity.finish();
                applyExitAnimation(activity);
            } else {
                List<Activity> activities = ActivityStack.activities;
                for (int i = 0; i < activities.size(); i++) {
                    Log.i("this", activities.get(i).toString());
                }
                // Valid negative sizes run from 1 - count to -1. Anything lower gives a negative
                // index, and get throws.
                int index = activities.size() + size - 1;// 通过索引值关闭指定页面
                Activity act = activities.get(index);
                Log.i("this", act.toString());
                act.finish();
                AppUi.this.applyExitAnimation(act);
            }
        }
    }

    /**
     * Finishes this page with result code 30 and the script in the 'parent_callback_script' extra.
     * An empty or null script does nothing, so the page stays open.
     */
    public void returnToParent(String script) {
        Intent intent = activity.getIntent();
        if (StringUtils.isNotEmpty(script)) {
            intent.putExtra("parent_callback_script", script);
            activity.setResult(30, intent);
            if (!activity.isFinishing()) {
                activity.finish();
                applyExitAnimation(activity);
            }
        }
    }

    /**
     * Works like closePages but always finishes this activity. Both size branches put the same
     * closePageSize and callbackfunction extras and result code 50, so zero and negative sizes are
     * passed on unchanged. Dialog dismiss errors are not caught here.
     */
    public void closePagesWithCallback(Integer size, String script) {
        List<ProgressDialog> dialogs = ((MSMApplication) getContext().getApplicationContext()).getProgressDialogs();
        for (ProgressDialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        if (!activity.isFinishing()) {
            if (size > 0) {
                Intent intent = activity.getIntent();
                intent.putExtra("closePageSize", size);
                intent.putExtra("callbackfunction", script);
                activity.setResult(50, intent);
                activity.finish();
            } else {
                Intent intent = activity.getIntent();
                intent.putExtra("closePageSize", size);
                intent.putExtra("callbackfunction", script);
                activity.setResult(50, intent);
                activity.finish();
            }
            // Runs once after either branch, right after finish, which is when
            // overridePendingTransition takes effect.
            applyExitAnimation(activity);
        }
    }

    /**
     * Plays the closing half of the transition named by the animation field, matched without
     * regard to case; the names mirror those in startPageActivity. A null, empty or unknown name
     * leaves the system's default transition. Call it right after finishing the given activity.
     */
    public void applyExitAnimation(Activity activity) {
        if (StringUtils.isNotEmpty(animation)) {
            if (animation.equalsIgnoreCase("fade-in-out")) {
                activity.overridePendingTransition(R.anim.hold, R.anim.finish_fade);
            } else if (animation.equalsIgnoreCase("down-to-up")) {
                activity.overridePendingTransition(R.anim.push_up_out, R.anim.finish_push_up_in);
            } else if (animation.equalsIgnoreCase("right-to-left")) {
                activity.overridePendingTransition(R.anim.push_left_out, R.anim.finish_push_left_in);
            } else if (animation.equalsIgnoreCase("move-to-left")) {
                activity.overridePendingTransition(R.anim.finish_push_left_move, R.anim.finish_push_left_in);
            } else if (animation.equalsIgnoreCase("zoom-forward")) {
                activity.overridePendingTransition(R.anim.finish_my_alpha_action, R.anim.finish_my_scale_action);
            } else if (animation.equalsIgnoreCase("zoom-out")) {
                activity.overridePendingTransition(R.anim.finish_zoom_exit, R.anim.finish_zoom_enter);
            }
        }
    }

    /**
     * Returns to the page named 'home', and only when level is false. The filtered stack is
     * searched from the bottom, and the first PageView or TabView whose view builder is named
     * 'home' is taken. If no page has that name, nothing happens.
     */
    public void backToHome(boolean level, String script) {
        if (!level) {
            // The download path setting serves as the home URL when a home page has to be loaded
            // rather than unwound to.
            String home = AppSettings.getInstance().getDownloadPath();
            AppUi home0 = null;
            int pageIdx = 0;
            boolean found = false;
            List<Activity> activities = filterPages(ActivityStack.activities);
            for (int i = 0; i < activities.size(); i++) {
                Activity act = activities.get(i);
                if (act instanceof PageView) {
                    home0 = ((PageView) act).getPageContext();
                    if ("home".equals(home0.getViewBuilder().getPageName())) {
                        pageIdx = i;
                        found = true;
                        break;
                    }
                } else if (act instanceof TabView) {
                    TabView view = (TabView) act;
                    home0 = view.getCurrentPage();
                    if ("home".equals(home0.getViewBuilder().getPageName())) {
                        pageIdx = i;
                        found = true;
                        break;
                    }
                }
            }
            // 未找到首页时不做处理
            if (!found) {
                home0 = null;
            }
            if (home0 != null) {
                WebPage viewBuilder = home0.getViewBuilder();
                if (viewBuilder != null) {
                    if (!"home".equals(viewBuilder.getPageName()) && activities.size() - pageIdx < 2) {
                        if (StringUtils.isNotEmpty(home)) {// 仅当home路径不为空时才跳转到指定页面
                            if (AppConfig.autoLogin) {
                                home0.setBaseUrl("");
                            }
                            loadPageReplaceAnimated(home, null);
                            // 设置离开回调
                            activity.setResult(10);
                        }
                    } else {
                        // With a script, this activity finishes with result code 50 and
                        // closePageSize = count - pageIdx - 2; five pages with home at index 1
                        // give 2. When that value is negative, only the exit animation runs.
                        if (script != null) {
                            if (!activity.isFinishing()) {
                                if ((activities.size() - pageIdx - 2) >= 0) {
                                    Intent intent = activity.getIntent();
                                    intent.putExtra("closePageSize", activities.size() - pageIdx - 2);
                                    intent.putExtra("callbackfunction", script);
                                    activity.setResult(50, intent);
                                    activity.finish();
                                }
                                applyExitAnimation(activity);
                            }
                        } else {
                            // Without a script, every page above home is finished from the top
                            // down. Five pages with home at index 1 finish indices 4, 3 and 2,
                            // leaving home on top.
                            for (int i = activities.size() - 1; i > pageIdx; i--) {
                                activities.get(i).finish();
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Keeps only TabView and PageView activities, dropping any PageView whose page is named
     * 'develop'. Order is kept, so the indices used by backToHome refer to this list, not to
     * ActivityStack.
     */
    private List<Activity> filterPages(List<Activity> acts) {
        List<Activity> pages = new ArrayList<Activity>();
        for (int i = 0; i < acts.size(); i++) {
            Activity act = acts.get(i);
            if (act instanceof PageView || act instanceof TabView) {
                if (act instanceof PageView) {
                    String id = ((PageView) act).getPageContext().getViewBuilder().getPageName();
                    if (!"develop".equals(id)) {
                        pages.add(act);
                    }
                } else {
                    pages.add(act);
                }
            }
        }
        return pages;
    }

    /**
     * Replaces the current page with url and sets result code 10 on this activity. An empty URL
     * does nothing.
     */
    public void backToUrl(String url) {
        if (StringUtils.isNotEmpty(url)) {
            loadPageReplaceAnimated(url, null);
            // 设置离开回调
            activity.setResult(10);
        }
    }

    /**
     * Shows the raw page XML in an editable field inside a plain dialog. The field's text is never
     * read back, so edits change nothing.
     */
    public void showSource() {
        final EditText editText = new EditText(activity);
        editText.setText(pageXml);
        editText.setTextSize(12);
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("查看源码");
        dialog.setContentView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * Copies the settings asset and starts the settings screen.
     */
    public void openSettings() {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        try {
            // If the settings XML cannot be loaded, the error is only printed and the settings
            // screen still starts.
            DisplayUtils.loadXml(getActivity(), "setting.xml", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }

    public void openAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A guide.xml in the resource directory takes precedence over the bundled asset.
     * GuidePageActivity is started for result, with request code 1 and inJSFunc true, only when
     * some non-empty XML was read. Read errors are logged and leave xml null.
     */
    public void openGuide() {
        String xml = null;
        String path = AppHelper.getResDir(activity) + "guide.xml";
        File file = new File(path);
        if (file.exists()) {
            try {
                xml = XmlReader.read(new FileInputStream(path));
            } catch (FileNotFoundException e) {
                Log.i(TAG, "FileNotFoundException：File " + path + " not found.");
            } catch (IOException e) {
                Log.i(TAG, "IOException File " + path + " read error.");
            }
        } else {
            try {
                xml = XmlReader.read(activity.getAssets().open("guide.xml"));
            } catch (FileNotFoundException e) {
                Log.i(TAG, "FileNotFoundException：File guide.xml not found.");
            } catch (IOException e) {
                Log.i(TAG, "IOException File guide.xml read error.");
            }
        }
        if (StringUtils.isNotEmpty(xml)) {
            Intent intent = new Intent();
            intent.setClass(activity, GuidePageActivity.class);
            intent.putExtra("guideXml", xml);
            intent.putExtra("inJSFunc", true);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Starts the page activity for result with request code 1. The class is chosen from the XML
     * text, not the address, and tabs is tested before image because every tabs match also matches
     * image. When no pattern matches, no class is set on the intent.
     */
    public void startPageActivity(String address, String xml, String animation, boolean stack, HttpEntity response,
            String data) {
        Intent intent = new Intent();
        if (isTabsUrl(xml)) {
            intent.setClass(activity, TabView.class);
        } else if (isImageUrl(xml)) {
            intent.setClass(activity, PageView.class);
        } else if (isHtmlUrl(xml)) {
            intent.setClass(activity, HtmlView.class);
        }
        Bundle bundle = new Bundle();
        String param = "";
        // With a response entity, its form-encoded body is re-encoded as the format extra and
        // logged after the address: a body of 'a=1&b=2' logs 'address?a=1&b=2'. Without an entity,
        // or when it yields nothing, postData is used.
        if (response != null) {
            try {
                param = URLEncodedUtils.format(URLEncodedUtils.parse(response), "UTF-8");
                FileLogger.logWithTag("[URL]", address + "?" + param);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            FileLogger.logWithTag("[URL]", address);
        }
        FileLogger.logForObject(this, xml);
        bundle.putString("url", address);
        bundle.putString("xml", xml);
        bundle.putString("animation", animation);
        if (StringUtils.isEmpty(param) && StringUtils.isNotEmpty(postData)) {
            param = postData;
        }
        // The parameter extra is added only for non-empty data. loadFilePage passes the URL's
        // query and loadAssetPage the page name.
        if (StringUtils.isNotEmpty(data)) {
            bundle.putString("parameter", data);
        }
        bundle.putString("format", param);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
        // Each name picks the opening half of the transition that applyExitAnimation later
        // reverses. The call must follow startActivityForResult directly to take effect.
        if (StringUtils.isNotEmpty(animation)) {
            if (animation.equalsIgnoreCase("fade-in-out")) {
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
            } else if (animation.equalsIgnoreCase("down-to-up")) {
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (animation.equalsIgnoreCase("right-to-left")) {
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (animation.equalsIgnoreCase("move-to-left")) {
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_move);
            } else if (animation.equalsIgnoreCase("zoom-forward")) {
                activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            } else if (animation.equalsIgnoreCase("zoom-out")) {
                activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        // For a replacing load, this activity is finished and postData cleared, so this instance
        // does not send the same post data again.
        if (!stack) {
            activity.finish();
            postData = null;
        }
    }

    public FormWidget getMenuHolder() {
        return menuHolder;
    }

    public void setMenuHolder(FormWidget menuHolder) {
        this.menuHolder = menuHolder;
    }

    public boolean hasWidget(String key) {
        return getWidget(key) != null;
    }

    // 根据ID数值获得对应的Widget对象
    public UiComponent getWidget(String key) {
        // Returns null for an unknown id, which is the case hasWidget tests for.
        return widgets.get(key);
    }

    // 注册Widget对象
    public void addWidget(UiComponent component) {
        // Components without an id are skipped, and an existing entry with the same id is
        // replaced.
        if (StringUtils.isNotEmpty(component.getId())) {
            widgets.put(component.getId(), component);
        }
    }

    /**
     * Removes by the component's id, so a different component registered under the same id is
     * removed as well.
     */
    public void removeWidget(UiComponent component) {
        if (StringUtils.isNotEmpty(component.getId())) {
            Log.i("id", component.getId());
            widgets.remove(component.getId());
        }
    }

    public Map<String, List<RadioWidget>> getListeners() {
        return listeners;
    }

    /**
     * Blank patterns are ignored. The same widget can be added to a pattern more than once and is
     * then kept twice.
     */
    public void addListener(RadioWidget widget, String pattern) {
        if (StringUtils.isNotBlank(pattern)) {
            List<RadioWidget> children = listeners.get(pattern);
            if (children == null) {
                children = new ArrayList<RadioWidget>();
                listeners.put(pattern, children);
            }
            children.add(widget);
        }
    }

    // 根据ID命名获得对应的Widget对象
    public UiComponent findWidgetByName(String name) {
        // Scans all registered components. HashMap order is unspecified, so when several share a
        // name any one of them may be returned; findWidgetsByName returns all of them.
        if (StringUtils.isEmpty(name))
            return null;
        for (UiComponent component : widgets.values()) {
            if (name.equals(component.getName())) {
                return component;
            }
        }
        return null;
    }

    /**
     * Returns an empty list, never null, for a blank name or when nothing matches.
     */
    public List<UiComponent> findWidgetsByName(String name) {
        List<UiComponent> list = new ArrayList<UiComponent>();
        if (StringUtils.isEmpty(name))
            return list;
        for (UiComponent component : widgets.values()) {
            if (name.equals(component.getName())) {
                list.add(component);
            }
        }
        return list;
    }

    // 根据ID数值删除对应的组件对象
    public void removeWidgetById(String id) {
        // The id-based counterpart of removeWidget; an unknown id is a no-op.
        if (hasWidget(id)) {
            Log.i("widgetid", id);
            widgets.remove(id);
        }
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    /**
     * Null and already recycled bitmaps are skipped, so calling this twice is harmless. The list
     * itself keeps its entries.
     */
    public void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Switches to another app package. The current app name and offline flag are saved under the
     * 'appcode' preferences as a restore point, and the new code is made current. PageLoadTask
     * then downloads packageName resolved against server while a progress strip sits over the
     * window. If loading fails, onLoadFinished restores the saved values, with 'default' as the
     * channel.
     */
    public void loadAppPackage(String server, String packageName, String appName, String appCode) {
        SharedPreferences prefs = activity.getSharedPreferences("appcode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appcode", AppConfig.appName);
        editor.putString("appname", "default");
        editor.putBoolean("appoffline", AppConfig.autoLogin);
        editor.commit();
        AppConfig.appName = appCode;
        setCurrentXml(appName);
        loading = false;
        ((MSMApplication) activity.getApplication()).setChannel(appName);
        // A non-empty server is resolved against baseUrl, while an empty one is passed through as
        // is. An empty prefix later makes onLoadFinished open the package from local storage.
        String prefix = StringUtils.isNotEmpty(server) ? FileDownloader.resolveUrl(baseUrl, server) : server;
        String remote = FileDownloader.resolveUrl(prefix, packageName);
        // appName becomes the task's xmlPath and appCode its cachePath. startAppActivity later
        // puts them back under 'appname' and 'appcode'.
        PageLoadTask task = new PageLoadTask(activity, prefix, appName, appCode);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ProgressBar progressBar = new CancelProgressBar(this, activity, null,
                android.R.attr.progressBarStyleHorizontal, task);
        progressBar.setVisibility(View.VISIBLE);
        // Progress values are read as percentages from 0 to 100.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setFocusable(true);
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progaressbar));
        int height = DisplayUtils.dipToPx(activity, 20);
        layout.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
        TextView textView = new TextView(activity);
        textView.setVisibility(View.VISIBLE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText("正在加载系统资源...");
        layout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The progress strip is added straight to the window manager as a 20 dp bar pinned to the
        // bottom. It must be removed through the same windowManager, which onLoadFinished does.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.format = PixelFormat.RGBA_8888;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        windowManager = activity.getWindowManager();
        windowManager.addView(layout, params);
        task.setProgressBar(progressBar);
        task.setLayout(layout);
        // The single argument is the package address, which doInBackground passes to
        // loadResources.
        task.execute(new String[] { remote });
    }

    /**
     * Download task for loadAppPackage. The three framework hooks forward to loadResources,
     * updateProgress and onLoadFinished, and the bar and overlay layout are injected by setters
     * before execute.
     */
    class PageLoadTask extends ResourceLoadTask {
        private ProgressBar progressBar;
        private RelativeLayout layout;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadResources((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadFinished((Boolean) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

        /**
         * xmlPath and cachePath are inherited fields. The resAddress passed to the parent is what
         * onLoadFinished later tests.
         */
        public PageLoadTask(Context activity, String resAddress, String xmlPath, String cachePath) {
            super(activity, resAddress);
            this.xmlPath = xmlPath;
            this.cachePath = cachePath;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }

        /**
         * The first update after loading was reset makes the bar visible and sets the flag, and
         * every update then shows the first value. At least one value is required, and progressBar
         * must have been set.
         */
        protected void updateProgress(Integer... progress) {
            if (!AppUi.this.loading) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                AppUi.this.loading = true;
            }
            progressBar.setProgress((Integer) progress[0]);
        }

        @Override
        protected void onLoadFinished(Boolean success) {
            // Success with a server address turns offline mode off and lets the parent finish.
            // Success without one turns it on and opens index.xml from the resource directory.
            // Failure restores the app name, offline flag and channel saved by loadAppPackage.
            if (success) {
                if (StringUtils.isNotEmpty(resAddress)) {
                    AppConfig.autoLogin = false;
                    super.onLoadFinished(success);
                } else {
                    AppConfig.autoLogin = true;
                    AppUi.this.loadLocalOrAssetsApp("index.xml", xmlPath, cachePath);
                }
            } else {
                SharedPreferences prefs = AppUi.this.activity.getSharedPreferences("appcode", Context.MODE_PRIVATE);
                String appcode = prefs.getString("appcode", "");
                String appname = prefs.getString("appname", "");
                boolean autoLogin = prefs.getBoolean("appoffline", false);
                AppConfig.appName = appcode;
                AppConfig.autoLogin = autoLogin;
                ((MSMApplication) AppUi.this.activity.getApplication()).setChannel(appname);
            }
            // Runs on every outcome, so the overlay added in loadAppPackage never outlives the
            // task.
            AppUi.this.loading = false;
            AppUi.this.windowManager.removeView(layout);
        }

        @Override
        protected Boolean loadResources(String... resAddress) {
            Boolean success = false;
            try {
                success = super.loadResources(resAddress);
            } catch (Exception e) {
                // The overlay is left for onLoadFinished to remove on the UI thread.
                e.printStackTrace();
            }
            return success;
        }
    }

    /**
     * Shows a modal alert and blocks the calling thread in a nested message loop. Text of the form
     * 'Title|Body', with exactly one bar, sets both title and message. Any other text, such as
     * 'a|b|c' with three parts, is shown whole under the default title. The dialog is built on the
     * current instance's Activity.
     */
    public void alert(String message) {
        final Activity activity = AppUi.getCurrent().getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] chunks = message.split("\\|");
        if (chunks.length == 2) {
            builder.setTitle(chunks[0]);
            builder.setMessage(chunks[1]);
        } else {
            builder.setTitle("提示");
            builder.setMessage(message);
        }
        final ThrowingHandler handler = new ThrowingHandler(this);
        builder.setPositiveButton("确定", new CancelClickListener(this, handler));
        builder.show();
        // Looper.loop runs a nested message loop on this thread, and this call resumes only when a
        // RuntimeException leaves the loop and is caught and dropped here. On a thread without a
        // Looper, loop throws at once, so alert returns immediately.
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e2) {
        }

    }

    /**
     * Blocking form: resets confirmed and shows the dialog with OK, No and dismiss listeners that
     * share one handler. It then waits in a nested message loop as alert does and returns
     * confirmed as it stands when the loop exits.
     */
    public boolean confirm(String message) {
        confirmed = false;
        final Activity activity = AppUi.getCurrent().getActivity();
        final ThrowingMessageHandler handler = new ThrowingMessageHandler(this);
        DialogInterface.OnClickListener okListener = new OkClickListener(this, handler);
        DialogInterface.OnClickListener noListener = new NoClickListener(this, handler);
        DialogInterface.OnCancelListener dismissListener = new DismissListener(this, handler);
        DisplayUtils.showConfirm(activity, message, okListener, noListener, dismissListener);
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e2) {
        }
        return confirmed;
    }

    /**
     * Callback form: the answer goes to success or error with the given runtime and args. The
     * method returns right after showing the dialog, with confirmed just reset to false, so its
     * return value does not carry the user's choice. Unlike the blocking form, it uses this
     * instance's activity and no dismiss listener.
     */
    public boolean confirm(String message, Function success, Function error, org.mozilla.javascript.Context runtime,
            Scriptable args) {
        confirmed = false;
        DialogInterface.OnClickListener okListener = new ConfirmDialogOkListener(this, success, runtime, args);
        DialogInterface.OnClickListener noListener = new DenyClickListener(this, error, runtime, args);
        DisplayUtils.showConfirm(activity, message, okListener, noListener, null);
        return confirmed;
    }

    public void hint(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tears down before the app leaves. ShareSDK errors are ignored, the in-memory image cache is
     * emptied, background mode is turned off and the application's preferences are cleared. Queued
     * downloads and uploads are dropped with their overlay views, the floating view is removed,
     * and an 'exitapp' broadcast goes out last for receivers to act on.
     */
    public void exit() {
        try {
            ShareSDK.stopSDK(this.getActivity());
        } catch (Exception e) {
        }
        imageLoader.clearMemoryCache();
        MSMApplication app = (MSMApplication) activity.getApplication();
        app.setBackgroundMode(false);
        SharedPreferences settings = app.getPrefs();
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
        WindowManager manager = app.getWindowManager();
        RelativeLayout floatLayout = app.getProgressLayout();
        List<String> downloadList = app.getTaskQueue();
        // Overlay removal runs only when work is queued. removeViewImmediate throws for a view
        // that is not attached, and that error is printed and ignored.
        if (downloadList.size() > 0) {
            try {
                FileDownloader.state = 4;
                downloadList.clear();
                manager.removeViewImmediate(floatLayout);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            WindowManager managerg = app.getFloatWindowManager();
            managerg.removeViewImmediate(app.getFloatingView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Uploader.UploadItem> uploadList = app.getSessionManager().getUploadList();
        if (uploadList.size() > 0) {
            try {
                uploadList.clear();
                manager.removeViewImmediate(app.getOverlayLayout());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString(
                "auto_location", "");// 获得自动定位值
        final Intent intent = new Intent();
        intent.setAction("exitapp");
        activity.sendBroadcast(intent);
    }

    /**
     * Deletes the attachment file named by "path" (absolute, or relative to the attachment
     * folder) and calls "complete" with whether the file was deleted.
     */
    public void deleteAttachment(Activity activity, AppUi page, Scriptable scope, NativeObject options) {
        String path = WidgetUtil.getString(options, "path");
        Function complete = WidgetUtil.getFunction(options, "complete");
        boolean deleted = false;
        if (StringUtils.isNotEmpty(path)) {
            // A leading slash means an absolute path; anything else is relative to the attachment
            // folder, so 'photos/a.jpg' becomes attachmentDir/photos/a.jpg. Only regular files are
            // deleted, so a folder or a missing file reports false.
            File file = path.startsWith("/") ? new File(path) : new File(AppHelper.getAttachmentDir(activity), path);
            deleted = file.isFile() && file.delete();
        }
        if (complete != null) {
            // complete also runs for an empty path, with false. scope serves as both the scope and
            // this for the call.
            complete.call(page.getPageListener(), scope, scope, new Object[] { deleted });
        }
    }

    /**
     * Opens the file browser for result with request code 8, but only once
     * ActivityResultHandler.isReady allows it. internal false browses the attachment folder, and
     * internal true browses the external storage root.
     */
    public void openFileDownload(boolean internal) {
        if (ActivityResultHandler.isReady(activity)) {
            if (!internal) {
                Intent intent = new Intent();
                intent.setClass(activity, FileDownloadTab.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", AppHelper.getAttachmentDir(activity));
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 8);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, FileDownloadTab.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", Environment.getExternalStorageDirectory().getAbsolutePath());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 8);
            }
        }
    }

    /**
     * Opens a downloaded app from the resource directory only, using prefix as the file name. On
     * success the XML goes to startAppActivity. If the file is missing or unreadable, the app
     * name, offline flag and channel saved by loadAppPackage are restored, as on a failed
     * download. An empty prefix does nothing.
     */
    private void loadLocalOrAssetsApp(String prefix, String xmlPath, String cachePath) {
        FileInputStream stream = null;
        String xml = null;
        String path = prefix;
        if (StringUtils.isNotEmpty(path)) {
            try {
                String address = AppHelper.getResDir(activity) + path;// 检查系统目录
                stream = new FileInputStream(address);

                xml = XmlReader.read(stream);
                // 调用新的函数动态打开页面
                startAppActivity(path, xml, "file", xmlPath, cachePath);
            } catch (Exception e) { // 文件不存在
                e.printStackTrace();
                SharedPreferences prefs = activity.getSharedPreferences("appcode", Context.MODE_PRIVATE);
                String appcode = prefs.getString("appcode", "");
                String appname = prefs.getString("appname", "");
                boolean autoLogin = prefs.getBoolean("appoffline", false);
                AppConfig.appName = appcode;
                AppConfig.autoLogin = autoLogin;
                ((MSMApplication) activity.getApplication()).setChannel(appname);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    /**
     * Starts the app's first page for result with request code 1, choosing the class from the XML
     * as startPageActivity does. The url extra is index.xml in the resource directory for the
     * 'file' protocol and 'xml/index.xml' otherwise. appcode and appname carry the values
     * loadAppPackage gave the task, and format is empty.
     */
    public void startAppActivity(String address, String xml, String protocol, String xmlPath, String cachePath) {
        Intent intent = new Intent();
        if (isTabsUrl(xml)) {
            intent.setClass(activity, TabView.class);
        } else if (isImageUrl(xml)) {
            intent.setClass(activity, PageView.class);
        } else if (isHtmlUrl(xml)) {
            intent.setClass(activity, HtmlView.class);
        }
        Bundle bundle = new Bundle();
        FileLogger.logForObject(this, xml);
        if ("file".equals(protocol)) {
            bundle.putString("url", AppHelper.getResDir(getContext()) + "index.xml");
        } else {
            bundle.putString("url", "xml/index.xml");
        }
        bundle.putString("xml", xml);
        bundle.putString("format", "");
        bundle.putString("appcode", cachePath);
        bundle.putString("appname", xmlPath);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The name under which Rhino exposes this class to scripts.
     */
    @Override
    public String getClassName() {
        return "Imag";
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setCallbackState(CallbackPair callbackState) {
        this.callbackState = callbackState;
    }

    public CallbackPair getCallbackState() {
        return callbackState;
    }

    public String getPendingData() {
        return pendingData;
    }

    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

    public void setListState(ScriptState listState) {
        this.listState = listState;
    }

    public ScriptState getListState() {
        return listState;
    }

    public CallbackWrapper getFragmentHolder() {
        return fragmentHolder;
    }

    public void setFragmentHolder(CallbackWrapper fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    public PageHolder getPageHolder() {
        return pageHolder;
    }

    public void setPageHolder(PageHolder pageHolder) {
        this.pageHolder = pageHolder;
    }

    public void setCurrentXml(String currentXml) {
        this.currentXml = currentXml;
    }

    public Bluetooth getScrollState() {
        return scrollState;
    }

    public void setScrollState(Bluetooth scrollState) {
        this.scrollState = scrollState;
    }

    public void addPageCallback(LifecycleComponent pageCallback) {
        this.pageCallbacks.add(pageCallback);
    }

    public List<LifecycleComponent> getPageCallbacks() {
        return pageCallbacks;
    }

    /**
     * Holds one script callback between a request and its later result.
     */
    public class CallbackWrapper {

        private Function callback;

        public Function getCallback() {
            return callback;
        }

        public void setCallback(Function callback) {
            this.callback = callback;
        }

    }

    /**
     * Pairs a script callback with the FileField it reports to.
     */
    public class PageHolder {
        private Function callback;
        private FileField fileField;

        public Function getCallback() {
            return callback;
        }

        public void setCallback(Function callback) {
            this.callback = callback;
        }

        public void setFileField(FileField fileField) {
            this.fileField = fileField;
        }

        public FileField getFileField() {
            return fileField;
        }

    }

    /**
     * Success and error callbacks with the runtime and argument scope to call them in, plus a list
     * of names.
     */
    public class ScriptState {
        private Function success;
        private Function error;
        private org.mozilla.javascript.Context runtime;
        private Scriptable args;
        private List<String> names;

        public void setArgs(Scriptable args) {
            this.args = args;
        }

        public Scriptable getArgs() {
            return args;
        }

        public void setRuntime(org.mozilla.javascript.Context runtime) {
            this.runtime = runtime;
        }

        public org.mozilla.javascript.Context getRuntime() {
            return runtime;
        }

        public void setSuccess(Function success) {
            this.success = success;
        }

        public Function getSuccess() {
            return success;
        }

        public void setError(Function error) {
            this.error = error;
        }

        public Function getError() {
            return error;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public List<String> getNames() {
            return names;
        }
    }

    /**
     * A script callback together with its argument scope.
     */
    public class CallbackPair {

        private Function callback;
        private Scriptable args;

        public Function getCallback() {
            return callback;
        }

        public void setCallback(Function callback) {
            this.callback = callback;
        }

        public Scriptable getArgs() {
            return args;
        }
    }

    /**
     * Settings and running counts for a multi-file job with success and error callbacks. The
     * counts are plain fields that callers update themselves.
     */
    public class DownloadState {
        private int quality;
        private int maxWidth;
        private int maxHeight;
        private String waterMark;
        private int totalCount;
        private int doneCount;
        private int failCount;
        private Function success;
        private Function error;
        private org.mozilla.javascript.Context runtime;
        private Scriptable args;
        private File file;
        private String path;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setArgs(Scriptable args) {
            this.args = args;
        }

        public Scriptable getArgs() {
            return args;
        }

        public int getDoneCount() {
            return doneCount;
        }

        public void setDoneCount(int doneCount) {
            this.doneCount = doneCount;
        }

        public void setRuntime(org.mozilla.javascript.Context runtime) {
            this.runtime = runtime;
        }

        public org.mozilla.javascript.Context getRuntime() {
            return runtime;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public int getFailCount() {
            return failCount;
        }

        public void setSuccess(Function success) {
            this.success = success;
        }

        public Function getSuccess() {
            return success;
        }

        public void setError(Function error) {
            this.error = error;
        }

        public Function getError() {
            return error;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * The picture quality (0-100) asked for the photo.
         */
        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        /**
         * Text to stamp on the photo.
         */
        public void setWaterMark(String waterMark) {
            this.waterMark = waterMark;
        }

        public int getQuality() {
            return quality;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public String getWaterMark() {
            return waterMark;
        }
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setEventHolder(RequestState eventHolder) {
        this.eventHolder = eventHolder;
    }

    public RequestState getEventHolder() {
        return eventHolder;
    }

    public void setLastPageState(TransformState lastPageState) {
        this.lastPageState = lastPageState;
    }

    public List<TransformState> getPageStates() {
        return pageStates;
    }

    public void addPageState(TransformState pageState) {
        getPageStates().add(pageState);
    }

    public List<WebView> getWebViews() {
        return webViews;
    }

    public void addWebView(WebView webView) {
        getWebViews().add(webView);
    }

    public void setPointerState(PointerState pointerState) {
        this.pointerState = pointerState;
    }

    public PointerState getPointerState() {
        return pointerState;
    }

    /**
     * Timer job that ends the double-press window. It runs on the Timer's own thread, not the UI
     * thread.
     */
    class ExitResetTask extends TimerTask {

        @Override
        public void run() {
            backPressedOnce = false;
        }
    }

    /**
     * Transform values for one target. The defaults (zero offset, zero rotation, scale 1 and alpha
     * 1) describe an untransformed view.
     */
    public class TransformState {

        private String target;
        private float translateX = 0;
        private float translateY = 0;
        private float scaleX = 1;
        private float scaleY = 1;
        private float scaleZ = 1;
        private float rotateX = 0;
        private float rotateY = 0;
        private float rotateZ = 0;
        private float pivotX = 0;
        private float pivotY = 0;
        private float pivotZ = 0;
        private float alpha = 1;
        private float rotation = 0;
        private float scale = 1;
        private float skewX = 0;
        private float skewY = 0;

        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public float getTranslateX() {
            return translateX;
        }

        public void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public float getTranslateY() {
            return translateY;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getScaleZ() {
            return scaleZ;
        }

        public void setRotateX(float rotateX) {
            this.rotateX = rotateX;
        }

        public float getRotateX() {
            return rotateX;
        }

        public void setRotateY(float rotateY) {
            this.rotateY = rotateY;
        }

        public float getRotateY() {
            return rotateY;
        }

        public void setRotateZ(float rotateZ) {
            this.rotateZ = rotateZ;
        }

        public float getRotateZ() {
            return rotateZ;
        }

        public void setPivotX(float pivotX) {
            this.pivotX = pivotX;
        }

        public float getPivotX() {
            return pivotX;
        }

        public float getPivotY() {
            return pivotY;
        }

        public float getPivotZ() {
            return pivotZ;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTarget() {
            return target;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public float getRotation() {
            return rotation;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }

        public void setSkewX(float skewX) {
            this.skewX = skewX;
        }

        public float getSkewX() {
            return skewX;
        }

        public void setSkewY(float skewY) {
            this.skewY = skewY;
        }

        public float getSkewY() {
            return skewY;
        }
    }

    /**
     * A pointer's start position and id, together with the callback to report to and stored
     * quality and size limits.
     */
    public class PointerState {
        private int quality;
        private double maxWidth;
        private double maxHeight;
        private Function callback;
        private org.mozilla.javascript.Context runtime;
        private Scriptable args;
        private double startX;
        private double startY;
        private int pointerId;

        public void setArgs(Scriptable args) {
            this.args = args;
        }

        public Scriptable getArgs() {
            return args;
        }

        public void setRuntime(org.mozilla.javascript.Context runtime) {
            this.runtime = runtime;
        }

        public org.mozilla.javascript.Context getRuntime() {
            return runtime;
        }

        public void setCallback(Function callback) {
            this.callback = callback;
        }

        public Function getCallback() {
            return callback;
        }

        public void setStartX(double startX) {
            this.startX = startX;
        }

        public double getStartX() {
            return startX;
        }

        public void setStartY(double startY) {
            this.startY = startY;
        }

        public double getStartY() {
            return startY;
        }

        public void setPointerId(int pointerId) {
            this.pointerId = pointerId;
        }

        public int getPointerId() {
            return pointerId;
        }

        /**
         * The picture quality (0-100) asked for the picked images.
         */
        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setMaxWidth(double maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMaxHeight(double maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * Success and error callbacks, with their runtime and argument scope, for a pending request.
     */
    public class RequestState {
        private Function success;
        private Function error;
        private org.mozilla.javascript.Context runtime;
        private Scriptable args;

        public void setArgs(Scriptable args) {
            this.args = args;
        }

        public Scriptable getArgs() {
            return args;
        }

        public void setRuntime(org.mozilla.javascript.Context runtime) {
            this.runtime = runtime;
        }

        public org.mozilla.javascript.Context getRuntime() {
            return runtime;
        }

        public void setSuccess(Function success) {
            this.success = success;
        }

        public Function getSuccess() {
            return success;
        }

        public void setError(Function error) {
            this.error = error;
        }

        public Function getError() {
            return error;
        }
    }

    /**
     * If deletion throws, the error function is called when one was given.
     */
    public void clearCache(Activity activity, AppUi page, Scriptable args, Map data) {
        Function success = WidgetUtil.getFunction(data, "success");
        Function error = WidgetUtil.getFunction(data, "error");
        try {
            // Only direct children of the attachment folder are deleted, and a non-empty subfolder
            // fails silently. When the folder is missing, listFiles returns null, the loop throws,
            // and error runs instead of success.
            String path = AppHelper.getAttachmentDir(activity);
            File file = new File(path);
            if (file != null) {
                File[] files = file.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
            if (success != null) {
                // page serves as the scope and args as this for both callbacks.
                success.call(page.getPageListener(), page, args, new Object[0]);
            }
        } catch (Exception e) {
            if (error != null) {
                error.call(page.getPageListener(), page, args, new Object[0]);
            }
        }
    }

    /**
     * Empties the image cache and the attachment folder, then runs exit. A missing folder makes
     * listFiles return null, so the loop throws and exit is not reached.
     */
    public void quit() {
        imageLoader.clearMemoryCache();
        ((MSMApplication) activity.getApplication()).setBackgroundMode(false);
        String path = AppHelper.getAttachmentDir(activity);
        File file = new File(path);
        if (file != null) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
        exit();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Finishes every activity in ActivityStack except the last, bottom first. Nothing happens when
     * this activity is already finishing.
     */
    public void finishPreviousPages() {
        if (!activity.isFinishing()) {
            List<Activity> activities = ActivityStack.activities;
            for (int i = 0; i < activities.size() - 1; i++) {
                Activity activity = activities.get(i);
                activity.finish();
                Log.i("this", activity.toString());
            }
        }
    }

    /**
     * Switches Logger on for this one message only, and always leaves it off afterwards, whatever
     * it was before.
     */
    public void log(String text) {
        Logger.enabled = true;
        Logger.logForObject(this, text);
        Logger.enabled = false;
    }

    /**
     * Replaces the application's preferences with the URL's query pairs. 'p.xml?a=1&b' stores a as
     * '1' and b as '', and in 'k=x=y' only 'x' is kept for k. A URL without a query commits
     * nothing, so the clear is dropped and the old values stay.
     */
    public void saveQueryParams(String url) {
        SharedPreferences prefs = ((MSMApplication) getContext().getApplicationContext()).getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        String query = extractQuery(url);
        if (query != null) {
            String[] params = query.split("[&]");
            for (String param : params) {
                String[] data = param.split("[=]");
                if (data.length > 1) {
                    editor.putString(data[0], data[1]);
                } else if (!"".equals(data[0])) {
                    editor.putString(data[0], "");
                }
            }
            editor.commit();
        }
    }

    /**
     * Returns the text between the first and second '?', or null. 'p.xml?a=1' gives 'a=1', while
     * 'p.xml?' gives null because split drops the trailing empty part.
     */
    private static String extractQuery(String url) {
        String query = null;
        String raw = url.trim();
        String[] chunks = raw.split("[?]");
        if (raw.length() > 1) {
            if (chunks.length > 1) {
                if (chunks[1] != null) {
                    query = chunks[1];
                }
            }
        }
        return query;
    }

    /**
     * A first press shows a toast and opens a 2000 ms window by scheduling ExitResetTask,
     * cancelling any earlier pending reset. A second press inside the window moves the whole task
     * to the background rather than finishing anything.
     */
    public void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(getActivity(), "再按一次后退键退出应用程序", Toast.LENGTH_SHORT).show();
            if (exitTask != null) {
                exitTask.cancel();
            }
            exitTask = new ExitResetTask();
            exitTimer.schedule(exitTask, 2000);

        } else {
            AppUi.this.getActivity().moveTaskToBack(true);
        }
    }

    public void setCallbackHolder(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    public CallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    /**
     * A script callback with the runtime and argument scope it is called with.
     */
    public class CallbackHolder {
        private Function callback;
        private org.mozilla.javascript.Context runtime;
        private Scriptable args;

        public Function getCallback() {
            return callback;
        }

        public void setCallback(Function callback) {
            this.callback = callback;
        }

        public org.mozilla.javascript.Context getRuntime() {
            return runtime;
        }

        public void setRuntime(org.mozilla.javascript.Context runtime) {
            this.runtime = runtime;
        }

        public Scriptable getArgs() {
            return args;
        }

        public void setArgs(Scriptable args) {
            this.args = args;
        }

    }

    public List<MediaPlayer> getMediaPlayers() {
        return mediaPlayers;
    }

    public List<AsyncTask> getAsyncTasks() {
        return asyncTasks;
    }

    /**
     * Asks each running task to stop, interrupting its thread. Cancel errors are ignored, and the
     * list keeps every task.
     */
    public void cancelAsyncTasks() {
        for (AsyncTask task : asyncTasks) {
            if (!task.isCancelled()) {
                try {
                    task.cancel(true);
                } catch (Exception e) {
                }
            }
        }
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Merges the URL's query pairs into queryParams, decoded as UTF-8, and a repeated name keeps
     * its last value. URI.create throws IllegalArgumentException for text that is not a valid URI.
     */
    public void parseQueryParams(String url) {
        List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(url), "UTF-8");
        for (NameValuePair pair : pairs) {
            queryParams.put(pair.getName(), pair.getValue());
        }
    }

    public void setFragment(PageFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Performs the same deletion as quit without exiting. A missing folder makes listFiles return
     * null, and the loop throws to the caller.
     */
    public void clearCacheFolder() {
        String path = AppHelper.getAttachmentDir(activity);
        File file = new File(path);
        if (file != null) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

}

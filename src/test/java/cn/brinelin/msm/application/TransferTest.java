package cn.brinelin.msm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.diagnostic.AppHelper;
import app.diagnostic.FileLogger;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.DownloadManagerService;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.ui.AppConfig;
import crash.CrashHandler;

/** Downloads, uploads, the log uploads and what persists between requests. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /** What the test server received: method, path, headers and body of each request. */
    static class Request {
        String method;
        String path;
        String range;
        String cookie;
        String contentType;
        byte[] body;
    }

    /** A server on 127.0.0.1: /files/* serve payload (ranges too), anything else answers reply. */
    static class Server {
        final List<Request> requests = new CopyOnWriteArrayList<Request>();
        /** Status codes to answer with, in turn; 200 once they run out. */
        final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
        volatile byte[] payload = "hello download".getBytes();
        volatile String reply = "success";
        final HttpServer http;
        final String base;

        Server() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    Request r = new Request();
                    r.method = ex.getRequestMethod();
                    r.path = ex.getRequestURI().getPath();
                    r.range = ex.getRequestHeaders().getFirst("Range");
                    r.cookie = ex.getRequestHeaders().getFirst("Cookie");
                    r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                    r.body = readAll(ex.getRequestBody());
                    requests.add(r);
                    int status = statuses.isEmpty() ? 200 : statuses.remove(0);
                    byte[] out = r.path.startsWith("/files/") ? payload : reply.getBytes("UTF-8");
                    if (r.path.startsWith("/files/") && r.range != null) {
                        int from = Integer.parseInt(r.range.replaceAll("\\D", ""));
                        out = java.util.Arrays.copyOfRange(payload, from, payload.length);
                        status = 206;
                    }
                    if (r.path.startsWith("/login")) {
                        ex.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
                    }
                    ex.sendResponseHeaders(status, out.length);
                    ex.getResponseBody().write(out);
                    ex.close();
                }
            });
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
        }

        void stop() {
            http.stop(0);
        }
    }

    Server server;
    List<Request> requests;
    List<Integer> statuses;
    String base;

    /** Drops the database singletons an earlier test's application opened. */
    static void freshDatabases() {
        ReflectionHelpers.setStaticField(CookieDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManagerService.class, "downloadManager", null);
    }

    @Before
    public void startServer() throws Exception {
        freshDatabases();
        Device.connectWifi();
        server = new Server();
        requests = server.requests;
        statuses = server.statuses;
        base = server.base;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Idles the main looper until the condition holds (background threads run for real). */
    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static Object eval(PageView page, String script) {
        return Pages.eval(page, script);
    }

    static String global(PageView page, String name) {
        return String.valueOf(Pages.eval(page, "String(typeof " + name + " == 'undefined' ? '' : " + name + ")"));
    }

    private PageView page() {
        return Pages.open("<imag><page><contents><content><label id='l'>x</label></content></contents></page></imag>");
    }

    @Test
    public void httpDownloadSavesTheFileAndCallsSuccess() throws Exception {
        final PageView page = page();
        File saved = new File(AppHelper.getAttachmentDir(page), "report.txt");
        saved.delete();
        eval(page, "$http.download('" + base + "/files/report.txt', {success: function(p) { done = p; },"
                + " error: function(e) { failed = e; }})");
        await("success", new Check() {
            public boolean ok() {
                return global(page, "done").length() > 0 || global(page, "failed").length() > 0;
            }
        });
        assertEquals(saved.getPath(), global(page, "done"));
        assertEquals("hello download", new String(readAll(new FileInputStream(saved))));
    }

    @Test
    public void httpUploadSendsTheFileAsMultipartAndCallsSuccess() throws Exception {
        final PageView page = page();
        File file = new File(page.getFilesDir(), "note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("upload me".getBytes());
        out.close();
        eval(page, "$http.upload('" + base + "/up', '" + file.getPath() + "', {success: function(r) { done = r; }})");
        await("success", new Check() {
            public boolean ok() {
                return global(page, "done").length() > 0;
            }
        });
        assertEquals("success", global(page, "done"));
        Request r = requests.get(0);
        assertEquals("POST", r.method);
        assertTrue(r.contentType, r.contentType.startsWith("multipart/form-data"));
        String body = new String(r.body, "UTF-8");
        assertTrue(body, body.contains("filename=\"note.txt\"") && body.contains("upload me"));
    }

    @Test
    public void downloadQueueFetchesEachUrlInTurn() throws Exception {
        final PageView page = page();
        final File a = new File(AppHelper.getAttachmentDir(page), "qa.txt");
        final File b = new File(AppHelper.getAttachmentDir(page), "qb.txt");
        a.delete();
        b.delete();
        eval(page, "$http.download('" + base + "/files/qa.txt'); $http.download('" + base + "/files/qb.txt')");
        final MSMApplication app = (MSMApplication) page.getApplication();
        assertEquals(2, app.getTaskQueue().size());
        await("queue", new Check() {
            public boolean ok() {
                return app.getTaskQueue().isEmpty();
            }
        });
        assertEquals("hello download", new String(readAll(new FileInputStream(a))));
        assertEquals("hello download", new String(readAll(new FileInputStream(b))));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载完毕", shadowOf(dialog).getTitle().toString());
        // a file of that name is there: the user is asked before it is overwritten
        server.payload = "second version".getBytes();
        eval(page, "$http.download('" + base + "/files/qa.txt')");
        await("the question", new Check() {
            public boolean ok() {
                return "下载提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("queue", new Check() {
            public boolean ok() {
                return app.getTaskQueue().isEmpty();
            }
        });
        assertEquals("second version", new String(readAll(new FileInputStream(a))));
    }

    /** Starts the service with the intent the script sent, as the system does. */
    private ServiceController<DownloadManagerService> service;

    private void runService(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getStringExtra("url") != null) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadManagerService.class, intent).create();
                }
                service.get().onStartCommand(intent, 0, 1);
            }
        }
    }

    @Test
    public void xdownloadReportsFailureThenResumesThePartialFile() throws Exception {
        final PageView page = page();
        server.payload = "0123456789abcdefghij".getBytes();
        File target = new File(AppHelper.getApkDir(page), "part.bin");
        target.delete();
        String call = "$http.xdownload('" + base + "/files/part.bin', {progress: 'p',"
                + " success: function() { ok = 'yes'; }, error: function(e) { err = String(e); },"
                + " loading: function(o) { seen = o.current + '/' + o.total; }})";
        statuses.add(500);
        eval(page, call);
        runService(page.getApplication());
        await("error", new Check() {
            public boolean ok() {
                return global(page, "err").length() > 0;
            }
        });
        assertTrue(global(page, "err"), global(page, "err").contains("500"));
        // half of the file arrived before; the download continues from there
        FileOutputStream out = new FileOutputStream(target);
        out.write(server.payload, 0, 8);
        out.close();
        eval(page, call);
        runService(page.getApplication());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("文件已存在", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await("success", new Check() {
            public boolean ok() {
                return global(page, "ok").length() > 0;
            }
        });
        assertEquals("bytes=8-", requests.get(requests.size() - 1).range);
        assertEquals("0123456789abcdefghij", new String(readAll(new FileInputStream(target))));
        assertEquals("20/20", global(page, "seen"));
    }

    @Test
    public void failedUploadIsRetriedAndReportedWhenRetriesRunOut() throws Exception {
        final PageView page = page();
        File file = new File(page.getFilesDir(), "retry.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("again".getBytes());
        out.close();
        String call = "$http.upload('" + base + "/up', '" + file.getPath() + "',"
                + " {success: function(r) { done = r; }, error: function(e) { err = String(e); }})";
        // one try and three retries all fail: the error callback gets the last error
        for (int i = 0; i < 4; i++) {
            statuses.add(500);
        }
        eval(page, call);
        await("error", new Check() {
            public boolean ok() {
                return global(page, "err").length() > 0;
            }
        });
        assertEquals(4, requests.size());
        assertTrue(global(page, "err"), global(page, "err").contains("500"));
        // the failed item is replaced by a new upload of the same file; its first retry succeeds
        statuses.add(500);
        eval(page, call);
        await("success", new Check() {
            public boolean ok() {
                return global(page, "done").length() > 0;
            }
        });
        assertEquals(6, requests.size());
        assertEquals("success", global(page, "done"));
    }

    @Test
    public void uploadQueuePassesAMissingFileAndPostsEachOtherOnce() throws Exception {
        final PageView page = page();
        for (String name : new String[] { "a", "c" }) {
            FileOutputStream out = new FileOutputStream(new File(page.getFilesDir(), name + ".txt"));
            out.write(("file " + name).getBytes());
            out.close();
        }
        eval(page, "var done = []; ['a', 'gone', 'c'].forEach(function(n) { $http.upload('" + base + "/up', '"
                + page.getFilesDir() + "/' + n + '.txt', {success: function(r) { done.push(r); }}); })");
        await("both uploads", new Check() {
            public boolean ok() {
                return global(page, "done.length").equals("2");
            }
        });
        assertEquals(2, requests.size());
        assertTrue(new String(requests.get(0).body, "UTF-8").contains("file a"));
        assertTrue(new String(requests.get(1).body, "UTF-8").contains("file c"));
        eval(page, "$http.clearUploadList()");
    }

    @Test
    public void chosenLogFileIsUploadedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userinfo", 0).edit().putBoolean("islogin", true).commit();
        String saved = AppConfig.serverUrl;
        AppConfig.serverUrl = base;
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.onPreferenceTreeClick(settings.getPreferenceScreen(),
                    settings.getPreferenceScreen().findPreference("upload_log"));
            Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
            assertEquals(FileBrowser.class.getName(), pick.getComponent().getClassName());
            File log = new File(settings.getFilesDir(), "log_1.txt");
            FileOutputStream out = new FileOutputStream(log);
            out.write("a log line".getBytes());
            out.close();
            shadowOf(settings).receiveResult(pick, 20, new Intent().putExtra("inputFilePathExtra", log.getPath()));
            await("toast", new Check() {
                public boolean ok() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            assertEquals("/user/log/upload", requests.get(0).path);
            assertTrue(new String(requests.get(0).body, "UTF-8").contains("a log line"));
        } finally {
            AppConfig.serverUrl = saved;
        }
    }

    @Test
    public void cookiesFormInputAndDebugLogPersist() throws Exception {
        // the debug log is switched on in the settings
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final CheckBoxPreference debug = (CheckBoxPreference)
                settings.getPreferenceScreen().findPreference("debug_toggle");
        debug.setChecked(true);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), debug);
        server.reply = "<imag><page><contents><content><label>welcome</label></content></contents></page></imag>";
        String xml = "<imag><page><contents><content><form id='f' action='" + base + "/login'>"
                + "<input type='text' id='user' name='user' remember='true'/></form></content></contents></page></imag>";
        final PageView page = Pages.open(xml);
        eval(page, "$('user').value = 'bob'; $('f').submit()");
        final List<Intent> opened = new CopyOnWriteArrayList<Intent>();
        await("the reply page", new Check() {
            public boolean ok() {
                Intent next = shadowOf(page).getNextStartedActivity();
                if (next != null) {
                    opened.add(next);
                }
                return !opened.isEmpty();
            }
        });
        assertTrue(opened.get(0).getStringExtra("xml").contains("welcome"));
        assertTrue(debugLog().contains("[URL]:" + base + "/login"));
        debug.setChecked(false);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), debug);
        // the session cookie is kept in the cookie database and sent with the next request
        assertEquals("abc123", new CookieDao(page).getCookie("sid").getValue());
        eval(page, "$http.get('" + base + "/next', function(r) { next = r; })");
        await("get", new Check() {
            public boolean ok() {
                return global(page, "next").length() > 0;
            }
        });
        assertEquals("sid=abc123", requests.get(1).cookie);
        // the remembered field refills on the next visit
        assertEquals("bob", global(Pages.open(xml), "$('user').value"));
    }

    /** Everything in the debug log folder. */
    static String debugLog() throws Exception {
        File[] files = new File(Environment.getExternalStorageDirectory(), "debuglog").listFiles();
        StringBuilder text = new StringBuilder();
        for (int i = 0; files != null && i < files.length; i++) {
            text.append(new String(readAll(new FileInputStream(files[i])), "UTF-8"));
        }
        return text.toString();
    }

    @Test
    public void crashOnWifiUploadsTheZippedDebugLog() throws Exception {
        PageView page = Pages.open("<imag><page><contents><content><label id='crashed'>x</label></content></contents></page></imag>");
        String serverUrl = AppConfig.serverUrl;
        AppConfig.serverUrl = base;
        final List<Throwable> passedOn = new CopyOnWriteArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        CrashHandler.getInstance().init(page.getApplication());
        final Thread crashing = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in test");
            }
        };
        crashing.start();
        // the handler logs, uploads the zipped debug log, and holds the crashed thread before passing it on
        await("the log upload", new Check() {
            public boolean ok() {
                return !requests.isEmpty();
            }
        });
        crashing.interrupt();
        crashing.join();
        AppConfig.serverUrl = serverUrl;
        assertEquals("/service/v1/log", requests.get(0).path);
        byte[] body = requests.get(0).body;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body,
                new String(body, "ISO-8859-1").indexOf("PK\u0003\u0004"), body.length));
        StringBuilder log = new StringBuilder();
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
            log.append(entry.getName()).append(new String(readAll(zip), "UTF-8"));
        }
        assertTrue(log.toString(), log.indexOf("debuglog/log_") >= 0 && log.indexOf("boom in test") > 0 && log.indexOf("crashed") > 0);
        assertEquals(1, passedOn.size());
        FileLogger.enabled = false;
    }
}

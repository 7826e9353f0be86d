package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.diagnostic.ActivityStack;
import app.diagnostic.FileDownloader;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.android.NotificationActivity;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.application.CookieDao;
import cn.brinelin.msm.ui.AppConfig;

/** Script calls to servers ($http, $page.open/showNotification/switchServer, $phone) against 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    static final String PAGE = "<imag><page><contents><content><label id=\"l\">x</label></content></contents></page></imag>";
    static final String REFUSED = "<version><license><valid>0</valid><message>设备未授权</message></license></version>";

    private HttpServer server;
    /** path -> content type and body; a missing path answers 404. */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** path -> what the last request to it sent: method, query, body, Cookie and X-App headers. */
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private String[] saved;
    private PageView view;

    @Before
    public void start() throws IOException {
        Device.connectWifi();
        ActivityStack.activities.clear();
        FileDownloader.cookieStore.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                requests.put(path, ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                        + read(ex.getRequestBody()) + " " + ex.getRequestHeaders().getFirst("Cookie") + " "
                        + ex.getRequestHeaders().getFirst("X-App"));
                String[] answer = answers.get(path);
                if (answer == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                byte[] out = answer[1].getBytes(answer[0].endsWith("gbk") ? "GBK" : "UTF-8");
                ex.getResponseHeaders().add("Content-Type", answer[0]);
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + path.length() + "; Path=/");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        server.start();
        saved = new String[] { AppConfig.serverUrl, AppConfig.appPrefix, AppConfig.appName, AppConfig.userLoginUrl,
                AppConfig.appListUrl, AppConfig.registerUrl, AppConfig.deviceId, AppConfig.pushToken };
        AppConfig.serverUrl = url("");
        view = Pages.open(PAGE);
        Pages.eval(view, "var out = [];");
    }

    @After
    public void stop() {
        AppConfig.serverUrl = saved[0];
        AppConfig.appPrefix = saved[1];
        AppConfig.appName = saved[2];
        AppConfig.userLoginUrl = saved[3];
        AppConfig.appListUrl = saved[4];
        AppConfig.registerUrl = saved[5];
        AppConfig.deviceId = saved[6];
        AppConfig.pushToken = saved[7];
        AppConfig.autoLogin = true;
        JsHttp.responseCharset = null;
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Idles the main looper until the condition holds or 10 s pass (background threads run for real). */
    static void await(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String out(int n) throws Exception {
        await(() -> ((Number) Pages.eval(view, "out.length")).intValue() >= n);
        return String.valueOf(Pages.eval(view, "out.join('|')"));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Dialog awaitDialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void getAndPostHandTheBodyToSuccess() throws Exception {
        answers.put("/a", new String[] { "text/plain; charset=gbk", "你好" });
        answers.put("/b", new String[] { "text/plain", "ok" });
        Pages.eval(view, "$http.header('X-App:demo').get('" + url("/a") + "', {q: 'x y'}, function(d){ out.push(d); },"
                + " function(e){ out.push('err ' + e); });");
        assertEquals("你好", out(1));
        assertEquals("GET q=x+y  null demo", requests.get("/a"));
        Pages.eval(view, "$http.charset('UTF-8').post('" + url("/b") + "', {k: '中'}, function(d){ out.push(d); }, function(e){ out.push('err'); });");
        assertEquals("你好|ok", out(2));
        // the cookie the first answer set goes with the next request, and so does the header
        assertEquals("POST null k=%E4%B8%AD sid=2 demo", requests.get("/b"));
    }

    @Test
    public void clearCookieDropsTheCookieAndTheSavedOne() throws Exception {
        answers.put("/b", new String[] { "text/plain", "ok" });
        String get = "$http.get('" + url("/b") + "', function(d){ out.push(d); }, function(e){ out.push('err'); });";
        Pages.eval(view, get);
        out(1);
        Pages.eval(view, "$http.clearCookie();");
        assertNull(new CookieDao(view).getCookieStore());
        Pages.eval(view, get);
        assertEquals("ok|ok", out(2));
        assertEquals("GET null  null null", requests.get("/b"));
    }

    @Test
    public void showPagePopLoadsAnHttpPage() throws Exception {
        answers.put("/pop.xml", new String[] { "text/xml", "<pop><contents><content><label id=\"pl\">弹出</label></content></contents></pop>" });
        Pages.eval(view, "$page.showPagePop('" + url("/pop.xml") + "');");
        await(() -> view.getPageContext().getWidget("pl") != null);
        assertEquals("弹出", Pages.eval(view, "$('pl').text"));
    }

    @Test
    public void failedRequestsReachTheErrorCallback() throws Exception {
        Pages.eval(view, "$http.get('" + url("/missing") + "', function(d){ out.push('ok'); }, function(e){ out.push(e); });");
        assertTrue(out(1).endsWith("404"));
        int port = server.getAddress().getPort();
        server.stop(0);
        Pages.eval(view, "$http.post('http://127.0.0.1:" + port + "/x', 'a=1', function(d){ out.push('ok'); }, function(e){ out.push('down'); });");
        assertTrue(out(2).endsWith("404|down"));
    }

    @Test
    public void openShowsTheRemotePageInANewPageView() throws Exception {
        answers.put("/p.xml", new String[] { "text/xml", PAGE.replace(">x<", ">远程<") });
        Pages.eval(view, "$page.open('" + url("/p.xml") + "');");
        await(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        PageView page = Robolectric.buildActivity(PageView.class, next).setup().visible().get();
        Pages.idle();
        assertEquals("远程", String.valueOf(Pages.eval(page, "$('l').text")));

        Pages.eval(view, "$page.open('" + url("/none.xml") + "');");
        assertEquals("错误原因：找不到访问页面！\n", message(awaitDialog()));
    }

    @Test
    public void notificationTapOpensThePageThroughNotificationActivity() throws Exception {
        AppConfig.autoLogin = false;
        answers.put("/n.xml", new String[] { "text/xml", PAGE.replace(">x<", ">通知<") });
        Pages.eval(view, "$page.showNotification({tickerText: 't', contentTitle: '新消息', contentText: 'c', url: '"
                + url("/n.xml") + "'});");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("新消息", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("xml").contains("通知"));
    }

    @Test
    public void switchServerOnlyForTheLianyungangPrefix() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Pages.eval(view, "$page.switchServer('http://10.0.0.9', 'app9');");
        assertTrue(ShadowDialog.getLatestDialog() == before);

        AppConfig.appPrefix = "lianyungang";
        Pages.eval(view, "$page.switchServer('http://10.0.0.9', 'app9');");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务器设置完成,请重新启动应用!", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("http://10.0.0.9", AppConfig.serverUrl);
        assertEquals("app9", AppConfig.appName);
        assertEquals("http://10.0.0.9", view.getSharedPreferences("config", 0).getString("lianyungangmana", null));
        assertTrue(view.isFinishing());
    }

    @Test
    public void developerLoginGivesTheAppListThenAppliesTheLicence() throws Exception {
        AppConfig.userLoginUrl = url("/msm/user/login");
        AppConfig.appListUrl = url("/msm/other/getAppList");
        AppConfig.registerUrl = url("/service/v1/register");
        answers.put("/msm/user/login", new String[] { "application/json", "{\"info\":{\"code\":\"0\",\"msg\":\"密码错误\"}}" });
        String login = "$http.DeveloperLogin('dev', 'pw', {success: function(a){ out.push(a[0].name + ' ' + a.length); },"
                + " error: function(m){ out.push(m); }});";
        Pages.eval(view, login);
        assertEquals("密码错误", out(1));

        answers.put("/msm/user/login", new String[] { "application/json", "{\"info\":{\"code\":\"1\"},\"data\":{\"user\":{\"userId\":\"u7\"}}}" });
        answers.put("/msm/other/getAppList", new String[] { "application/json", "{\"info\":{\"code\":\"1\"},\"data\":[{\"ecode\":\"e1\",\"name\":\"办公\"}]}" });
        answers.put("/service/v1/register", new String[] { "text/xml", REFUSED });
        Pages.eval(view, login);
        assertEquals("密码错误|办公 1", out(2));
        assertTrue(requests.get("/msm/user/login").contains("userName=dev&password=pw"));
        assertTrue(requests.get("/msm/other/getAppList").contains("uid=u7"));
        assertTrue(view.getSharedPreferences("userinfo", 0).getBoolean("islogin", false));
        assertEquals("设备未授权", message(awaitDialog()));
    }

    @Test
    public void checkAppUpdateAppliesTheLicenceAndOpenMainStartsMain() throws Exception {
        answers.put("/service/v1/register", new String[] { "text/xml", REFUSED });
        Pages.eval(view, "$phone.checkAppUpdate();");
        assertEquals("设备未授权", message(awaitDialog()));

        Pages.eval(view, "$phone.openMain('MANA', 'dev1', 'tok1', 'other-app');");
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals("other-app", AppConfig.appName);
        assertEquals("dev1", AppConfig.deviceId);
        assertTrue(view.getSharedPreferences("userinfo", 0).getBoolean("ismana", false));
    }
}

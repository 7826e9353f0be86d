package cn.brinelin.msm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;
import crash.CrashHandler;

/** Start-up, update and launch-routing screens, against a management server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    static final String REFUSED = "<version><license><valid>0</valid><message>设备未授权</message></license></version>";
    static final String PAGE = "<imag><page><contents><content><label>通知页</label></content></contents></page></imag>";
    private LocalServer server;
    private String serverUrl;
    private String userName;

    @Before
    public void setUp() throws Exception {
        Device.connectWifi();
        ActivityStack.activities.clear();
        server = new LocalServer();
        serverUrl = AppConfig.serverUrl;
        userName = AppConfig.userName;
        AppConfig.serverUrl = server.url("");
    }

    @After
    public void tearDown() {
        AppConfig.serverUrl = serverUrl;
        AppConfig.userName = userName;
        server.stop();
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static AlertDialog awaitAlert() throws Exception {
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void startOpensHomePageThenAppliesLicenceRefusal() throws Exception {
        // as after a restart: only the saved server setting knows the server
        AppConfig.serverUrl = serverUrl;
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("lianyungangmana", server.url("")).putString("lianyungangappcode", "demo-client").commit();
        server.answer("/service/v1/register", REFUSED).hold();
        Main main = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        assertEquals("xml/index.xml", next.getStringExtra("url"));
        PageView home = Robolectric.buildActivity(PageView.class, next).setup().visible().get();
        assertTrue(shows(home.getWindow().getDecorView(), "欢迎使用"));

        server.release();
        AlertDialog dialog = awaitAlert();
        assertEquals("设备未授权", message(dialog));
        assertTrue(server.received("/service/v1/register").contains("<platform>android</platform>"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void licenceAnswerWaitsForThePageHostThatMainOpens() throws Exception {
        server.hold();
        Main main = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        assertTrue(main.isFinishing());
        new MainMessageHandler(main).obtainMessage(2, "设备未授权").sendToTarget();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        PageView home = Robolectric.buildActivity(PageView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AlertDialog dialog = awaitAlert();
        assertEquals("设备未授权", message(dialog));
        assertEquals(home, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void registrationErrorsAreShown() throws Exception {
        server.hold();
        Main first = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        PageView home = Robolectric.buildActivity(PageView.class, shadowOf(first).getNextStartedActivity()).setup().get();
        server.release();
        AlertDialog dialog = awaitAlert();
        assertEquals("网络请求错误", String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue(message(dialog).contains("找不到访问页面"));
        assertEquals("自检", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // no licence answer: the app then ends as on a refusal
        AlertDialog exit = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).findFirst().get();
        assertEquals("未能验证应用授权，请检查网络后重新启动应用。", message(exit));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertTrue(home.isFinishing());

        // a later start waits on the start screen, opens the home page, then registers
        server.answer("/service/v1/register", "service busy");
        server.hold();
        Main main = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Robolectric.buildActivity(PageView.class, shadowOf(main).getNextStartedActivity()).setup();
        server.release();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("注册错误", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("xml解析错误", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void processBootstrapsUnderTheAppsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MSMApplication);
        assertEquals(app, MSMApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(DownloadManagerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("cn.brinelin.msm.android.DownloadInfoReceiver")));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
    }

    @Test
    public void tabsHomePageOpensInTabView() throws Exception {
        File index = new File(AppHelper.getResDir(RuntimeEnvironment.getApplication()) + "index.xml");
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), ("<imag><page><tabs>"
                + "<tab id=\"t1\" label=\"消息\"><contents><content><label>第一页</label></content></contents></tab>"
                + "<tab id=\"t2\" label=\"通讯录\"><contents><content><label>第二页</label></content></contents></tab>"
                + "</tabs></page></imag>").getBytes(StandardCharsets.UTF_8));
        Main main = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TabView.class.getName(), next.getComponent().getClassName());
        assertEquals(index.getPath(), next.getStringExtra("url"));
        TabView tabs = Robolectric.buildActivity(TabView.class, next).setup().visible().get();
        Pages.idle();
        View root = tabs.getWindow().getDecorView();
        assertTrue(shows(root, "消息"));
        assertTrue(shows(root, "通讯录"));
        assertTrue(shows(root, "第一页"));
    }

    @Test
    public void guidePagesEnterTheHomePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class)
                .putExtra("guideXml", "<guide><item src=\"loading.png\"/><item src=\"loading.png\" buttonIcon=\"loading.png\"/></guide>");
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().visible().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) guide.findViewById(R.id.layout_dotView)).getChildCount());
        assertEquals("guidesecond", guide.getSharedPreferences("config", 0).getString("guidefirst", null));
        pager.setCurrentItem(1);
        Pages.idle();
        ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        last.getChildAt(last.getChildCount() - 1).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("xml").contains("欢迎使用"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void launchesWithAUriOrUrlOpenThatPage() throws Exception {
        server.answer("/push.xml", PAGE).answer("/login", "ok");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("EXTRA_NOTIFICATION_TITLE", "公告").putExtra("uri", server.url("/push.xml"))
                .putExtra("loginUri", server.url("/login"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要打开公告吗?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageView.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("xml"));
        assertTrue(server.received("/login").contains("username="));

        Intent notification = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("url", server.url("/push.xml"));
        NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, notification).setup().get();
        assertEquals("访问网络", String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        LocalServer.await(() -> shown.isFinishing());
        page = shadowOf(shown).getNextStartedActivity();
        assertEquals(PageView.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url("/push.xml"), page.getStringExtra("url"));
    }

    @Test
    public void vpnScreenAsksForBothFieldsThenAuthenticates() {
        AppConfig.userName = "vpn.example.org";
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        assertEquals("vpn.example.org", ((EditText) vpn.findViewById(R.id.vpn_edit)).getText().toString());
        vpn.findViewById(R.id.check_button).performClick();
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) vpn.findViewById(R.id.password_edit)).setText("zhang");
        ((EditText) vpn.findViewById(R.id.ecode_edit)).setText("secret");
        vpn.findViewById(R.id.check_button).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在认证", String.valueOf(shadowOf(progress).getTitle()));
    }

    @Test
    public void vpnCheckRegistersTheDevice() throws Exception {
        server.answer("/service/v1/register", REFUSED);
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        vpn.findViewById(R.id.checkTx).performClick();
        LocalServer.await(() -> server.received("/service/v1/register") != null);
        String identity = server.received("/service/v1/register");
        assertTrue(identity, identity.contains("<eCode>demo</eCode>"));
        assertTrue(identity, identity.contains("<appCode>demo-client</appCode>"));
        assertTrue(identity, identity.contains("<versionCode>A426</versionCode>"));
        assertTrue(identity, identity.contains("<network>wifi</network>"));
        assertTrue(identity, identity.contains("<clientVersionCode>1.0.3</clientVersionCode>"));
    }

    @Test
    public void updatePromptInstallsOrSyncs() throws Exception {
        byte[] apk = "PK-apk".getBytes(StandardCharsets.UTF_8);
        server.answer("/app/msm.apk", apk);
        PageView home = Pages.open("<imag><page><contents><content><label>首页</label></content></contents></page></imag>");
        Intent prompt = new Intent(home, DialogActivity.class).putExtra("installUrl", server.url("/app/msm.apk"));
        DialogActivity install = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        install.findViewById(R.id.exitBtn0).performClick();
        assertTrue(install.isFinishing());
        assertEquals("新版本下载", String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        LocalServer.await(() -> shadowOf(install).peekNextStartedActivity() != null);
        Intent installer = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File file = new File(installer.getData().getPath());
        assertEquals(new File(install.getCacheDir(), "msm.apk"), file);
        assertEquals("PK-apk", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        DialogActivity cancel = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        cancel.findViewById(R.id.exitBtn1).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals("获取应用服务器地址错误，请联系系统管理员。", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void versionCheckFromAPageShowsTheLicenceRefusal() throws Exception {
        server.answer("/service/v1/register", REFUSED);
        PageView page = Pages.open("<imag><page><contents><content><label>设置</label></content></contents></page></imag>");
        Pages.eval(page, "$phone.checkAppUpdate()");
        assertEquals("设备未授权", message(awaitAlert()));
        assertTrue(server.received("/service/v1/register").contains("<identity>"));
    }
}

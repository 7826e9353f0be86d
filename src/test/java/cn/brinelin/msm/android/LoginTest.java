package cn.brinelin.msm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.diagnostic.ActivityStack;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.application.EnterpriseApp;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;

/** The login screen and the app list it opens, against a login server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LocalServer server;
    private final String[] saved = new String[7];

    @Before
    public void setUp() throws Exception {
        Device.connectWifi();
        ActivityStack.activities.clear();
        server = new LocalServer();
        saved[0] = AppConfig.loginUrl;
        saved[1] = AppConfig.registerUrl;
        saved[2] = AppConfig.serverUrl;
        saved[3] = AppConfig.appPrefix;
        saved[4] = AppConfig.appName;
        saved[5] = AppConfig.deviceId;
        saved[6] = AppConfig.pushToken;
        // the login and its registration go to the server of the saved server setting
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("lianyungangmana", server.url("")).putString("lianyungangappcode", "demo-client").commit();
    }

    @After
    public void tearDown() {
        AppConfig.loginUrl = saved[0];
        AppConfig.registerUrl = saved[1];
        AppConfig.serverUrl = saved[2];
        AppConfig.appPrefix = saved[3];
        AppConfig.appName = saved[4];
        AppConfig.deviceId = saved[5];
        AppConfig.pushToken = saved[6];
        AppConfig.autoLogin = true;
        server.stop();
    }

    /** Opens the login form from its launcher entry and signs in with enterprise code, user name and password. */
    private LoginActivity signIn(String ecode, String user, String password) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(LoginActivity.class.getName())));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        LocalServer.await(() -> login.findViewById(R.id.signin_button) != null);
        ((EditText) login.findViewById(R.id.username_edit)).setText(ecode);
        ((EditText) login.findViewById(R.id.password_edit)).setText(user);
        ((EditText) login.findViewById(R.id.ecode_edit)).setText(password);
        login.findViewById(R.id.signin_button).performClick();
        assertEquals("正在登录", String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        return login;
    }

    @Test
    public void loginOpensAppListThenAppliesLicenceRefusal() throws Exception {
        server.answer("/service/v1/login", "{\"code\":\"1\",\"message\":\"\",\"appType\":\"MANA\",\"manaApps\":"
                + "[{\"name\":\"办公\",\"createdAt\":0,\"resUrl\":\"r\",\"homeUrl\":\"h\",\"code\":\"oa\"}]}");
        server.answer("/service/v1/register", StartupTest.REFUSED);
        LoginActivity login = signIn("demo", "zhang", "secret");
        LocalServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent list = shadowOf(login).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<EnterpriseApp> apps = list.getBundleExtra("mana").getParcelableArrayList("enterpriseAppList");
        assertEquals("办公", apps.get(0).getName());
        assertTrue(login.getSharedPreferences("userinfo", 0).getBoolean("ismana", false));
        String form = server.received("/service/v1/login");
        assertTrue(form, form.contains("ecode=demo") && form.contains("username=zhang") && form.contains("password=secret"));

        AlertDialog refusal = StartupTest.awaitAlert();
        assertEquals("设备未授权", StartupTest.message(refusal));
        assertTrue(server.received("/service/v1/register").contains("<identity>"));
    }

    @Test
    public void loginErrorsAreShown() throws Exception {
        server.answer("/service/v1/login", "{\"code\":\"0\",\"message\":\"用户名或密码错误\"}");
        LoginActivity login = signIn("demo", "zhang", "wrong");
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.received("/service/v1/register"));

        server.answer("/service/v1/login", "<html>busy</html>");
        signIn("demo", "zhang", "secret");
        assertEquals("xml解析错误", String.valueOf(shadowOf(StartupTest.awaitAlert()).getTitle()));
    }

    @Test
    public void appListTapOpensTheChosenApp() throws Exception {
        server.answer("/oa/res", "<res totalLength=\"0\"></res>").answer("/oa/index.xml", StartupTest.PAGE);
        ArrayList<EnterpriseApp> apps = new ArrayList<>();
        apps.add(new EnterpriseApp("办公", 0L, server.url("/oa/res"), server.url("/oa/index.xml"), "oa"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("enterpriseAppList", apps);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("mana", bundle);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().visible().get();
        assertEquals("企业版", ((TextView) activity.findViewById(R.id.describeTv)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.tabhost_list);
        shadowOf(list).populateItems();
        assertEquals("办公", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main.class.getName(), start.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, start).setup().get();
        LocalServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(server.url("/oa/index.xml"), home.getStringExtra("url"));
        assertEquals(StartupTest.PAGE, home.getStringExtra("xml"));
    }
}

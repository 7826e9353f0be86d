package cn.brinelin.msm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.FileLogger;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.application.FileBrowser;
import cn.brinelin.msm.application.FolderBrowser;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;

/** The settings screens: app preferences, server settings (both forms) and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final String savedServer = AppConfig.serverUrl;
    private final String savedApp = AppConfig.appName;

    @Before
    public void clearScreens() {
        ActivityStack.activities.clear();
    }

    @After
    public void restore() {
        AppConfig.serverUrl = savedServer;
        AppConfig.appName = savedApp;
        FileLogger.enabled = false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the preference row with the key, as the user does. */
    private static void tap(cn.brinelin.msm.application.SettingActivity activity, String key) {
        Preference pref = activity.getPreferenceScreen().findPreference(key);
        ListView list = activity.getListView();
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                shadowOf(list).performItemClick(i);
                Pages.idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static AlertDialog clickOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        return dialog;
    }

    @Test
    public void appSettingsToggleDebugOpenAndClearLogsAndSetPath() throws Exception {
        cn.brinelin.msm.application.SettingActivity settings = Robolectric
                .buildActivity(cn.brinelin.msm.application.SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        assertNull(settings.getPreferenceScreen().findPreference("upload_log"));
        tap(settings, "debug_toggle");
        assertTrue(FileLogger.enabled);
        tap(settings, "open_log");
        Intent open = shadow.getNextStartedActivity();
        assertEquals(FileBrowser.class.getName(), open.getComponent().getClassName());
        String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog";
        assertEquals(logDir, open.getStringExtra("path"));

        File log = new File(logDir, "log_1.txt");
        log.getParentFile().mkdirs();
        assertTrue(log.createNewFile());
        tap(settings, "clear_log");
        assertEquals("您确定清除Log日志吗?", message(clickOk()));
        assertFalse(log.exists());

        assertEquals(AppHelper.getAttachmentDir(settings), settings.getPreferenceScreen().findPreference("set_path").getSummary());
        tap(settings, "set_path");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(FolderBrowser.class.getName(), pick.intent.getComponent().getClassName());
        File chosen = new File(Environment.getExternalStorageDirectory(), "docs");
        chosen.mkdirs();
        FolderBrowser browser = Robolectric.buildActivity(FolderBrowser.class,
                new Intent(pick.intent).putExtra("path", chosen.getAbsolutePath())).setup().get();
        browser.findViewById(R.id.pathButton).performClick();
        shadow.receiveResult(pick.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(chosen.getAbsolutePath(), settings.getPreferenceScreen().findPreference("set_path").getSummary());
        assertEquals(chosen.getAbsolutePath(), AppHelper.getAttachmentDir(settings));

        tap(settings, "set_server");
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(settings, "about");
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserCanUploadLogs() {
        app().getSharedPreferences("userinfo", 0).edit().putBoolean("islogin", true).commit();
        cn.brinelin.msm.application.SettingActivity settings = Robolectric
                .buildActivity(cn.brinelin.msm.application.SettingActivity.class).setup().get();
        tap(settings, "upload_log");
        ShadowActivity.IntentForResult upload = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(8, upload.requestCode);
        assertEquals("0", upload.intent.getStringExtra("inputId"));
    }

    @Test
    public void serverSettingsSaveThenAskForRestart() {
        app().getSharedPreferences("setting", 0).edit().putBoolean("switchChecked", true).commit();
        app().getSharedPreferences("userinfo", 0).edit().putBoolean("ismana", true).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.servermainLy).getVisibility());
        ((EditText) settings.findViewById(R.id.manaurlEt)).setText("http://10.1.1.1/mana");
        ((EditText) settings.findViewById(R.id.manaurlappcodeEt)).setText("app1");
        settings.findViewById(R.id.confirmBtn).performClick();
        assertEquals("保存成功，请重启程序。", message(clickOk()));
        assertEquals("http://10.1.1.1/mana", app().getSharedPreferences("setting", 0).getString("mana_url", null));
        assertEquals("app1", app().getSharedPreferences("setting", 0).getString("appcode_url", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void serverSettingsRules() {
        // not an administrator: the admin address is hidden and the stored one dropped
        app().getSharedPreferences("setting", 0).edit().putBoolean("switchChecked", true)
                .putString("mana_url", "http://old").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.manaurlLy).getVisibility());
        assertNull(app().getSharedPreferences("setting", 0).getString("mana_url", null));
        // nothing typed: the addresses in use are kept
        AppConfig.serverUrl = "http://in.use";
        settings.findViewById(R.id.confirmBtn).performClick();
        assertEquals("保存成功，请重启程序。", message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertEquals("http://in.use", app().getSharedPreferences("setting", 0).getString("mana_url", null));
        // the switch hides the custom server fields
        ((android.widget.Switch) settings.findViewById(R.id.monitored_switch)).setChecked(false);
        assertEquals(View.GONE, settings.findViewById(R.id.servermainLy).getVisibility());
    }

    @Test
    public void fixedServerSettingsNeedBothFields() {
        ServerSettingActivity settings = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.lmanaurlEx)).setText("http://10.2.2.2");
        settings.findViewById(R.id.submitBtn).performClick();
        assertEquals("服务器地址和应用代码均不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.lappcodeEx)).setText("app2");
        settings.findViewById(R.id.submitBtn).performClick();
        assertEquals("服务器设置完成,请重新启动应用!", message(clickOk()));
        assertEquals("http://10.2.2.2", AppConfig.serverUrl);
        assertEquals("app2", AppConfig.appName);
        assertTrue(settings.isFinishing());
        ServerSettingActivity again = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        assertEquals("http://10.2.2.2", ((EditText) again.findViewById(R.id.lmanaurlEx)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("A426", ((TextView) about.findViewById(R.id.imagVersion)).getText().toString());
        about.findViewById(R.id.aboutCompanyButton).performClick();
        assertEquals("移动应用 企业版 A426", message((AlertDialog) ShadowDialog.getLatestDialog()));
        about.findViewById(R.id.backbtn).performClick();
        assertTrue(about.isFinishing());
    }
}

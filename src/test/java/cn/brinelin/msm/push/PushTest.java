package cn.brinelin.msm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.brinelin.msm.Device;
import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.application.MyBroadcastReceiver;
import cn.brinelin.msm.ui.AppConfig;

/** Opening a pushed notification, push messages and keeping push alive. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedNotificationAsksThenOpensItsPageAfterSigningIn() throws Exception {
        LocalServer server = new LocalServer().answer("/login", "ok")
                .answer("/news.xml", "<imag><page><contents><content><label>新闻</label></content></contents></page></imag>");
        try {
            app.getSharedPreferences("localstorage" + AppConfig.appName, 0).edit()
                    .putString("PUSH_USERNAME", "zhang").putString("PUSH_PASSWORD", "pw").commit();
            Intent intent = new Intent(app, CustomActivity.class).putExtra("EXTRA_NOTIFICATION_TITLE", "新闻")
                    .putExtra("uri", server.url("/news.xml")).putExtra("loginUri", server.url("/login"));
            final CustomActivity activity = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定要打开新闻吗?", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            LocalServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
            assertEquals("username=zhang&password=pw", server.received("/login"));
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(PageView.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("xml").contains("新闻"));
        } finally {
            server.stop();
        }

        Intent plain = new Intent(app, CustomActivity.class).putExtra("EXTRA_NOTIFICATION_CONTENT", "今晚停电");
        CustomActivity text = Robolectric.buildActivity(CustomActivity.class, plain).setup().get();
        TextView shown = (TextView) ((android.view.ViewGroup) text.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("今晚停电", shown.getText().toString());
    }

    @Test
    public void pushMessagesAreLoggedCountedAndOpened() {
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        receiver.onBind(app, 0, "app1", "user1", "chan1", "r1");
        assertTrue(PushFlags.isBound(app));
        assertEquals("chan1", PreferenceManager.getDefaultSharedPreferences(app).getString("channel_id", null));

        receiver.onMessage(app, "hello", null);
        receiver.onSetTags(app, 0, Collections.singletonList("vip"), Collections.<String>emptyList(), "r2");
        assertTrue(PushFlags.pushLog.contains("透传消息 message=\"hello\""));
        assertTrue(PushFlags.pushLog.contains("sucessTags=[vip]"));

        receiver.onNotificationArrived(app, "新闻", "今日新闻", "{}");
        assertEquals(1, lastBadge());
        receiver.onNotificationClicked(app, "新闻", "今日新闻",
                "{\"uri\":\"http://127.0.0.1/news.xml\",\"loginUri\":\"http://127.0.0.1/login\"}");
        assertEquals(0, lastBadge());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新闻", open.getStringExtra("EXTRA_NOTIFICATION_TITLE"));
        assertEquals("今日新闻", open.getStringExtra("EXTRA_NOTIFICATION_CONTENT"));
        assertEquals("http://127.0.0.1/news.xml", open.getStringExtra("uri"));
        assertEquals("http://127.0.0.1/login", open.getStringExtra("loginUri"));

        receiver.onUnbind(app, 0, "r3");
        assertFalse(PushFlags.isBound(app));
    }

    @Test
    public void alarmSetAtStartRestartsStoppedPushAndRepeats() throws Exception {
        LocalServer server = new LocalServer();
        String serverUrl = AppConfig.serverUrl;
        AppConfig.serverUrl = server.url("");
        Device.connectWifi();
        try {
            Robolectric.buildActivity(Main.class).setup();
        } finally {
            AppConfig.serverUrl = serverUrl;
            server.stop();
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(20 * 60 * 1000, alarm.getIntervalMs());
        assertFalse(PushManager.isPushEnabled(app));
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushManager.isPushEnabled(app));
        // the receiver sets the same alarm again, a minute apart, first a minute ahead of the wall clock
        List<ShadowAlarmManager.ScheduledAlarm> next = alarms.getScheduledAlarms();
        assertEquals(1, next.size());
        assertEquals(60000, next.get(0).getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, next.get(0).getType());
        assertEquals(60000, next.get(0).getTriggerAtMs() - System.currentTimeMillis(), 5000);
    }

    @Test
    public void manifestRoutesPushActionsToTheReceiver() {
        for (String action : new String[] { "MESSAGE", "RECEIVE", "notification.CLICK" }) {
            List<ResolveInfo> receivers = app.getPackageManager()
                    .queryBroadcastReceivers(new Intent("com.baidu.android.pushservice.action." + action), 0);
            assertEquals(MyPushMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
    }

    @Test
    public void timeTickResumesPushAfterAQuarterHour() {
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        receiver.onReceive(app, tick);
        receiver.onReceive(app, tick);
        assertFalse(PushManager.isPushEnabled(app));
        app.getSharedPreferences("pushtimer", Context.MODE_PRIVATE).edit()
                .putLong("lasttime", System.currentTimeMillis() - 16 * 60 * 1000).commit();
        receiver.onReceive(app, tick);
        assertTrue(PushManager.isPushEnabled(app));
    }

    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}

package cn.brinelin.msm.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.application.LocatorDao;

/** $phone.locate and the background tracking that $service starts. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    static final String PAGE = "<imag><page><contents><content><label id=\"l\">x</label></content></contents></page></imag>";

    LocalServer server;

    @Before
    public void startServer() throws IOException {
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static ShadowLocationManager locations() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    static boolean holds(PageView view, String condition) {
        return Boolean.TRUE.equals(Pages.eval(view, condition));
    }

    /** The day id of the position cache. */
    static int today() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    static String base64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void locateGivesDevicePosition() throws Exception {
        // the offset correction asks Baidu's converter; the test's server answers as it through the proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url("").replaceAll(".*:", ""));
        server.answer("/ag/coord/convert", "[{\"error\":0,\"x\":\"" + base64("116.41") + "\",\"y\":\"" + base64("39.91") + "\"}]");
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PageView view = Pages.open(PAGE);
        Pages.eval(view, "var got = null, failed = false;"
                + "$phone.locate({mode: 'network', success: function(p) { got = p; }, error: function() { failed = true; }})");
        Location at = fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4);
        at.setAccuracy(25);
        locations().simulateLocation(at);
        LocalServer.await(() -> holds(view, "got != null"));
        assertNotNull(server.received("/ag/coord/convert"));
        assertEquals(39.89, ((Number) Pages.eval(view, "got.latitude")).doubleValue(), 1e-9);
        assertEquals(116.39, ((Number) Pages.eval(view, "got.longitude")).doubleValue(), 1e-9);
        assertEquals(39.9, ((Number) Pages.eval(view, "got.baiduLat")).doubleValue(), 1e-9);
        assertEquals("network", Pages.eval(view, "got.provider"));
        assertEquals(25, ((Number) Pages.eval(view, "got.accuracy")).doubleValue(), 1e-9);
        assertEquals(false, Pages.eval(view, "failed"));
    }

    @Test
    public void locateWithoutPositionCallsError() {
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PageView view = Pages.open(PAGE);
        Pages.eval(view, "var got = null, failed = false;"
                + "$phone.locate({success: function(p) { got = p; }, error: function() { failed = true; }})");
        Pages.idle();
        assertEquals(true, Pages.eval(view, "failed"));
        assertEquals(true, Pages.eval(view, "got == null"));
    }

    @Test
    public void serviceTracksPositionsWhileStarted() throws Exception {
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PageView view = Pages.open(PAGE);
        String url = server.url("/track");
        Pages.eval(view, "$service.setLocationParameter({interval: 60000, url: '" + url + "', userValue: 'u1'});"
                + "$service.start('location')");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) view.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(60000, alarm.getIntervalMs());

        // the cache outlives a test (one helper per process)
        new LocatorDao(view).deleteLocator(today());
        alarms.fireAlarm(alarm);
        Pages.idle();
        locations().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        Pages.idle();
        LocalServer.await(() -> server.received("/track") != null);
        String req = server.received("/track");
        assertTrue(req, req.startsWith("latitude=39.9&longitude=116.4&"));
        assertTrue(req, req.endsWith("&provider=network&uservalue=u1"));
        assertEquals("network", new LocatorDao(view).getLocator(today()).getProvider());

        Pages.eval(view, "$service.start('gps'); $service.stop('location')");
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(true, Pages.eval(view, "$service.locateServiceOn()"));
        Pages.eval(view, "$service.stop()");
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(false, Pages.eval(view, "$service.locateServiceOn()"));
        assertFalse(view.getSharedPreferences(BaiduAlarmReceiver.PREFS, 0).getString("services", "").contains("location"));
    }

    @Test
    public void trackingRules() {
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PageView view = Pages.open(PAGE);
        assertEquals(true, Pages.eval(view, "$service.getParameter('push')"));
        Pages.eval(view, "$service.setParameter('push', false)");
        assertEquals(false, Pages.eval(view, "$service.getParameter('push')"));
        // an unreadable interval keeps the default of five minutes; start() without a name tracks "location"
        Pages.eval(view, "$service.setLocationParameter({interval: 'often', startTime: '23:59', endTime: '00:00'});"
                + "$service.start()");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) view.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(300000, alarm.getIntervalMs());
        assertEquals("location", view.getSharedPreferences(BaiduAlarmReceiver.PREFS, 0).getString("services", ""));
        // outside the tracking hours the alarm takes no position
        new LocatorDao(view).deleteLocator(today());
        alarms.fireAlarm(alarm);
        Pages.idle();
        locations().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        Pages.idle();
        assertNull(new LocatorDao(view).getLocator(today()).getProvider());
    }
}

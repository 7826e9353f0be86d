package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.diagnostic.ActivityStack;
import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.CaptureActivity;
import cn.brinelin.msm.android.DeviceListActivity;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.application.CallService;
import cn.brinelin.msm.application.FileBrowser;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;
import crash.LogUploadException;

/** The $phone script API (and $contacts, $accelerometer, $compass, $service logs) from a page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneApiTest {
    static final String PAGE = "<imag><page><contents><content><label id=\"l\">x</label></content></contents></page></imag>";
    PageView view;
    HttpServer server;
    final StringBuffer received = new StringBuffer();
    final String serverUrl = AppConfig.serverUrl;

    @Before
    public void openPage() {
        // The app's activity stack is static: drop the pages earlier tests left in it.
        ActivityStack.activities.clear();
        Device.connectWifi();
        view = Pages.open(PAGE);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        AppConfig.serverUrl = serverUrl;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    Object eval(String script) {
        return Pages.eval(view, script);
    }

    /** Runs due main-thread work (and lets background threads go on) until the script says true. */
    void await(String condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (Boolean.TRUE.equals(eval(condition))) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        fail("timed out: " + condition + " " + eval("String(out)"));
    }

    /** A server on 127.0.0.1 answering "success" and keeping what it got; becomes the app's server. */
    void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.append(exchange.getRequestURI()).append(' ').append(read(exchange.getRequestBody()));
            byte[] reply = "success".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(view).getNextStartedActivityForResult();
    }

    @Test
    public void deviceInfoNetworkAndWifiScan() {
        ScanResult scan = new ScanResult();
        scan.SSID = "office";
        scan.BSSID = "00:11:22:33:44:55";
        scan.level = -40;
        WifiManager wifi = (WifiManager) view.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
        assertEquals("android " + android.os.Build.VERSION.RELEASE + " true office 00:11:22:33:44:55 -40", eval("var i = $phone.info(), w = $phone.scanWifi()[0];"
                + "[i.platform, i.sdk, $phone.checkNetwork(), w.ssid, w.bssid, w.signal].join(' ')"));
    }

    /** Starts the server and sends addresses outside the device through it, as a system proxy would. */
    void startServerAsProxy() throws Exception {
        startServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Waits for the self-check's result dialog and returns its text. */
    AlertDialog checkResult() throws InterruptedException {
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "检查结果".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = String.valueOf(shadowOf(result).getMessage());
        assertTrue(text, text.contains("网络类型:wifi") && text.contains("访问mana成功"));
        return result;
    }

    @Test
    public void selfCheckFromScript() throws Exception {
        startServerAsProxy();
        eval("var out = []; $phone.checkStatus('" + AppConfig.serverUrl + "/check')");
        assertEquals("手机自检", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        checkResult().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 300 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            Pages.idle();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(received.toString(), received.toString().contains("/check "));
    }

    @Test
    public void selfCheckFromTheErrorDialog() throws Exception {
        startServerAsProxy();
        ErrorDialogs.showNetworkErrorWithSelfCheck(view, "http://127.0.0.1:1/x", new LogUploadException(new Exception()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(error).getTitle());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pages.idle();
        assertEquals("手机自检", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        checkResult().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the log goes where the script's log upload sends it
        for (int i = 0; i < 300 && !received.toString().contains("/user/log/upload "); i++) {
            Thread.sleep(10);
            Pages.idle();
        }
        assertTrue(received.toString(), received.toString().contains("/service/v1/register")
                && received.toString().contains("/user/log/upload "));
    }

    @Test
    public void selfCheckOfThePhoneAloneShowsItsResult() throws Exception {
        startServer();
        eval("$phone.checkStatus('" + AppConfig.serverUrl + "/check', {type: 'phone'})");
        for (int i = 0; i < 300 && !"检查结果".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        String text = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(text, text.contains("网络类型:wifi") && !text.contains("访问mana"));
    }

    @Test
    public void callsMessagesMailAndCallLog() throws Exception {
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME, CallLog.Calls._ID, CallLog.Calls.DURATION));
        calls.setResults(new Object[][] { { 0L, "10086", 1, "Ann", 7, 65L } });
        shadowOf(view.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        eval("$phone.call('10086')");
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:10086", call.getAction() + " " + call.getData());
        eval("$phone.sms('10086', {content: 'hi'})");
        Intent sms = shadowOf(view).getNextStartedActivity();
        assertEquals("smsto:10086 hi", sms.getData() + " " + sms.getStringExtra("sms_body"));
        eval("$phone.email('a@b.c', {subject: 's', content: 'c'})");
        Intent mail = shadowOf(view).getNextStartedActivity();
        assertEquals("mailto:a@b.c s c", mail.getData() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + mail.getStringExtra(Intent.EXTRA_TEXT));
        eval("var out = $phone.queryCallRecords('10086')");
        await("(out = $phone.queryCallRecords('10086')).length == 1");
        assertEquals("Ann 10086 65 1", eval("[out[0].name, out[0].number, out[0].duration, out[0].type].join(' ')"));
    }

    @Test
    public void callRecordsOfANumberWithoutCallsAreEmpty() {
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME, CallLog.Calls._ID, CallLog.Calls.DURATION));
        calls.setResults(new Object[][] { { 0L, "10086", 1, "Ann", 7, 65L } });
        shadowOf(view.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        assertEquals("Ann", eval("$phone.queryCallRecords('10086')[0].name"));
        calls.setResults(new Object[0][]);
        assertEquals(0, ((Number) eval("$phone.queryCallRecords('10010').length")).intValue());
    }

    @Test
    public void cameraCropAndRecordingResultsReachTheCallbacks() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        eval("var out = []; $phone.camera({success: function(p) { out.push('photo ' + p); },"
                + " error: function() { out.push('no photo'); }})");
        ShadowActivity.IntentForResult photo = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 10", photo.intent.getAction() + " " + photo.requestCode);
        assertEquals("content://media/external/images/media/1", String.valueOf(photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera writes the picture into the file behind that address.
        File file = new File(FakeMedia.path);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        shadowOf(view).receiveResult(photo.intent, Activity.RESULT_OK, null);
        eval("$phone.cropPicture({path: '/sdcard/a.jpg', complete: function(p) { out.push('crop ' + p); }})");
        ShadowActivity.IntentForResult crop = nextForResult();
        assertEquals("com.android.camera.action.CROP file:///sdcard/a.jpg", crop.intent.getAction() + " " + crop.intent.getData());
        shadowOf(view).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/b.jpg")));
        eval("$phone.recordVideo({success: function(p) { out.push('video ' + p); }})");
        ShadowActivity.IntentForResult video = nextForResult();
        shadowOf(view).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/v.mp4")));
        eval("$phone.recordSound({success: function(p) { out.push('sound ' + p); }})");
        ShadowActivity.IntentForResult sound = nextForResult();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION + " 12", sound.intent.getAction() + " " + sound.requestCode);
        FakeMedia.path = "/sdcard/r.amr";
        shadowOf(view).receiveResult(sound.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/3")));
        assertEquals("photo " + file.getPath() + "|crop /sdcard/b.jpg|video /sdcard/v.mp4|sound /sdcard/r.amr", eval("out.join('|')"));
    }

    /** The media store: a file the camera is to write gets a content address, which leads to its path. */
    public static class FakeMedia extends FakeContacts {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void cameraOptionsApplyAndAFileRecordingReachesRecordSound() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        eval("var out = []; $phone.camera({maxWidth: 200, quality: 80, waterMark: 'ACME', success: function(p) { out.push('photo'); }})");
        ShadowActivity.IntentForResult photo = nextForResult();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(FakeMedia.path));
        shadowOf(view).receiveResult(photo.intent, Activity.RESULT_OK, null);
        assertEquals(150, ImageIO.read(new File(FakeMedia.path)).getHeight());
        eval("$phone.recordSound({success: function(p) { out.push('sound ' + p); }})");
        ShadowActivity.IntentForResult sound = nextForResult();
        shadowOf(view).receiveResult(sound.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/r.amr")));
        assertEquals("photo|sound /sdcard/r.amr", eval("out.join('|')"));
    }

    @Test
    public void scanHandsTheNumberBack() throws Exception {
        eval("var out = []; $phone.barcode({complete: function(n) { out.push(n); }})");
        ShadowActivity.IntentForResult scan = nextForResult();
        assertEquals(7, scan.requestCode);
        // A phone set to silent does not beep on a scan.
        ((AudioManager) view.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().visible().get();
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        // Camera frames (NV21, landscape): a blank one, then one with a QR code of "hello 123" in the middle.
        android.graphics.Point size = scanner.CameraManager.get().getPreviewSize();
        byte[] blank = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        byte[] frame = blank.clone();
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("hello 123", com.google.zxing.BarcodeFormat.QR_CODE, 100, 100);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                frame[(size.y / 2 - 50 + y) * size.x + size.x / 2 - 50 + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        java.lang.reflect.Field camera = scanner.CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        org.robolectric.shadows.ShadowCamera preview = shadowOf((android.hardware.Camera) camera.get(scanner.CameraManager.get()));
        preview.invokePreviewCallback(blank);
        preview.invokePreviewCallback(frame);
        for (int i = 0; i < 300 && !capture.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(capture.isFinishing());
        shadowOf(view).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("hello 123", eval("out.join()"));
    }

    @Test
    public void bluetoothPickerConnectsTheChosenDevice() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(printer).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        eval("var out = [], bt = $phone.openBluetooth(); bt.onopen = function() { out.push('open ' + bt.readyState); };"
                + " bt.onerror = function() { out.push('error'); }; bt.search()");
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(1, pick.requestCode);
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView paired = (ListView) ((android.view.ViewGroup) shadowOf(picker).getContentView()).getChildAt(1);
        View item = paired.getAdapter().getView(0, null, paired);
        assertEquals("Printer\n00:11:22:33:AA:BB", ((TextView) item).getText().toString());
        paired.performItemClick(item, 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(view).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await("out.length > 0");
        assertEquals("open 1", eval("out.join()"));
        eval("bt.send('hi')");
        await("true");
        assertEquals("发送成功_hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socketSendsReceivesAndCloses() throws Exception {
        final ServerSocket listener = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread echo = new Thread(() -> {
            try (Socket socket = listener.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                out.println("echo " + in.readLine());
                in.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        echo.start();
        eval("var out = [], s = $phone.openSocket('127.0.0.1', " + listener.getLocalPort() + ");"
                + " s.onmessage = function(e) { out.push(e.data); s.close(); }; s.onclose = function() { out.push('closed'); }");
        await("s.readyState == 1");
        eval("s.send('hi')");
        await("out.length == 2");
        assertEquals("echo hi,closed 3", eval("out + ' ' + s.readyState"));
        echo.join(5000);
        // the thread that hands on the open handler ends with it
        // (set before the socket is made, where its connect thread finds it)
        eval("Object.prototype.onopen = function() { out.push('open'); };"
                + " var s2 = $phone.openSocket('127.0.0.1', " + listener.getLocalPort() + ")");
        await("out.length == 3");
        assertFalse(Pages.threadStaysIn("app.bridge.SocketOpenThread"));
        eval("delete Object.prototype.onopen; s2.close()");
        listener.close();
    }

    @Test
    public void contactsAreCreatedFoundAndRemoved() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        eval("var out = [], c = $contacts.create(); c.displayName = 'Ann Lee';"
                + " c.phoneNumbers = [new ContactField('mobile', '13800000000', true)];"
                + " c.save(function(saved) { out.push('saved ' + (saved.id > 0)); }, function(e) { out.push('error ' + e); });"
                + " $contacts.find(['*'], function(list) { out.push(list.length + ' ' + list[0].displayName + ' '"
                + "  + list[0].phoneNumbers[0].type + ' ' + list[0].phoneNumbers[0].value); }, function(e) { out.push(e); },"
                + "  {filter: '1380', multiple: true})");
        await("out.length == 2");
        eval("c.remove(function() { out.push('removed'); }, function(e) { out.push('error ' + e); });"
                + " $contacts.find(['*'], function(list) { out.push(list.length); }, null, {filter: 'Ann'})");
        await("out.length == 4");
        assertEquals("saved true|1 Ann Lee mobile 13800000000|removed|0", eval("out.join('|')"));
        eval("c.name = new ContactName(); c.name.givenName = 'Ann'; var k = c.clone(); k.name.givenName = 'Bo';"
                + " k.phoneNumbers.push(new ContactField('home', '1', false))");
        assertEquals("Ann 1 Bo 2", eval("[c.name.givenName, c.phoneNumbers.length, k.name.givenName, k.phoneNumbers.length].join(' ')"));
    }

    /** A contacts provider for the tables the app reads and writes: raw contacts and their data rows. */
    public static class FakeContacts extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table raw_contacts (_id integer primary key, contact_id integer, account_type, account_name)");
            db.execSQL("create table data (_id integer primary key, raw_contact_id, mimetype, is_primary, data1, data2,"
                    + " data3, data4, data5, data6, data7, data8, data9, data10)");
            db.execSQL("create view v_data as select data.*, contact_id, (select n.data1 from data n where n.raw_contact_id ="
                    + " data.raw_contact_id and n.mimetype = 'vnd.android.cursor.item/name') as display_name"
                    + " from data join raw_contacts r on r._id = raw_contact_id");
            db.execSQL("create view v_contacts as select distinct contact_id as _id, display_name from v_data");
            return true;
        }

        static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPathSegments().size() > 1) {
                selection = "_id = " + ContentUris.parseId(uri);
            }
            String table = table(uri);
            return db.query("data".equals(table) ? "v_data" : "contacts".equals(table) ? "v_contacts" : table,
                    projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            if ("raw_contacts".equals(table(uri))) {
                db.execSQL("update raw_contacts set contact_id = _id where _id = ?", new Object[] { id });
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if ("raw_contacts".equals(table(uri))) {
                db.delete("data", "raw_contact_id in (select _id from raw_contacts where " + selection + ")", args);
            }
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void accelerometerAndCompassReadingsReachTheCallbacks() {
        SensorManager sensors = (SensorManager) view.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(orientation);
        eval("var out = []; $accelerometer.getCurrentAcceleration(function(a) { out.push(a.x + ' ' + a.y + ' ' + a.z); },"
                + " function() { out.push('no sensor'); });"
                + " $compass.getCurrentHeading(function(h) { out.push('heading ' + h.magneticHeading); },"
                + " function(e) { out.push('error ' + e.code); })");
        deliver(sensors, accelerometer, 1.5f, -2.5f, 9.75f);
        deliver(sensors, orientation, 90f, 0f, 0f);
        assertEquals("1.5 -2.5 9.75|heading 90", eval("out.join('|')"));
    }

    /** Delivers a reading as the system does: the listener hears the accuracy first, then the values. */
    static void deliver(SensorManager sensors, Sensor sensor, float... values) {
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            if (shadowOf(sensors).hasListener(listener, sensor)) {
                listener.onAccuracyChanged(sensor, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
            }
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor);
    }

    @Test
    public void debugLogIsWrittenShownAndUploaded() throws Exception {
        startServer();
        eval("var out = []; $phone.setDebugMode(true); $http.get('" + AppConfig.serverUrl + "/page?n=1', function(r) { out.push(r); });"
                + " $phone.lookLog()");
        await("out.length == 1");
        Intent look = shadowOf(view).getNextStartedActivity();
        assertEquals(FileBrowser.class.getName(), look.getComponent().getClassName());
        File log = new File(look.getStringExtra("path")).listFiles()[0];
        eval("$phone.setDebugMode(false); $phone.uploadLog()");
        ShadowActivity.IntentForResult pick = nextForResult();
        assertEquals(204, pick.requestCode);
        shadowOf(view).receiveResult(pick.intent, 20, new Intent().putExtra("inputFilePathExtra", log.getPath()));
        await("true");
        for (int i = 0; i < 300 && !"上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            Pages.idle();
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(received.toString(), received.toString().contains("/user/log/upload ")
                && received.toString().contains("[URL]:" + AppConfig.serverUrl + "/page?n=1"));
        eval("$service.uploadLog('', function(r) { out.push(r); }, function(e) { out.push('error ' + e); })");
        await("out.length == 2");
        assertEquals("success,success", eval("String(out)"));
    }

    /** Opens a page of an app record with a contact set, delivers the call, starts the service it asks for. */
    View callScreen(Intent call) {
        cn.brinelin.msm.application.AppConfig record = new cn.brinelin.msm.application.AppConfig();
        record.setContact("1");
        ((MSMApplication) view.getApplication()).setDbHelper(record);
        view = Pages.open(PAGE);
        view.sendBroadcast(call);
        Pages.idle();
        Intent started;
        do {
            started = shadowOf(view.getApplication()).getNextStartedService();
        } while (!CallService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(CallService.class, started).create();
        ShadowWindowManagerImpl windows = Shadow.extract(view.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().get(windows.getViews().size() - 1);
    }

    @Test
    public void callerIdScreenShowsWhatTheScriptFinds() {
        eval("$phone.localStorage().setItem('callSql', \"var s = $phone.localStorage();"
                + " s.setItem('imag_callData', JSON.stringify({name: 'Ann ' + s.getItem('imag_phonenumber'), company: 'ACME'}))\")");
        View screen = callScreen(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
        assertEquals("Ann 10086 ACME", ((TextView) screen.findViewById(R.id.callName)).getText() + " "
                + ((TextView) screen.findViewById(R.id.callCom)).getText());
    }

    @Test
    public void callerIdScreenShowsWhatTheTableHolds() {
        String prefix = AppConfig.appPrefix, name = AppConfig.appName;
        // This app reads the caller from its configured SQL table.
        AppConfig.appPrefix = "fingersoft";
        AppConfig.appName = "00000273";
        try {
            SQLiteDatabase db = view.openOrCreateDatabase("calls.db", 0, null);
            db.execSQL("create table people (phone, name, duty)");
            db.execSQL("insert into people values ('13900000000', 'Bo Li', 'Clerk')");
            db.close();
            eval("var s = $phone.localStorage(); s.setItem('callSqlName', 'calls.db');"
                    + " s.setItem('callSql', 'select name, duty from people where phone = ?')");
            shadowOf((TelephonyManager) view.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
            View screen = callScreen(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000000"));
            assertEquals("Bo Li Clerk 13900000000", ((TextView) screen.findViewById(R.id.people_call_name)).getText() + " "
                    + ((TextView) screen.findViewById(R.id.people_call_job)).getText() + " "
                    + ((TextView) screen.findViewById(R.id.people_call_num)).getText());
        } finally {
            AppConfig.appPrefix = prefix;
            AppConfig.appName = name;
        }
    }

    @Test
    public void homeKeyRunsThePageHook() {
        // With two pages open, the hooks of the top one run.
        view = Pages.open(PAGE.replace("<page>", "<page onhomedown=\"$('l').text = 'home'\""
                + " onlonghomedown=\"$('l').text = 'recent'\">"));
        view.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Pages.idle();
        assertEquals("home", eval("$('l').text"));
        view.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        Pages.idle();
        assertEquals("recent", eval("$('l').text"));
    }
}

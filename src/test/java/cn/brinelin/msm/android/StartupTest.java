package cn.brinelin.msm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brinelin.msm.Device;
import cn.brinelin.msm.ui.AppConfig;

/** Start-up jobs through the app's own screens, against a management server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> posted = new ConcurrentHashMap<>();
    private String saved;

    @Before
    public void startServer() throws IOException {
        Device.connectWifi();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                posted.put(ex.getRequestURI().getPath(), read(ex.getRequestBody()));
                String body = answers.get(ex.getRequestURI().getPath());
                byte[] out = body == null ? new byte[0] : body.getBytes("UTF-8");
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        server.start();
        saved = AppConfig.serverUrl;
        AppConfig.serverUrl = url("");
    }

    @After
    public void stopServer() {
        AppConfig.serverUrl = saved;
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
    static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensHomePageThenAppliesLicenceRefusal() throws Exception {
        answers.put("/service/v1/register", "<version><license><valid>0</valid><message>设备未授权</message></license></version>");
        Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PageView.class.getName(), next.getComponent().getClassName());
        assertEquals("xml/index.xml", next.getStringExtra("url"));
        assertTrue(next.getStringExtra("xml").contains("欢迎使用"));
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("设备未授权", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(posted.get("/service/v1/register").contains("<platform>android</platform>"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }
}

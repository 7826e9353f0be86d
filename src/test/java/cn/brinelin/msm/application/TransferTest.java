package cn.brinelin.msm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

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

    final List<Request> requests = new CopyOnWriteArrayList<Request>();
    HttpServer server;
    String base;
    /** Status codes to answer with, in turn; 200 once they run out. */
    final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
    byte[] payload = "hello download".getBytes();
    String reply = "success";

    @Before
    public void startServer() throws Exception {
        Device.connectWifi();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                Request r = new Request();
                r.method = ex.getRequestMethod();
                r.path = ex.getRequestURI().getPath();
                r.range = ex.getRequestHeaders().getFirst("Range");
                r.cookie = ex.getRequestHeaders().getFirst("Cookie");
                r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                r.body = readAll(ex.getRequestBody());
                requests.add(r);
                int status = statuses.isEmpty() ? 200 : statuses.remove(0);
                byte[] out;
                if (r.path.startsWith("/files/")) {
                    out = payload;
                    if (r.range != null) {
                        int from = Integer.parseInt(r.range.replaceAll("\\D", ""));
                        byte[] rest = new byte[payload.length - from];
                        System.arraycopy(payload, from, rest, 0, rest.length);
                        out = rest;
                        status = 206;
                    }
                } else {
                    out = reply.getBytes("UTF-8");
                }
                if (r.path.startsWith("/login")) {
                    ex.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
                }
                ex.sendResponseHeaders(status, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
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
        assertEquals("hello download", new String(readAll(new java.io.FileInputStream(saved))));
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
}

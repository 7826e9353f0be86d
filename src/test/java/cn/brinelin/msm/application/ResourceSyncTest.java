package cn.brinelin.msm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import cn.brinelin.msm.Device;
import cn.brinelin.msm.LocalServer;
import cn.brinelin.msm.Pages;

/** Resource sync against a resource server on 127.0.0.1: the res.xml list, downloads, zips and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {
    private LocalServer server;
    private Context context;
    private String resDir;

    @Before
    public void setUp() throws Exception {
        Device.connectWifi();
        ActivityStack.activities.clear();
        server = new LocalServer();
        context = RuntimeEnvironment.getApplication();
        resDir = AppHelper.getResDir(context);
        new File(resDir).mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String file(String name, String url, byte[] body) {
        server.answer("/files/" + url, body);
        return "<file name=\"" + name + "\" url=\"" + url + "\" length=\"" + body.length + "\" lastModified=\"7\"/>";
    }

    private String list(long total, String entries) {
        return "<res totalLength=\"" + total + "\" urlPrefix=\"" + server.url("/files/") + "\">" + entries + "</res>";
    }

    private void sync(String resUrl) throws Exception {
        AsyncTask task = new ResourceLoadTask(context, null).execute(resUrl);
        LocalServer.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(resDir + name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void syncFetchesListedFilesUnzipsAndDeletes() throws Exception {
        Pages.open("<imag><page><contents><content><label>首页</label></content></contents></page></imag>");
        Files.write(new File(resDir + "old.xml").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pkg/lib.js"));
            out.write("var x = 1;".getBytes(StandardCharsets.UTF_8));
        }
        byte[] page = "<imag><page/></imag>".getBytes(StandardCharsets.UTF_8);
        server.answer("/res", list(page.length + zip.size(), file("index.xml", "p/1.xml", page)
                + file("pack.zip", "p/2.zip", zip.toByteArray()) + "<del>old.xml</del>"));
        sync(server.url("/res"));

        assertTrue(server.received("/res").contains("platform=\"android\""));
        assertEquals("<imag><page/></imag>", read("index.xml"));
        assertEquals("var x = 1;", read("pkg/lib.js"));
        assertFalse(new File(resDir + "old.xml").exists());
        String resXml = new String(Files.readAllBytes(AppHelper.getResXmlFile(context).toPath()), StandardCharsets.UTF_8);
        assertTrue(resXml, resXml.contains("name=\"index.xml\"") && resXml.contains("length=\"" + page.length + "\""));
        assertEquals("资源更新完毕,请重新启动应用!", String.valueOf(
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void resXmlKeepsOnlyIntactFilesAndNamesStayInsideResDir() throws Exception {
        byte[] a = "aaaa".getBytes(StandardCharsets.UTF_8);
        byte[] b = "bbbbbb".getBytes(StandardCharsets.UTF_8);
        server.answer("/res", list(a.length + b.length, file("a.txt", "a", a) + file("b.txt", "b", b)));
        sync(server.url("/res"));
        Files.write(new File(resDir + "b.txt").toPath(), "changed".getBytes(StandardCharsets.UTF_8));

        // the next list names the files still intact, gzipped when the address asks for it
        server.answer("/res", list(0, ""));
        sync(server.url("/res?gzip=1"));
        String posted = gunzip(server.receivedBytes("/res"));
        assertTrue(posted, posted.contains("name=\"a.txt\""));
        assertFalse(posted, posted.contains("name=\"b.txt\""));

        // names leading out of the resource directory are neither written nor deleted
        File config = AppHelper.getResXmlFile(context);
        File outside = new File(new File(resDir).getParentFile(), "escape.txt");
        server.answer("/res", list(a.length + b.length, file("../escape.txt", "a", a) + file("c.txt", "b", b)
                + "<del>../../config/demo-client/res.xml</del>"));
        sync(server.url("/res"));
        assertFalse(outside.exists());
        assertTrue(config.exists());
        assertEquals("bbbbbb", read("c.txt"));

        // a file whose size differs from the list is not kept
        server.answer("/res", list(9, "<file name=\"d.txt\" url=\"a\" length=\"9\" lastModified=\"1\"/>"));
        sync(server.url("/res"));
        assertFalse(new File(resDir + "d.txt").exists());

        // nor is a zip that can't be extracted, so the next sync asks for it again
        byte[] bad = "not a zip".getBytes(StandardCharsets.UTF_8);
        server.answer("/res", list(bad.length, file("e.zip", "e", bad)));
        sync(server.url("/res"));
        assertFalse(new File(resDir + "e.zip").exists());
    }

    private static String gunzip(byte[] data) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

package cn.brinelin.msm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.AboutActivity;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.filebrowser.MainLayout;
import cn.fingersoft.imag.czyyhbs.R;

/** The file and folder pickers, the attachments screen, the media uploader and the screens a script opens. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void mountStorage() {
        TransferTest.freshDatabases();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    private File file(String name, long modified) throws Exception {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[2048]);
        out.close();
        f.setLastModified(modified);
        return f;
    }

    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            b.append(item instanceof FileEntry ? ((FileEntry) item).getFileName() : ((FileItem) item).getName()).append(' ');
        }
        return b.toString().trim();
    }

    /** The texts of all text views under view, in order. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void picksAFileForTheInput() throws Exception {
        file("a.txt", 1000000000000L);
        file("b.txt", 1500000000000L);
        new File(tmp.getRoot(), "sub").mkdir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileBrowser.class)
                .putExtra("path", tmp.getRoot().getPath()).putExtra("inputId", "att");
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, intent).setup().get();
        ListView list = browser.listView;
        // folders first, then files, newest first
        assertEquals("./ ../ sub b.txt a.txt", names(list));
        list.performItemClick(null, 4, 4);
        assertEquals(20, shadowOf(browser).getResultCode());
        Intent result = shadowOf(browser).getResultIntent();
        assertEquals(tmp.getRoot().getPath() + "/a.txt", result.getStringExtra("inputFilePathExtra"));
        assertEquals("att", result.getStringExtra("inputFileIdExtra"));
    }

    @Test
    public void fileListSortsByMenuAndDeletesAll() throws Exception {
        file("b.txt", 1000000000000L);
        file("a.txt", 1500000000000L);
        file("c.txt", 1200000000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileBrowser.class)
                .putExtra("path", tmp.getRoot().getPath());
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, intent).setup().get();
        RoboMenu menu = new RoboMenu(browser);
        browser.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(1)).click();
        assertEquals("./ ../ b.txt c.txt a.txt", names(browser.listView));
        ((RoboMenuItem) menu.getItem(2)).click();
        assertEquals("./ ../ a.txt b.txt c.txt", names(browser.listView));
        // without an input to fill, a file opens in the app that shows it or names its type
        browser.listView.performItemClick(null, 2, 2);
        assertEquals(0, shadowOf(browser).getResultCode());
        ((RoboMenuItem) menu.getItem(0)).click();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertEquals("./ ../", names(browser.listView));
        assertTrue(tmp.getRoot().exists());
    }

    @Test
    public void picksAFolderForAttachments() throws Exception {
        file("plain.txt", 1000000000000L);
        new File(tmp.getRoot(), "docs/inner").mkdirs();
        new File(tmp.getRoot(), "art").mkdir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderBrowser.class)
                .putExtra("path", tmp.getRoot().getPath());
        FolderBrowser browser = Robolectric.buildActivity(FolderBrowser.class, intent).setup().get();
        assertEquals("./ ../ art docs", names(browser.fileListView));
        browser.fileListView.performItemClick(null, 3, 3);
        String docs = tmp.getRoot().getPath() + "/docs";
        assertEquals("当前目录:" + docs, browser.pathTextView.getText().toString());
        assertEquals("./ ../ inner", names(browser.fileListView));
        browser.findViewById(R.id.pathButton).performClick();
        assertEquals(82, shadowOf(browser).getResultCode());
        assertEquals(docs, AppHelper.getAttachmentDir(browser));
    }

    @Test
    public void cancelledFolderDeleteLeavesThePath() throws Exception {
        new File(tmp.getRoot(), "art").mkdir();
        new File(tmp.getRoot(), "docs").mkdir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderBrowser.class)
                .putExtra("path", tmp.getRoot().getPath());
        FolderBrowser browser = Robolectric.buildActivity(FolderBrowser.class, intent).setup().get();
        ListView list = browser.fileListView;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pages.idle();
        list.performItemClick(null, 3, 3);
        assertEquals("当前目录:" + tmp.getRoot().getPath() + "/docs", browser.pathTextView.getText().toString());
    }

    /** The labels of the screen's tabs. */
    static String tabs(FileDownloadTab screen) {
        StringBuilder b = new StringBuilder();
        for (String tag : new String[] { "附件", "下载", "上传" }) {
            android.widget.TabHost.TabSpec spec = shadowOf(screen.getTabHost()).getSpecByTag(tag);
            if (spec != null) {
                b.append(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorLabel()).append(' ');
            }
        }
        return b.toString();
    }

    @Test
    public void attachmentsScreenRestoresFailedUploadsForRetry() throws Exception {
        TransferTest.Server server = new TransferTest.Server();
        try {
            PageView page = Pages.open("<imag><page><contents><content><label>x</label></content></contents></page></imag>");
            File f = new File(page.getFilesDir(), "left.txt");
            FileOutputStream out = new FileOutputStream(f);
            out.write("left over".getBytes());
            out.close();
            // an upload of an earlier session was recorded; the queue of this one is empty
            Pages.eval(page, "$page.saveUploadInfo({path: '" + f.getPath() + "', url: '" + server.base + "/up'})");
            assertEquals(1.0, ((Number) Pages.eval(page, "$page.uploadFailCount()")).doubleValue(), 0);
            // created only: Robolectric's TabHost has no tab widget for the observers onResume adds
            Pages.eval(page, "$page.uploadManager('2000-01-01 00:00:00~2000-01-02 00:00:00')");
            FileDownloadTab tabs = Robolectric.buildActivity(FileDownloadTab.class, shadowOf(page).getNextStartedActivity()).create().get();
            assertEquals("上传(0) ", tabs(tabs));
            Pages.eval(page, "$page.uploadManager()");
            tabs = Robolectric.buildActivity(FileDownloadTab.class, shadowOf(page).getNextStartedActivity()).create().get();
            assertEquals("上传(1) ", tabs(tabs));
            UploadBrowser uploads = Robolectric.buildActivity(UploadBrowser.class).setup().get();
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) uploads.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getAdapter().getView(0, null, list);
            assertTrue(texts(row), texts(row).startsWith("left.txt " + server.base + "/up 上传失败"));
            row.findViewById(R.id.upload_retry).performClick();
            final MSMApplication app = (MSMApplication) page.getApplication();
            TransferTest.await("retry", new TransferTest.Check() {
                public boolean ok() {
                    return app.getSessionManager().getUploadList().isEmpty();
                }
            });
            assertTrue(new String(server.requests.get(0).body, "UTF-8").contains("left over"));
            assertEquals(0, new UploadThreadDao(page).queryAll().size());
            // the full screen: attachments, downloads and uploads with their counts
            Pages.eval(page, "$page.attachment()");
            tabs = Robolectric.buildActivity(FileDownloadTab.class, shadowOf(page).getNextStartedActivity()).create().get();
            assertEquals("附件 下载(0) 上传(0) ", tabs(tabs));
        } finally {
            server.stop();
        }
    }

    private static Intent started(PageView page, String script) {
        Pages.eval(page, script);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void scriptOpensTheBuiltInScreens() throws Exception {
        PageView page = Pages.open("<imag><page><contents><content><label>x</label></content></contents></page></imag>");
        assertEquals(SettingActivity.class.getName(), started(page, "$page.setting()").getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), started(page, "$page.about()").getComponent().getClassName());
        Intent media = started(page, "$page.fileBrowse('http://127.0.0.1:9/up')");
        assertEquals(MainLayout.class.getName(), media.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/up", media.getStringExtra("upload"));
        Intent attach = started(page, "$page.attachment()");
        assertEquals(FileDownloadTab.class.getName(), attach.getComponent().getClassName());
        assertEquals(AppHelper.getAttachmentDir(page), attach.getStringExtra("path"));
        Intent uploads = started(page, "$page.uploadManager('2020-01-01 00:00:00~2020-02-01 00:00:00')");
        assertEquals("uploadManager", uploads.getStringExtra("uploadManager"));
        assertEquals("2020-02-01 00:00:00", uploads.getStringExtra("endTime"));
        // browse: the file chosen goes to complete
        Intent browse = started(page, "$page.browse({complete: function(p) { picked = p; }})");
        assertEquals(FileBrowser.class.getName(), browse.getComponent().getClassName());
        shadowOf(page).receiveResult(browse, 20, new Intent().putExtra("inputFilePathExtra", "/x/y.txt"));
        Pages.idle();
        assertEquals("/x/y.txt", Pages.eval(page, "picked"));
    }

    @Test
    public void recordedSoundIsListedOnTheSoundPageAndUploads() throws Exception {
        TransferTest.Server server = new TransferTest.Server();
        try {
            PageView page = Pages.open("<imag><page><contents><content><label>x</label></content></contents></page></imag>");
            Pages.eval(page, "$phone.recordSound({})");
            org.robolectric.fakes.RoboCursor media = new org.robolectric.fakes.RoboCursor();
            media.setColumnNames(java.util.Arrays.asList(android.provider.MediaStore.MediaColumns.DATA));
            media.setResults(new Object[][] { { file("r.amr", 0).getPath() } });
            android.net.Uri recording = android.net.Uri.parse("content://recorder/3");
            shadowOf(page.getContentResolver()).setCursor(recording, media);
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                    android.app.Activity.RESULT_OK, new Intent().setData(recording));
            MainLayout browser = Robolectric.buildActivity(MainLayout.class, new Intent(page, MainLayout.class)
                    .putExtra("upload", server.base + "/up")).setup().visible().get();
            Pages.idle();
            View sounds = ((ViewGroup) browser.findViewById(R.id.pager)).getChildAt(1);
            sounds.findViewById(R.id.toEditModeButton).performClick();
            ListView edit = (ListView) sounds.findViewById(R.id.editModeList);
            assertTrue(texts(edit.getAdapter().getView(0, null, edit)).contains("r.amr"));
            edit.performItemClick(null, 0, 0);
            sounds.findViewById(R.id.editModeDeleteButton).performClick();
            TransferTest.await("upload", () -> !server.requests.isEmpty());
            assertTrue(new String(server.requests.get(0).body, "UTF-8").contains("filename=\"r.amr\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void mediaBrowserSurvivesRecreation() throws Exception {
        MainLayout media = Robolectric.buildActivity(MainLayout.class).setup().recreate().get();
        Pages.idle();
        assertEquals(3, ((android.support.v4.view.ViewPager) media.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void mediaBrowserUploadsTheChosenPicture() throws Exception {
        TransferTest.Server server = new TransferTest.Server();
        try {
            File photo = new File(app.bridge.PhonePlugin.getDataDirPath(RuntimeEnvironment.getApplication()), "p1.jpg");
            FileOutputStream out = new FileOutputStream(photo);
            out.write("not really a jpeg".getBytes());
            out.close();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLayout.class)
                    .putExtra("upload", server.base + "/up");
            MainLayout media = Robolectric.buildActivity(MainLayout.class, intent).setup().visible().get();
            Pages.idle();
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) media.findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            View pictures = pager.getChildAt(0);
            ListView normal = (ListView) pictures.findViewById(R.id.normalModeList);
            assertTrue(texts(normal.getAdapter().getView(0, null, normal)).startsWith("p1.jpg"));
            assertTrue(texts(pager.getChildAt(1)).contains("未找到任何音频..."));
            // edit mode: tick the picture and upload it
            pictures.findViewById(R.id.toEditModeButton).performClick();
            ListView edit = (ListView) pictures.findViewById(R.id.editModeList);
            edit.performItemClick(null, 0, 0);
            pictures.findViewById(R.id.editModeDeleteButton).performClick();
            final View bar = pictures.findViewById(R.id.uploadPb);
            assertEquals(View.VISIBLE, bar.getVisibility());
            TransferTest.await("upload", new TransferTest.Check() {
                public boolean ok() {
                    return bar.getVisibility() == View.GONE;
                }
            });
            String body = new String(server.requests.get(0).body, "UTF-8");
            assertTrue(body, body.contains("filename=\"p1.jpg\"") && body.contains("not really a jpeg"));
        } finally {
            server.stop();
        }
    }
}

package cn.brinelin.msm.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file and folder pickers (A18). */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
            b.append(((FileEntry) list.getAdapter().getItem(i)).getFileName()).append(' ');
        }
        return b.toString().trim();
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
}

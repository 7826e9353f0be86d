/*
 * Lets the user pick a directory. It lists the subfolders of a start path given by the "path"
 * extra (defaulting to "/"), under "./" and "../" entries, with a confirm button and a "new
 * folder" menu item. Clicks, long clicks, confirmation and folder creation are handled by listener
 * classes that receive this activity and read its currentPath, fileListView and pathTextView.
 * listDirectory builds the adapter contents, and deleteRecursively is a static helper for removing
 * whole trees.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderBrowser extends Activity {

    ListView fileListView;
    TextView pathTextView;
    String currentPath = "";
    private String inputId;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView. The matching setFeatureInt call
        // comes after it, once the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        Intent intent = getIntent();
        currentPath = intent.getStringExtra("path");
        // A missing or empty path falls back to the filesystem root, so the first listing always
        // has a directory to try.
        if (StringUtils.isEmpty(currentPath)) {
            currentPath = "/";
        }
        inputId = intent.getStringExtra("inputId");
        // An empty inputId is normalised to null, so later code only has to test for null.
        if (StringUtils.isEmpty(inputId)) {
            inputId = null;
        }
        LayoutInflater inflater = getLayoutInflater();
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(
                R.layout.attachment, null);

        LinearLayout fileLayout = (LinearLayout) frameLayout
                .findViewById(R.id.fileLayout);
        fileListView = (ListView) fileLayout.findViewById(R.id.fileListView);
        fileListView.setHeaderDividersEnabled(true);
        fileListView.setFooterDividersEnabled(true);
        fileListView.setCacheColorHint(0);

        LinearLayout pathLayout = (LinearLayout) frameLayout
                .findViewById(R.id.bottomLayout);
        pathTextView = (TextView) pathLayout.findViewById(R.id.pathTextView);
        Button selectButton = (Button) frameLayout
                .findViewById(R.id.pathButton);
        pathTextView.setTextSize(15);
        pathTextView.setText("当前目录:" + currentPath);
        selectButton.setText("确定");
        selectButton.setOnClickListener(new FolderSelectListener(this));
        // The adapter is built once from the starting path. The path label above shows the same
        // currentPath.
        fileListView.setAdapter(new FileListAdapter(listDirectory(currentPath)));
        fileListView.setOnItemClickListener(new FolderItemClickListener(this));
        fileListView.setOnItemLongClickListener(new FolderLongClickListener(
                this));

        setContentView(frameLayout);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    /**
     * 创建“文件夹”活动视图的选项菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add("新建文件夹");
        item.setOnMenuItemClickListener(new CreateFolderMenuListener(this));
        return true;
    }

    /**
     * 递归删除文件或目录
     * 
     * @param file
     *            文件
     */
    public static void deleteRecursively(File file) {
        // Works depth first: children are deleted before their parent, because File.delete fails
        // on a non-empty directory. A path that is neither a file nor a directory, such as a
        // missing one, is skipped. The boolean results of delete are ignored.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0, len = files.length; i < len; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * 列出指定目录中的子目录
     * 
     * @param path
     *            指定待显示内容的目录
     * @return 在列表中显示的条目List
     */
    List<FileItem> listDirectory(String path) {
        List<FileItem> items = new ArrayList<FileItem>();
        File directory = new File(path);
        // A path that does not exist yields an empty list, without even the "./" and "../"
        // entries.
        if (directory.exists()) {

            addCurrentEntry(items);
            addParentEntry(items);

            List<FileItem> folders = new ArrayList<FileItem>();
            List<FileItem> files = new ArrayList<FileItem>();
            String[] list = directory.list();
            // list() returns null when the path is not a directory or cannot be read. In that case
            // only the two navigation entries are returned.
            if (list != null) {
                for (String name : list) {
                    String absPath = directory.getAbsolutePath() + "/" + name;
                    File file = new File(absPath);
                    // Hidden entries are skipped, so dot-folders never appear in the picker.
                    if (!file.isHidden()) {
                        FileItem fileDetail = new FileItem(this);
                        fileDetail.setName(name);
                        fileDetail.setSize(file.length());
                        if (file.isDirectory()) {
                            fileDetail.setDirectory(true);
                            folders.add(fileDetail);
                        } else {
                            fileDetail.setDirectory(false);
                            files.add(fileDetail);
                        }
                    }
                }
            }
            // Only subdirectories are added to the returned list, sorted by FileItemNameComparator
            // and placed after the two navigation entries.
            if (folders.size() > 0) {
                Collections.sort(folders, new FileItemNameComparator());
                items.addAll(folders);
            }

        }
        return items;
    }

    /**
     * The "../" entry is a directory with size zero. It is added even at the root path, where it
     * has no parent to go to.
     */
    private void addParentEntry(List<FileItem> items) {
        FileItem pd = new FileItem(this);
        pd.setName("../");
        pd.setSize(0L);
        pd.setDirectory(true);
        items.add(pd);
    }

    private void addCurrentEntry(List<FileItem> items) {
        FileItem pd = new FileItem(this);
        pd.setName("./");
        pd.setSize(0L);
        pd.setDirectory(true);
        items.add(pd);
    }
}

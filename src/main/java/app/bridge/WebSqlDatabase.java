/*
 * Exposes SQLite to scripts through a Web SQL-style transaction call. jsConstructor records a
 * database name and version from an options object. runTransaction resolves an SQLiteOpenHelper
 * for that name, either reusing one cached in the application's shared helper map or creating and
 * caching a new one. It then opens the database through DatabaseHolder and hands a JsTransaction
 * wrapper to the script callback inside one SQLite transaction. The number of script arguments
 * decides which of the transaction, error and success callbacks are used, and the one-, two- and
 * three-argument paths all end the transaction and close the database in finally.
 */
package app.bridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;

import app.diagnostic.AppHelper;
import app.diagnostic.DatabaseHolder;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.javascript.JsTransaction;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Web Sql 数据库，对android sqlite的封装实现
 */
public class WebSqlDatabase extends ScriptableObject {
    private Context context;
    private AppUi host;
    private int version;
    private String dbName;

    protected void jsConstructor(Object arg) {
        // 构造函数
        host = WidgetUtil.unwrapWidget(this);
        context = host.getContext();
        // A non-object argument leaves dbName null and version 0.
        if (arg instanceof NativeObject) {
            NativeObject options = (NativeObject)arg;
            String name = WidgetUtil.getString(options, "name");
            // The version arrives as a string, is parsed as a double and then truncated: "2.7"
            // gives 2, and an empty value gives 1.
            String version = WidgetUtil.getString(options, "version");
            configure(name,
                    StringUtils.isEmpty(version) ? 1 : Double.valueOf(version).intValue()
                    );
        }
    }

    private void configure(String name, int version) {
        setDbName(name);
        setVersion(version);
    }

    /**
     * 打开一个transaction，所有SQL必须都在一个transaction中执行
     */
    public static void runTransaction(org.mozilla.javascript.Context runtime, AppUi host, Scriptable self, Object[] args) {
        // transaction()
        WebSqlDatabase that = (WebSqlDatabase) self;
        Map<String, SQLiteOpenHelper> dbHelpers = ((MSMApplication) host.getContext()
                .getApplicationContext()).getDbHelpers();
        SqliteHelper sqlHelper;
        // Helpers are cached by name in the application object, so later transactions on the same
        // name reuse the first helper and the version it was created with.
        if (dbHelpers.containsKey(that.getDbName())) {
            // 检查启动时初始化的DB，如果存在，则打开，否则创建并放入helpers中。
            sqlHelper = (SqliteHelper) dbHelpers.get(that.getDbName());
        } else {
            // 检查是否一定文件地址
            if (StringUtils.isNotEmpty(that.getDbName()) && that.getDbName().startsWith("file")) {
                String dbFileName = that.getDbName().substring(7);
                String dbFilePath = AppHelper.getResDir(host.getContext()) + dbFileName;
                FileInputStream fileInputStream = null;
                try {
                    // The stream is opened only to test that the file exists and is closed in
                    // finally; the helper itself is given the full path.
                    fileInputStream = new FileInputStream(dbFilePath);
                    sqlHelper = new SqliteHelper(host.getContext(), dbFilePath, null, that
                            .getVersion());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // When the file is missing from the resource directory, the asset with the
                    // same name is copied to external storage and that copy is opened instead.
                    String dbFile = that.copyAssetToStorage(dbFileName, null);
                    sqlHelper = new SqliteHelper(host.getContext(), dbFile, null, that.getVersion());
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                sqlHelper = new SqliteHelper(host.getContext(), that.getDbName(), null, that.getVersion());
            }
            dbHelpers.put(that.getDbName(), sqlHelper);
        }

        // DatabaseHolder is re-initialized with this helper on each call, and the database opened
        // here is matched by a closeDatabase call in each finally block.
        DatabaseHolder.initialize(sqlHelper);
        SQLiteDatabase database = DatabaseHolder.getInstance().openDatabase();
        // The script receives this Transaction widget wrapping the open database, not the database
        // itself.
        JsTransaction transaction = (JsTransaction) WidgetUtil.createWidgetWithArgs(host, "Transaction",
                new SQLiteDatabase[] {
                        database
                }, JsTransaction.class);
        if (args.length == 1) {
            // txCbFunc
            Function txCbFunc = (Function) args[0];
            try {
                database.beginTransaction();
                txCbFunc.call(runtime, host, self, new Object[] {
                    transaction
                });
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // With a single argument, a failure in the callback reaches no script handler; the
                // finally block still ends the transaction and closes the database.
                return;
            } finally {
                // Commits only when the transaction callback returned; a failure rolls back.
                database.endTransaction();
                DatabaseHolder.getInstance().closeDatabase();
            }
        } else if (args.length == 2) {
            // txCbFunc
            Function txCbFunc = (Function) args[0];
            // errCbFunc
            Function errCbFunc = (Function) args[1];
            try {
                database.beginTransaction();
                txCbFunc.call(runtime, host, self, new Object[] {
                    transaction
                });
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // When the script callback threw, setTransactionSuccessful was skipped, so
                // endTransaction in finally rolls back; the error callback is handed to the UI
                // thread with the exception's message.
                host.getActivity().runOnUiThread(
                        new ErrorCallbackTask(errCbFunc, runtime, host, self, e));
            } finally {
                database.endTransaction();
                DatabaseHolder.getInstance().closeDatabase();
            }
        } else if (args.length == 3) {
            // txCbFunc
            Function txCbFunc = (Function) args[0];
            // errCbFunc
            Function errCbFunc = (Function) args[1];
            // successCbFunc
            Function successCbFunc = (Function) args[2];
            try {
                database.beginTransaction();
                txCbFunc.call(runtime, host, self, new Object[] {
                    transaction
                });
                database.setTransactionSuccessful();
                // 执行successCbFunc方法，注意，当transaction方法传递三个
                // 参数时，只有当所有的数据库操作都执行成功，successCbFunc方法才会被执行
                try {
                    // The success callback runs after the transaction is marked successful but
                    // before endTransaction commits it. Its own errors are shown as a dialog and
                    // do not trigger the error callback.
                    successCbFunc.call(runtime, host, self, new String[] {});
                } catch (Exception e) {
                    ErrorDialogs.showJsError(host, e);
                }
            } catch (Exception e) {
                e.printStackTrace();
                host.getActivity().runOnUiThread(
                        new ErrorCallbackTask2(errCbFunc, runtime, host, self, e));
            } finally {
                database.endTransaction();
                DatabaseHolder.getInstance().closeDatabase();
            }
        }
    }

    @Override
    public String getClassName() {
        return "";
    }

    /**
     * 数据库名称
     * 
     * @param dbName the dbName to set
     */
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * @return the dbName
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * 版本号
     * 
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Copies a bundled asset into the msm/db directory on external storage in 1 KB chunks,
     * creating the directory first if needed, and returns the copy's absolute path.
     */
    private String copyAssetToStorage(String dbFileName, Handler handler) {
        final String storagePath = Environment.getExternalStorageDirectory() + "/msm/db"; //默认存在SD卡中
        final File dir = new File(storagePath);
        File file = null;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = host.getContext().getAssets().open(dbFileName);
            // The target is the asset's file name inside that directory, so an existing copy is
            // overwritten.
            file = new File(dir, dbFileName);
            fos = new FileOutputStream(new File(dir, dbFileName));
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
}

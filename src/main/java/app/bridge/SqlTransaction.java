/*
 * Script transaction over the SQLiteDatabase handed to its constructor. The static execute chooses
 * its behaviour from the argument count: one argument runs the text as a statement with no
 * bindings, two bind values from a script array, and four add success and error callbacks; any
 * other count does nothing. SELECT statements go through rawQuery and readResultSet, which turns
 * cursor rows into script objects. Database failures are printed and rethrown to the caller.
 */
package app.bridge;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.brinelin.msm.javascript.JsSQLResultSet;
import cn.brinelin.msm.javascript.JsSQLResultSetRowList;
import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

import java.util.Iterator;

public class SqlTransaction extends ScriptableObject {
    private static SqlResultSet lastResult;
    private SQLiteDatabase database;
    private AppUi host;

    @Override
    public String getClassName() {
        return "Transaction";
    }

    public void jsConstructor(Object src) {
        this.host = WidgetUtil.unwrapWidget(this);
        if (src instanceof SQLiteDatabase) {
            setDatabase((SQLiteDatabase) src);
        }
    }

    public static void execute(Context scope, AppUi ctx, Scriptable thisObj, Object[] args) throws Exception {
        SqlTransaction transaction = (SqlTransaction) thisObj;
        if (args.length == 1) {
            try {
                // execSQL runs a single statement and hands back no rows.
                transaction.getDatabase().execSQL(String.valueOf(args[0]));
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } else if (args.length == 2) {
            SqlResultSet resultSet;
            String sql = String.valueOf(args[0]);
            // args[1] must be a script array; anything else fails this cast before the database is
            // touched.
            String[] arrString = bindValues((NativeArray) args[1]);
            Cursor cursor = null;
            try {
                // getSqlStatementType classifies by the statement's leading keyword; only SELECT
                // goes to rawQuery, so only its rows are read, and everything else runs through
                // execSQL.
                if (DatabaseUtils.getSqlStatementType(sql) == DatabaseUtils.STATEMENT_SELECT) {
                    cursor = transaction.getDatabase().rawQuery(sql, arrString);
                    resultSet = transaction.readResultSet(cursor, null);
                    lastResult = resultSet;
                } else {
                    transaction.getDatabase().execSQL(sql, arrString);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                throw e3;
            }
            // readResultSet already closes a cursor that had rows; this close covers an empty
            // cursor, and any failure here is ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
            ctx.getActivity().runOnUiThread(new NoOpRunnable());
        } else if (args.length == 4) {
            String stmt = String.valueOf(args[0]);
            String[] strArr = bindValues((NativeArray) args[1]);
            Function successCallback = (Function) args[2];
            Function errorCallback = (Function) args[3];
            SqlResultSet resultSet;
            Cursor cursor = null;
            try {
                if (DatabaseUtils.getSqlStatementType(stmt) == DatabaseUtils.STATEMENT_SELECT) {
                    cursor = transaction.getDatabase().rawQuery(stmt, strArr);
                    resultSet = transaction.readResultSet(cursor, null);
                    lastResult = resultSet;
                } else {
                    transaction.getDatabase().execSQL(stmt, strArr);
                    // A non-SELECT statement still gives the success callback a result set, with
                    // an empty row list.
                    resultSet = transaction.readResultSet(null, null);
                }
            } catch (Exception e6) {
                e6.printStackTrace();
                // The error callback is posted to the UI thread and the exception is still
                // rethrown, so the caller sees the failure too.
                ctx.getActivity().runOnUiThread(new SqlErrorCallbackRunnable(errorCallback, scope, ctx, thisObj, e6));
                throw e6;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                }
            }
            try {
                // Unlike the error callback, the success callback is called directly on the
                // calling thread, and its exceptions go to an error dialog instead of the caller.
                successCallback.call(scope, ctx, thisObj, new Object[]{resultSet});
            } catch (Exception e7) {
                ErrorDialogs.showJsError(ctx, e7);
            }
        }
    }

    /**
     * A script's null or undefined binds as SQL NULL; other values bind as their script text.
     */
    private static String[] bindValues(NativeArray array) {
        // For example, [7, null, undefined, "a"] binds as "7", null, null, "a".
        String[] values = new String[array.size()];
        int i = 0;
        Iterator it = array.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            values[i] = value == null || value == Undefined.instance ? null : Context.toString(value);
            i++;
        }
        return values;
    }

    /**
     * Builds a result set of rows keyed by column name with every value read as a string; no
     * cursor or an empty one yields an empty row list and the cursor stays open.
     */
    public SqlResultSet readResultSet(Cursor cursor, String error) {
        SqlResultSetRowList rowList = (JsSQLResultSetRowList) WidgetUtil.createWidget(this.host, "SQLResultSetRowList", JsSQLResultSetRowList.class);
        SqlResultSet result = (JsSQLResultSet) WidgetUtil.createWidget(this.host, "SQLResultSet", JsSQLResultSet.class);
        result.setRowList(rowList);
        // SQL NULL comes back from getString as null, and when two columns share a name, the later
        // one overwrites the earlier in the row object.
        if (cursor != null && cursor.moveToFirst()) {
            NativeArray array = new NativeArray(cursor.getCount());
            int count = cursor.getColumnCount();
            int i = 0;
            do {
                NativeObject jsObj = new NativeObject();
                int j = 0;
                try {
                    while (j < count) {
                        jsObj.put(cursor.getColumnName(j), jsObj, cursor.getString(j));
                        j++;
                    }
                    array.put(i, array, jsObj);
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            rowList.setRows(array);
            cursor.close();
        }
        return result;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }
}

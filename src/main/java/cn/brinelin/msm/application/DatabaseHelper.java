/*
 * Creates the SQLite file upload.db at schema version 1 with a single table, thread_info, and
 * hands out one shared helper through getInstance.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set lazily by getInstance. Later calls reuse the helper built from the first call's Context
	 * and ignore their own argument.
	 */
	private static DatabaseHelper instance;


	public DatabaseHelper(Context context) {
		super(context, "upload.db", null, 1);
	}

	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the keys used in UploadThreadDao exactly.
		String sql = "CREATE TABLE thread_info ( _id INTEGER PRIMARY KEY,"+
				 "thread_id INTEGER,url TEXT,startPos LONG,endPos LONG,"+
				 "finished LONG,path TEXT,status INTEGER,date TEXT "+
				 " ) ";
		db.execSQL(sql);
	}

	/**
	 * Left empty. The version passed to the superclass is fixed at 1, so no version change
	 * triggers an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

}

/*
 * SQLite helper for cookie.db, holding one cookies table with name, value, domain, path, expiry
 * and secure flag, indexed on path.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CookieDbHelper extends SQLiteOpenHelper {

	private static CookieDbHelper instance;

	public CookieDbHelper(Context context) {
		super(context, "cookie.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS cookies "
				+ " (_id INTEGER PRIMARY KEY, name TEXT, value TEXT,"
				+ " domain TEXT, path TEXT, expires " + " TEXT , secure INTEGER);");
		db.execSQL("CREATE INDEX IF NOT EXISTS cookiesIndex ON cookies (path)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Creates the helper on the first call and returns that same object afterwards; a context
	 * passed on later calls is ignored.
	 */
	public static CookieDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CookieDbHelper(context);
		}
		return instance;
	}
}

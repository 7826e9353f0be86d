/*
 * SQLite helper for locator.db, holding a locator_info table of cached location records with day
 * id, time range, interval, provider and user value.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存人员位置信息
 */
public class LocatorDbHelper extends SQLiteOpenHelper{

	private static LocatorDbHelper instance;
	
	public LocatorDbHelper(Context context) {
		super(context, "locator.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// Runs once when locator.db is first created; onUpgrade does nothing at version 1.
		arg0.execSQL("CREATE TABLE locator_info ("
			          + " _id INTEGER PRIMARY KEY,"
			          + "day_id INTEGER,"
			          + "locate LONG,"
			          + "startTime TEXT,"
			          + "endTime TEXT,"
			          + "location_interva INTEGER,"
			          + "provider TEXT,"
			          + "uservalue TEXT"
			          + " ) "
			         );
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}
	
	/**
	 * Creates one helper on the first call and returns it thereafter; contexts passed later are
	 * ignored.
	 */
	public static LocatorDbHelper getInstance(Context context){
		if(instance == null)
			instance = new LocatorDbHelper(context);
		return instance;
	}
}

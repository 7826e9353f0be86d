/*
 * SQLite helper for download.db, whose thread_info table stores progress rows of multi-threaded
 * downloads: thread id, url, start and end positions and finished amount. ThreadDao reads and
 * writes it.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//创建本地数据库供插入和查询
public class DownloadDbHelper extends SQLiteOpenHelper {
	public DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when download.db does not exist yet.
		db.execSQL("CREATE TABLE thread_info ("
		          + " _id INTEGER PRIMARY KEY,"
		          + "thread_id INTEGER,"
		          + "url TEXT,"
		          + "startPos INTEGER,"
		          + "endPos INTEGER,"
		          + "finished INTEGER"
		          + " ) "
		         );
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
}

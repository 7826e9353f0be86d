/*
 * Persists HttpClient cookies in the SQLite cookies table and rebuilds them as BasicClientCookie
 * objects. Rows are keyed by cookie name only: delete and update touch every row with that name,
 * and getCookie and getCookieStore read them back. Expiry dates round-trip as text in the
 * yyyy-MM-dd HH:mm:ss pattern, and any formatting or parsing failure becomes a null expiry.
 */
package cn.brinelin.msm.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import app.diagnostic.DateFormatter;
import util.StringUtils;

public class CookieDao
{
	private CookieDbHelper dbHelper;

	public CookieDao(Context context)
	{
		dbHelper = CookieDbHelper.getInstance(context);
	}

	/**
	 * 插入用户cookie
	 */
	public void insertCookie(Cookie cookie)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Locking on a string literal uses an interned String, so it excludes only code that
			// synchronizes on the same literal; each method here uses a different one, so they do
			// not exclude each other.
			synchronized ("asd") {
				ContentValues cv = new ContentValues();
				cv.put("domain", cookie.getDomain());
				cv.put("path", cookie.getPath());
				cv.put("name", cookie.getName());
				cv.put("value", cookie.getValue());
				Date date = cookie.getExpiryDate();
				String expiryDate;
				// Any exception while formatting stores null in the expires column rather than
				// aborting the insert.
				try {
					// 转换Date类型格式
					expiryDate = DateFormatter.format(date, "yyyy-MM-dd HH:mm:ss");
				}
				catch (Exception e) {
					expiryDate = null;
					e.printStackTrace();
				}
				cv.put("expires", expiryDate);
				db.insert("cookies", null, cv);
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除用户cookie
	 */
	public void deleteCookie(Cookie cookie)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		synchronized ("delete") {
			// Matches by name alone, so cookies with the same name but a different domain or path
			// are all removed.
			db.delete("cookies", "name=?",
			        new String[] { String.valueOf(cookie.getName()) });
		}
	}

	/**
	 * 删除全部cookie
	 */
	public void clearCookies()
	{
		// Deletes every row, and takes none of the locks the other methods use.
		dbHelper.getWritableDatabase().delete("cookies", null, null);
	}

	/**
	 * 更新用户cookie
	 */
	public void updateCookie(Cookie cookie)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		synchronized ("update") {
			ContentValues cv = new ContentValues();
			cv.put("domain", cookie.getDomain());
			cv.put("path", cookie.getPath());
			cv.put("name", cookie.getName());
			cv.put("value", cookie.getValue());
			Date date = cookie.getExpiryDate();
			String expiryDate;
			try {
				expiryDate = DateFormatter.format(date, "yyyy-MM-dd HH:mm:ss");
			}
			catch (Exception e) {
				expiryDate = null;
				e.printStackTrace();
			}
			cv.put("expires", expiryDate);
			// Updates every row with this name; if none exists nothing is inserted, so new cookies
			// need insertCookie.
			db.update("cookies", cv, "name=?", new String[] { cookie.getName() });
		}
	}

	/**
	 * 获取客户端存在的cookie
	 */
	public CookieStore getCookieStore()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		synchronized ("getCookieStore") {
			CookieStore cs = new BasicCookieStore();
			Cursor cursor = db.query("cookies", null, "_id>0", null, null,
			        null, null);
			while (cursor.moveToNext()) {
				BasicClientCookie cookie = new BasicClientCookie(
				        cursor.getString(cursor.getColumnIndex("name")),
				        cursor.getString(cursor.getColumnIndex("value")));
				cookie.setDomain(cursor.getString(cursor
				        .getColumnIndex("domain")));
				cookie.setPath(cursor.getString(cursor.getColumnIndex("path")));
				String expiryDate = cursor.getString(cursor
				        .getColumnIndex("expires"));
				Date expires;
				try {
					// An empty or null stored expires value yields a cookie with no expiry date.
					if (StringUtils.isNotEmpty(expiryDate)) {
						expires = DateFormatter.parse(expiryDate,
						        "yyyy-MM-dd HH:mm:ss");
					}
					else {
						expires = null;
					}
				}
				catch (Exception e) {
					expires = null;
					e.printStackTrace();
				}
				cookie.setExpiryDate(expires);
				cs.addCookie(cookie);
			}
			// An empty table returns null rather than an empty CookieStore, so callers must check
			// for null.
			boolean b = cursor.moveToFirst();
			cursor.close();
			if (b) {
				return cs;
			}
		}
		return null;
	}

	public Cookie getCookie(String name)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		synchronized ("mgetCookieStore") {
			BasicClientCookie cookie = null;
			Cursor cursor = db.query("cookies", null, "name = ?",
			        new String[] { name }, null, null, null);
			// If several rows share the name, the cookie from the last row read is returned.
			while (cursor.moveToNext()) {
				cookie = new BasicClientCookie(cursor.getString(cursor
				        .getColumnIndex("name")), cursor.getString(cursor
				        .getColumnIndex("value")));
				cookie.setDomain(cursor.getString(cursor
				        .getColumnIndex("domain")));
				cookie.setPath(cursor.getString(cursor.getColumnIndex("path")));
				String expiryDate = cursor.getString(cursor
				        .getColumnIndex("expires"));
				Date expires;
				try {
					if (StringUtils.isNotEmpty(expiryDate)) {
						expires = DateFormatter.parse(expiryDate,
						        "yyyy-MM-dd HH:mm:ss");
					}
					else {
						expires = null;
					}
				}
				catch (Exception e) {
					expires = null;
					e.printStackTrace();
				}
				cookie.setExpiryDate(expires);
			}
			boolean b = cursor.moveToFirst();
			cursor.close();
			if (b) {
				return cookie;
			}
		}
		return null;
	}
}

/*
 * Stores and reads contact records in the contact_info SQLite table through a shared
 * ContactDbHelper. Each method opens the database, does one insert, query or update keyed on
 * personId, and closes it again; synchronized only serializes calls made on the same ContactDao
 * instance.
 */
package cn.brinelin.msm.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 联系人信息保存到数据库里
 */
public class ContactDao
{
	private ContactDbHelper dbHelper;

	public ContactDao(Context context)
	{
		dbHelper = ContactDbHelper.getInstance(context);
	}

	public synchronized void saveContact(ContactInfo info)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The insert runs in a transaction; endTransaction in finally commits only if
		// setTransactionSuccessful was reached and otherwise rolls back.
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("personId", info.getPersonId());
			cv.put("departmentId", info.getDepartmentId());
			cv.put("emailString", info.getEmailString());
			cv.put("departmentName", info.getDepartmentName());
			cv.put("name", info.getName());
			cv.put("phone", info.getPhone());
			cv.put("phone1", info.getPhone1());
			cv.put("officePhone", info.getOfficePhone());
			cv.put("officePhone1", info.getOfficePhone1());
			db.insert("contact_info", null, cv);
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
		db.close();
	}

	public synchronized ContactInfo findContact(int personId)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContactInfo ci = new ContactInfo();
		Cursor cursor = db.query("contact_info", null, "personId=?",
		        new String[] { String.valueOf(personId) }, null, null, null);
		// With several rows for one personId, later rows overwrite earlier ones. Only department
		// name, name and the four phone fields are copied; personId, departmentId and emailString
		// keep ContactInfo's defaults.
		while (cursor.moveToNext()) {
			ci.setDepartmentName(cursor.getString(cursor
			        .getColumnIndex("departmentName")));
			ci.setName(cursor.getString(cursor.getColumnIndex("name")));
			ci.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			ci.setPhone1(cursor.getString(cursor.getColumnIndex("phone1")));
			ci.setOfficePhone(cursor.getString(cursor
			        .getColumnIndex("officePhone")));
			ci.setOfficePhone1(cursor.getString(cursor
			        .getColumnIndex("officePhone1")));
		}
		// moveToFirst is true only if the query matched at least one row, so no match yields null
		// rather than an empty ContactInfo.
		boolean b = cursor.moveToFirst();
		cursor.close();
		db.close();
		if (b) {
			return ci;
		}
		return null;
	}

	public synchronized void updateContact(ContactInfo ci)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("personId", ci.getPersonId());
		cv.put("departmentId", ci.getDepartmentId());
		cv.put("emailString", ci.getEmailString());
		cv.put("departmentName", ci.getDepartmentName());
		cv.put("name", ci.getName());
		cv.put("phone", ci.getPhone());
		cv.put("phone1", ci.getPhone1());
		cv.put("officePhone", ci.getOfficePhone());
		cv.put("officePhone1", ci.getOfficePhone1());
		// Rewrites every row whose personId matches; with no match nothing is inserted.
		db.update("contact_info", cv, "personId=?",
		        new String[] { String.valueOf(ci.getPersonId()) });
		db.close();
	}
}

/*
 * SQLite helper for contact.db, whose single contact_info table caches people's names, department,
 * email and phone numbers; one shared instance is handed out through getInstance.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 联系人缓存
 */
public class ContactDbHelper extends SQLiteOpenHelper {
 private static ContactDbHelper instance;
 
 /**
  * Synchronized so concurrent first calls still create only one helper; the context from the first
  * call is kept and later ones are ignored.
  */
 public synchronized static ContactDbHelper getInstance(Context context){
   if(instance==null){
     instance = new ContactDbHelper(context);
   }
   return instance;
 }
	
	public ContactDbHelper(Context context) {
		super(context, "contact.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		arg0.execSQL("CREATE TABLE contact_info ("
		          + " _id INTEGER PRIMARY KEY,"
		          + "personId INTEGER,"
		          + "departmentId INTEGER,"
		          + "emailString TEXT,"
		          + "departmentName TEXT,"
		          + "name TEXT,"
		          + "phone TEXT,"
		          + "phone1 TEXT,"
		          + "officePhone TEXT,"
		          + "officePhone1 TEXT"
		          + " ) "
		         );
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	
	}

}

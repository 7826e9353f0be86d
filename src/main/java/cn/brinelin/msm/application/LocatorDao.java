/*
 * Stores and reads ScheduleEntry rows in the locator_info table through the shared LocatorDbHelper
 * instance, keyed by day_id. Each column maps to one ScheduleEntry property, so saving and loading
 * must keep the same column names.
 */
package cn.brinelin.msm.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LocatorDao {
  private LocatorDbHelper database;

  public LocatorDao(Context context) {
    database = LocatorDbHelper.getInstance(context);
  }

  public void saveLocator(ScheduleEntry scheduleEntry) {
    SQLiteDatabase db = database.getWritableDatabase();
    // The insert commits only after setTransactionSuccessful. endTransaction in the finally block
    // rolls back if anything before that call throws.
    db.beginTransaction();
    try {
      // Each method locks on its own string literal. Literals are interned, so each lock is shared
      // by all instances of this class.
      synchronized("insertLoctaor"){
      ContentValues values = new ContentValues();
      values.put("day_id", scheduleEntry.getDayId());
      values.put("locate", scheduleEntry.getLocateTime());
      values.put("startTime", scheduleEntry.getStartTime());
      values.put("endTime", scheduleEntry.getEndTime());
      values.put("location_interva", scheduleEntry.getLocationInterval());
      values.put("provider", scheduleEntry.getProvider());
      values.put("uservalue", scheduleEntry.getUserValue());
      db.insert("locator_info", null, values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void deleteLocator(int dayId) {
    SQLiteDatabase db = database.getWritableDatabase();
    synchronized("deleteLoctaor"){
    // Deleting removes every row with that day_id; an unknown id deletes nothing.
    db.delete("locator_info", "day_id=?", new String[] {String.valueOf(dayId)});
    }
  }

  public ScheduleEntry getLocator(int dayId) {
    SQLiteDatabase db = database.getReadableDatabase();
    synchronized("getLoctaor"){
    Cursor cursor = db.query("locator_info", null, "day_id=?", new String[] {String.valueOf(dayId)}, null, null,
        null);
    ScheduleEntry scheduleEntry = new ScheduleEntry();
    // If several rows share the day_id, the last one read wins. With no rows, the entry keeps
    // default values such as dayId 0 and null strings.
    while (cursor.moveToNext()) {
      scheduleEntry.setDayId(cursor.getInt(cursor.getColumnIndex("day_id")));
      scheduleEntry.setLocateTime(cursor.getLong(cursor.getColumnIndex("locate")));
      scheduleEntry.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
      scheduleEntry.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
      scheduleEntry.setLocationInterval(cursor.getInt(cursor.getColumnIndex("location_interva")));
      scheduleEntry.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
      scheduleEntry.setUserValue(cursor.getString(cursor.getColumnIndex("uservalue")));
    }
    cursor.close();
    return scheduleEntry;
    }
  }

}

/*
 * Saves and loads UploadThreadInfo records in the thread_info table, one row per record, with
 * lookups by file path. Each method borrows the database from DatabaseHolder and wraps its work in
 * a transaction. The transaction is marked successful only when the work completes, so a throw
 * ends it without success and it rolls back. The query methods swallow exceptions and return
 * whatever rows they had read, which may be an empty list.
 */
package cn.brinelin.msm.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.diagnostic.DatabaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the thread_info table. Each call opens a shared handle through DatabaseHolder
 * and closes it again in finally, so opens and closes stay paired per call.
 */
public class UploadThreadDao {
	/**
	 * Reassigned at the start of every method, so it only ever holds the handle of the current or
	 * most recent call on this instance.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	
	public UploadThreadDao(Context context) {
		super();
		helper = DatabaseHelper.getInstance(context);
		// Every construction re-inits DatabaseHolder with the same singleton helper, so all
		// instances share one database.
		DatabaseHolder.initialize(helper);
	}

	/**
	 * Copies all eight fields into a new row. _id is filled by SQLite because it is the INTEGER
	 * PRIMARY KEY. If anything throws, finally still ends the transaction unmarked and releases
	 * the handle before the exception propagates.
	 */
	public void insert(UploadThreadInfo uploadThreadInfo) {
		database = DatabaseHolder.getInstance().openDatabase();
		database.beginTransaction();
		try{
			System.out.println(uploadThreadInfo);
			System.out.println("thread_id"+uploadThreadInfo.getThreadId());
			ContentValues values = new ContentValues();
			values.put("thread_id", uploadThreadInfo.getThreadId());
			values.put("url", uploadThreadInfo.getUrl());
			values.put("startPos", uploadThreadInfo.getStartPos());
			values.put("endPos", uploadThreadInfo.getEndPos());
			values.put("finished", uploadThreadInfo.getFinished());
			values.put("status",uploadThreadInfo.getStatus());
			values.put("path", uploadThreadInfo.getPath());
			values.put("date", uploadThreadInfo.getDate());
			database.insert("thread_info", null, values);
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
			DatabaseHolder.getInstance().closeDatabase();
		}
	}
	
	
	/**
	 * Removes every row whose path equals the argument, so all thread records of one file go at
	 * once. An exception is swallowed: the return in catch still runs finally, which ends the
	 * transaction unmarked and releases the handle.
	 */
	public void deleteByPath(String path) {
		database = DatabaseHolder.getInstance().openDatabase();
		Log.i("ThreadDao", path);
		database.beginTransaction();
		try{
			database.delete("thread_info", "path=?", new String[] { path });
			database.setTransactionSuccessful();
		}catch(Exception e){
			return;
		}finally{
			database.endTransaction();
			DatabaseHolder.getInstance().closeDatabase();
		}
	}
	/**
	 * Each column is looked up by name, so these keys must match the schema in DatabaseHelper. The
	 * records come back in the order the cursor yields them.
	 */
	public List<UploadThreadInfo> queryByPath(String path){
		
		Cursor cursor= null;
		database = DatabaseHolder.getInstance().openDatabase();
		
		List<UploadThreadInfo> threadInfoList = new  ArrayList<UploadThreadInfo>();
		UploadThreadInfo threadInfo = null;
		
		// Reads also run inside a transaction, which is marked successful once the cursor has been
		// fully walked.
		database.beginTransaction();
		try{
			cursor =  database.query("thread_info", null, "path=?", new String[] { path }, null, null, null);
			while (cursor.moveToNext()) {
				threadInfo = new UploadThreadInfo();
				threadInfo.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
				threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				threadInfo.setStartPos(cursor.getLong(cursor.getColumnIndex("startPos")));
				threadInfo.setEndPos(cursor.getLong(cursor.getColumnIndex("endPos")));
				threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
				threadInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				threadInfo.setPath(cursor.getString(cursor.getColumnIndex("path")));
				threadInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
				threadInfoList.add(threadInfo);

			}
			database.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			// Here the cursor is closed before the transaction ends. queryAll does the same two
			// steps in the opposite order.
			if(cursor!=null){
				cursor.close();
			}
				database.endTransaction();
				DatabaseHolder.getInstance().closeDatabase();
		}
		
		return threadInfoList;
		
	}
	
	/**
	 * The selection _id>0 matches every row, since SQLite gives positive ids to rows inserted
	 * without an explicit _id. Otherwise this follows queryByPath.
	 */
	public List<UploadThreadInfo>  queryAll(){
	 Cursor	cursor=null;
		database = DatabaseHolder.getInstance().openDatabase();
		List<UploadThreadInfo> threadInfoList =new  ArrayList<UploadThreadInfo>();
		UploadThreadInfo threadInfo = null;
		
	    database.beginTransaction();
		try {
			cursor= database.query("thread_info", null, "_id>0", null, null, null, null);
			while(cursor.moveToNext()){
				threadInfo = new UploadThreadInfo();
				threadInfo.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
				threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				threadInfo.setStartPos(cursor.getLong(cursor.getColumnIndex("startPos")));
				threadInfo.setEndPos(cursor.getLong(cursor.getColumnIndex("endPos")));
				threadInfo.setFinished(cursor.getLong(cursor.getColumnIndex("finished")));
				threadInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				threadInfo.setPath(cursor.getString(cursor.getColumnIndex("path")));
				threadInfo.setDate(cursor.getString(cursor.getColumnIndex("date")));
				threadInfoList.add(threadInfo);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		
		}finally{
			database.endTransaction();			
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHolder.getInstance().closeDatabase();
		}
		
		return threadInfoList;
	}
}

/*
 * Reads and writes per-thread download progress in the thread_info table of download.db. Each
 * method opens the database, does one operation and closes it again, so no connection is held
 * between calls. Rows are matched by url, and also by thread id when updating.
 */
package cn.brinelin.msm.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ThreadDao {
	private DownloadDbHelper dbHelper;
	public ThreadDao(Context context){
		dbHelper=new DownloadDbHelper(context);
	}
		 //插入线程信息
		 public void insert(ThreadInfo threadInfo){
		     SQLiteDatabase db=dbHelper.getWritableDatabase();
		     // The row is committed only if setTransactionSuccessful is reached; an exception
		     // skips it and endTransaction rolls the insert back.
		     db.beginTransaction();
		     try {
		    	 System.out.println(threadInfo);
		    	 System.out.println("thread_id"+threadInfo.getThreadId());
		    	 ContentValues cv = new ContentValues();
		          cv.put("thread_id", threadInfo.getThreadId());
		          cv.put("url", threadInfo.getUrl());
		          cv.put("startPos", threadInfo.getStartPos());
		          cv.put("endPos", threadInfo.getEndPos());
		          cv.put("finished", threadInfo.getFinished());
		          db.insert("thread_info", null, cv);
		         db.setTransactionSuccessful();
		     }finally {
		    	  db.endTransaction();
		     }
		           db.close();
		  }

		 //累加线程已完成量
		 public void updateFinished(int finished,String url,int thread_id){
		     SQLiteDatabase db = dbHelper.getWritableDatabase();
		     // Adds to the stored amount rather than replacing it: a row at finished 100 updated
		     // with 50 ends at 150.
		     db.execSQL("UPDATE thread_info SET finished = finished+? WHERE url=? AND thread_id=?",new Object[]{finished,url,thread_id});
		     db.close();
		 }

		 //按url删除线程信息
		 public void markDownloaded(String url){
		        SQLiteDatabase db = dbHelper.getWritableDatabase();
		        Log.i("ThreadDao", url);
		        // Removes every row with this url, all threads at once.
		        db.delete("thread_info", "url=?", new String[]{url});
		        db.close();
		 }


	     //查询文件的线程信息
	    public List<ThreadInfo> queryByUrl(String url){
	         SQLiteDatabase db = dbHelper.getReadableDatabase();
	         List<ThreadInfo> list = new ArrayList<ThreadInfo>();
	         // No matching rows gives an empty list, never null.
	         Cursor cursor = db.query("thread_info", null, "url=?", new String[]{url}, null, null, null);
	         while(cursor.moveToNext()){
	                 ThreadInfo thread = new ThreadInfo();
	                 thread.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
	                 thread.setUrl(cursor.getString(cursor.getColumnIndex("url")));
	                 thread.setStartPos(cursor.getInt(cursor.getColumnIndex("startPos")));
	                 thread.setEndPos(cursor.getInt(cursor.getColumnIndex("endPos")));
	                 // Fields are copied by column name, so the column order in the table does not
	                 // matter.
	                 thread.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
		             list.add(thread);
		        }
		        cursor.close();
		        db.close();
	         return list;
	    }

	      
}

/*
 * Shares one writable SQLiteDatabase across callers by counting opens. The first openDatabase
 * obtains it from the helper, and the close that brings the count back to zero closes it.
 * initialize must run before getInstance, and each openDatabase must be matched by exactly one
 * closeDatabase.
 */
package app.diagnostic;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例模式保持唯一一个对Database对象的引用,当引用计数为0时，才会真正关闭。
 *
 */
public class DatabaseHolder {
    private AtomicInteger refCount;
    private SQLiteDatabase db;
    private static SQLiteOpenHelper openHelper;
    private static DatabaseHolder instance;

    public DatabaseHolder(){
        refCount = new AtomicInteger();
    }

    /**
     * A different non-null helper replaces the instance with a fresh one whose count starts at
     * zero; a null or identical helper keeps the current instance.
     */
    public synchronized static void initialize(SQLiteOpenHelper helper){
        if(instance == null){
            instance = new DatabaseHolder();
            openHelper = helper;
        }else if(openHelper != null && helper !=null && openHelper != helper ){
            instance = new DatabaseHolder();
            openHelper = helper;
        }
    }

    public synchronized static DatabaseHolder getInstance(){
        if(instance != null){
            return instance;
        }else{
            throw new IllegalStateException(DatabaseHolder.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
    }

    public synchronized SQLiteDatabase openDatabase(){
        int c = refCount.incrementAndGet();
        if(c == 1){
            db = openHelper.getWritableDatabase();
        }
        return db;
    }

    public synchronized void closeDatabase(){
        int c = refCount.decrementAndGet();
        if(c == 0){
            db.close();
        }
    }
}

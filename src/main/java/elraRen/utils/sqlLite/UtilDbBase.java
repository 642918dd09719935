/*
 * SQLiteOpenHelper whose static open methods share one cached SQLiteDatabase. Each returns that
 * database while it is open; otherwise it opens a fresh one through a new UtilDataBase helper, so
 * closing it only makes the next call reopen. Its own onCreate and onUpgrade run the R.string.sql
 * script split on ';'.
 */
package elraRen.utils.sqlLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import elraRen.utils.MyApplication;

import com.jallara.recovery.R;

public class UtilDbBase extends SQLiteOpenHelper {
	
	private static UtilDbBase utilDbBase =null;
	/**
	 * Shared by all four open methods, so a write call and a read call can return the same object.
	 */
	private static SQLiteDatabase sqliteDatabase=null;

	
	public UtilDbBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	/**
	 *  基于Application只创建一次
	 */
	public UtilDbBase() {
		super(MyApplication.getContext(),MyApplication.getContext().getString(R.string.DataBaseName),null, Integer.parseInt(MyApplication.getContext().getString(R.string.DataBaseVersion)));//调用父类SQLiteOpenHelper的构造函数
		
	}
	
	
	

	/**
	 *  创建或者升级APP数据库 （基于Application只构造一次）
	 */
	public static void createOrUp(){
		// Only constructs the helper. The file is opened, created or upgraded later, at the first
		// database request on that instance.
		if(utilDbBase ==null){
			utilDbBase = new UtilDbBase();
		}
	};
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @param databaseName 数据名字
	 * @return
	 */
	public static SQLiteDatabase openWrite(String databaseName){
		// When a database is already open, databaseName is ignored and the cached one is returned,
		// even if it was opened under another name.
		if (sqliteDatabase==null || !sqliteDatabase.isOpen()) {
			UtilDataBase dbHelper = new UtilDataBase(databaseName);
			sqliteDatabase = dbHelper.getWritableDatabase();
		}
		return sqliteDatabase;
	};
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @return
	 */
	public static SQLiteDatabase openWrite(){
		if (sqliteDatabase==null || !sqliteDatabase.isOpen()) {
			UtilDataBase dbHelper = new UtilDataBase(MyApplication.getContext().getString(R.string.DataBaseName));
			sqliteDatabase = dbHelper.getReadableDatabase();
		}
		return sqliteDatabase;
		
	};
	
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @param databaseName 数据名字
	 * @return
	 */
	public static SQLiteDatabase openRead(String databaseName){
		if (sqliteDatabase==null || !sqliteDatabase.isOpen()) {
			UtilDataBase dbHelper = new UtilDataBase(databaseName);
			sqliteDatabase = dbHelper.getReadableDatabase();
		}
		return sqliteDatabase;
	};
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @return
	 */
	public static SQLiteDatabase openRead(){
		if (sqliteDatabase==null || !sqliteDatabase.isOpen()) {
			UtilDataBase dbHelper = new UtilDataBase(MyApplication.getContext().getString(R.string.DataBaseName));
			sqliteDatabase = dbHelper.getReadableDatabase();
		}
		return sqliteDatabase;
		
	};
	
	
	public void onCreate(SQLiteDatabase db) {
		Log.i("UtilDbBase", "create a DataBase");		
		
		// The script is read from resources on each call, not stored at construction as it is in
		// UtilDataBase.
		String [] sqls=MyApplication.getContext().getString(R.string.sql).split(";");
		for(int i=0;i<sqls.length;i++){
			db.execSQL(sqls[i]);
			Log.i("创建数据表", sqls[i]);
		}
	}

	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("UtilDbBase", "update a Database");
		
		String [] sqls=MyApplication.getContext().getString(R.string.sql).split(";");
		for(int i=0;i<sqls.length;i++){
			db.execSQL(sqls[i]);
			Log.i("创建数据表", sqls[i]);
		}
	}
}

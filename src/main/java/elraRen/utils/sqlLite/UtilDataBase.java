/*
 * SQLiteOpenHelper that creates or upgrades a database from one semicolon-separated SQL script,
 * taken from R.string.sql unless one is passed in. The private constructor reads the name and
 * version from string resources and backs the createOrUp singleton. openRead builds a new helper
 * on each call and returns that helper's readable database.
 */
package elraRen.utils.sqlLite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import elraRen.utils.MyApplication;

import com.jallara.recovery.R;

/**
 * 
 *  		创建数据库 记住顺序
 */
public class UtilDataBase extends SQLiteOpenHelper {
	
	private String sql;
	/**
	 * Set only by createOrUp. Constructing the helper does not open the file; SQLiteOpenHelper
	 * runs onCreate or onUpgrade at the first getReadableDatabase or getWritableDatabase call on
	 * it.
	 */
	private static UtilDataBase dataBaseUtil=null;;
	
	public UtilDataBase(String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(MyApplication.getContext(), name, factory, version);
		sql=MyApplication.getContext().getString(R.string.sql);
	}

	/**
	 *  创建 升级使用
	 * @param name 数据库的名字
	 * @param version 版本号
	 */
	public UtilDataBase(String name,int version) {
		super(MyApplication.getContext(), name,null, version);
		sql=MyApplication.getContext().getString(R.string.sql);
	}
	
	/**
	 *  创建 升级使用
	 * @param name 数据库的名字
	 * @param version 版本号
	 * @param sql 初始化数据表的数组
	 */
	public UtilDataBase(String name,int version,String sql) {
		super(MyApplication.getContext(), name,null, version);
		this.sql=sql;
	}
	
	/**
	 *  基于Application只创建一次
	 */
	private UtilDataBase() {
		// Integer.parseInt throws NumberFormatException if the DataBaseVersion resource is not a
		// plain integer.
		super(MyApplication.getContext(),MyApplication.getContext().getString(R.string.DataBaseName),null, Integer.parseInt(MyApplication.getContext().getString(R.string.DataBaseVersion)));//调用父类SQLiteOpenHelper的构造函数
		sql=MyApplication.getContext().getString(R.string.sql);
		Log.i("DataBaseUtil", "sql进入"+MyApplication.getContext().getString(R.string.DataBaseName));
	
	}
	
	
	
	/**
	 *  不存在创建 ，存在升级的に构造函数
	 * @param name 数据库名字
	 */
	public UtilDataBase(String name) {
		this(name,Integer.parseInt(MyApplication.getContext().getString(R.string.DataBaseVersion)));
	}

	/**
	 *  创建或者升级APP数据库 （基于Application只构造一次）
	 */
	public static void createOrUp(){
		if(dataBaseUtil ==null){
			dataBaseUtil = new UtilDataBase();
		}
	};
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @param databaseName 数据名字
	 * @return
	 */
	public static SQLiteDatabase openRead(String databaseName){
		UtilDataBase dbHelper = new UtilDataBase(databaseName);
		return dbHelper.getReadableDatabase();
	};
	
	/**
	 *   打开数据库  (没有就创建 有就升级 ）
	 * @return
	 */
	public static SQLiteDatabase openRead(){
		UtilDataBase dbHelper = new UtilDataBase(MyApplication.getContext().getString(R.string.DataBaseName));
		return dbHelper.getReadableDatabase();
		
		
	};
	
	
	/**
	 *  创建新的数据库
	 */
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create a DataBase");
		
		// String.split drops trailing empty strings, so a script ending in ';' runs each statement
		// once: "create table a(x);create table b(y);" gives two statements.
		String [] sqls=sql.split(";");
		for(int i=0;i<sqls.length;i++){
			db.execSQL(sqls[i]);
			Log.i("创建数据表", sqls[i]);
		}
	}

	/**
	 * 升级数据库
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("update a Database");
		//升级时添加的语句
		
		String [] sqls=sql.split(";");
		// An upgrade re-runs the same full script, so every statement in it must succeed against a
		// database that already exists at oldVersion.
		for(int i=0;i<sqls.length;i++){
			db.execSQL(sqls[i]);
			Log.i("创建数据表", sqls[i]);
		}
	}
}

/*
 * Runs SQL against the shared database returned by UtilDbBase.openWrite, and most methods close it
 * before returning so the next call reopens it. Single statements, batched inserts and paired
 * statement lists go through execSQL; the batch forms run inside one transaction. Queries turn
 * cursors into beans through UtilJavaBean. The two select overloads that return a Cursor leave the
 * database open, so the caller must pass that cursor to dbClose.
 */
package elraRen.utils.sqlLite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

/**
 *  DBInstance: 我们将采用单例设计模式实现SQLiteDatabase的初始化，
 *  以保证在整个应用程序范围内可以持有唯一实例。值得一提的是，
 *  如果多条线程同时请求SQLiteDatabase实例，或许返回的是不同实例之一。
 *  
 *  db.beginTransaction();开始事务  
 *  db.setTransactionSuccessful();设置事务成功。如果不调用此方法，会回滚事务  
 *  db.endTransaction();结束事务  
 *
 */
public class UtilDbManager {
	/**
	 * Static and overwritten by each method, so all instances share it and dbClose closes whatever
	 * was opened last.
	 */
	private static SQLiteDatabase database=null;
	
	/**
	 * 
	 * @param sql 语句 ? 占位
	 * @param object 给id ? 占位符填值
	 */
	public void insert(String sql,Object[] object){
		database = UtilDbBase.openWrite();
		database.execSQL(sql,object);
		database.close();
	}
	
	
	/**
	 *  sql 语句 参数可以?占位
	 * 
	 * @param sql   	String sql ="insert into person(name,age)values(?,?)";
	 * @param list      addAll 传 Object参数
	 *                  List<Object[]> list = new ArrayList<Object[]>();
			            list.addAll(Arrays.asList(new Object[]{"cici",21},new Object[]{"xiaoming",40}));
			            
	 */
	public void insert(String sql,List<Object[]> list){
		try {
			database = UtilDbBase.openWrite();
			// If execSQL throws SQLException, setTransactionSuccessful is skipped and
			// endTransaction rolls back every row of the batch.
			database.beginTransaction();
			for(Object[] object:list){
				database.execSQL(sql, object);
			}
			database.setTransactionSuccessful();
			
		} catch (SQLException e) {
			Log.d("sql", "com.pxy.elraren.util  事物执行出错 回滚");
			e.printStackTrace();
		}finally{
			database.endTransaction();
			if (database!=null) {
				database.close();
			}
		}
		
	}
	
	/**
	 *  多条SQL各自对应一组参数 在同一事务中执行
	 * @param sql
	 * @param list
	 */
	public void CRUDTransaction(String [] sqls,List<Object[]> list){
		// sqls[i] runs with list.get(i) as its arguments. On a length mismatch an error is only
		// logged and nothing runs.
		if (sqls.length!=list.size()) {
			Log.e("UtilDbManager", "sqls与list长度无法匹配");
		}else{
			try {
				database = UtilDbBase.openWrite();
				database.beginTransaction();
				for(int i=0;i<sqls.length;i++){
					database.execSQL(sqls[i], list.get(i));
				}
				database.setTransactionSuccessful();
				
			} catch (SQLException e) {
				Log.d("sql", "com.pxy.elraren.util  事物执行出错 回滚");
				e.printStackTrace();
			}finally{
				database.endTransaction();
				if (database!=null) {
					database.close();
				}
			}
		}
	}
	
	

	public void update(String sql, Object[] object) {
		database = UtilDbBase.openWrite();
		database.execSQL(sql,object);
		if (database!=null) {
			database.close();
		}
	}

	public void delete(String sql, Integer... ids) {
		database = UtilDbBase.openWrite();
		// Builds one placeholder per id. For ids {3, 7}, sb becomes "?,?," and, once the trailing
		// comma is removed, the statement is sql + " in(?,?)". With no ids nothing runs.
		if(ids.length>0){
			StringBuilder sb = new StringBuilder();
			for(Integer id:ids){
				sb.append('?').append(',');
			}
			sb.deleteCharAt(sb.length()-1);
			database.execSQL(sql +" in(" + sb + ")", (Object[])ids);
			if (database!=null) {
				database.close();
			}
		}
	}
	
	
	/**
	 * 
	 * @param sql 语句 select * from person where _id=? name=?
	 * @param whereCase  select * from person where _id=1 name=cici
	 *                   new String[]{1+"","cici"}
	 * @param classType 提取javaBean 参数
	 * @return
	 */
	public<T> T select(String sql,String [] whereCase, Class<?>  classType){
		// The cast to T is unchecked. The method returns null, after logging, when
		// UtilJavaBean.getJavaBean throws.
		T t = null;
		database = UtilDbBase.openWrite();
		Cursor cursor = database.rawQuery(sql, whereCase);
		try {
			t = (T) UtilJavaBean.getJavaBean(cursor, classType);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("sqlite", "cursor转成List集合出错  com.pxy.elraren.util");
		}finally{
			if (database!=null) {
				database.close();
			}
		}
		
		return t;
	}
	
	/**
	 * 查询多条数据
	 * @param sql   select * from person 
	 * @param whereCase  select * from person where _id=1 name=cici
	 *                   new String[]{1+"","cici"}
	 * @param classType
	 * @return
	 */
	
	public<T> List<T>  selects(String sql,String [] whereCase, Class<?>  classType){
		List<T> list = null;
		database = UtilDbBase.openWrite();
		Cursor cursor = database.rawQuery(sql, whereCase);
		try {
			// Returns null, not an empty list, if the conversion throws.
			list = UtilJavaBean.getJavaBeans(cursor, classType);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("sqlite", "cursor转成List集合出错  com.pxy.elraren.util");
		}finally{
			if (database!=null) {
				database.close();
			}
		}
		
		return list;
	}

	/**
	 * 	获取分页数据
	 */
	public <T> List<T> select(String tableName,int startResult, int maxResult,
			Class<?> classType){
		List<T> list = null;
		database = UtilDbBase.openWrite();
		// limit ?,? takes the offset first and then the count, so startResult 20 and maxResult 10
		// return rows 21 to 30. tableName is concatenated into the SQL because a table name cannot
		// be bound as a parameter.
		Cursor cursor = database.rawQuery("select * from " + tableName + "  limit ?,?", 
				new String[]{String.valueOf(startResult),String.valueOf(maxResult)});
		try {
			list = UtilJavaBean.getJavaBeans(cursor, classType);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("sqlite", "cursor转成List集合出错  com.pxy.elraren.util");
		}finally{
			if (database!=null) {
				database.close();
			}
		}
		return list;
	}
	/**
	 *  原生获取分页表数据
	 * @param startResult
	 * @param maxResult
	 * @return
	 */
	public Cursor select(String tableName,int startResult, int maxResult){
		database = UtilDbBase.openWrite();
		// Returns the live cursor with the database still open; close both with dbClose when done.
		return database.rawQuery("select * from " + tableName + "  limit ?,?", 
				new String[]{String.valueOf(startResult),String.valueOf(maxResult)});
	}
	
	/**
	 * 原生分页获取表中几列数据
	 */
	public Cursor select(String[] columns,String tableName,int startResult, int maxResult){
		database = UtilDbBase.openWrite();
		
		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		for(String column:columns)
			sql.append(column).append(", ");
		// Removes the trailing ", " so that columns {"a","b"} with tableName t give "select a, b
		// from t limit ?,?".
		sql=sql.delete(sql.length() -2, sql.length());
		sql.append(" from ").append(tableName).append(" ").append("limit ?,?");
		
		return database.rawQuery(sql.toString(),
				new String[]{String.valueOf(startResult),String.valueOf(maxResult)});
	}

	public int count(String tableName){
		int sum=0;	
		database = UtilDbBase.openWrite();
		
		Cursor cursor=database.rawQuery("select count(*) from "+tableName,null);
		// If no row is read, 0 is returned.
		if (cursor.moveToNext()) {
			sum=cursor.getInt(0);
		}
		dbClose(cursor);
		return sum;
	}
	
	/**
	 * Either may be null. The cursor is closed before the database it belongs to.
	 */
	public void dbClose(Cursor cursor){
		if (cursor !=null) {
			cursor.close();
		}
		if (database!=null) {
			database.close();
		}
	}
	
}

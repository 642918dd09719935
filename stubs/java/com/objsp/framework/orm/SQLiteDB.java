// Stand-in for the objsp framework's SQLiteDB: an opened SQLite database file.
package com.objsp.framework.orm;

import java.io.File;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteDB {

	private final SQLiteDatabase db;

	private SQLiteDB(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (or creates) dbDir/dbName. */
	public static SQLiteDB createDB(Context context, String dbDir, String dbName) {
		File dir = new File(dbDir);
		dir.mkdirs();
		return new SQLiteDB(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
	}

	public void close() {
		db.close();
	}
}

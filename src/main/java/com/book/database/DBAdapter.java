/*
 * Wraps the LoginDb database, whose one table holds an auto-numbered id, a username and a URL;
 * callers open it, then insert or query, then close it. The nested DatabaseHelper runs whatever
 * create statement it is given on first open, which lets DBAdapterDownloadBooksDB reuse it for its
 * own database.
 */
package com.book.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The login table: row 1 holds the user's email and the base URL of the clinic's site.
 */
public class DBAdapter
{
	public static final String KEY_ROWID = "_id";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_USERURL = "userurl";
	public static final String[] ALL_KEYS = new String[] {KEY_ROWID, KEY_USERNAME, KEY_USERURL};

	private static final String DATABASE_TABLE = "loginTable";
	/**
	 * AUTOINCREMENT gives the first insert into a new table id 1, the row DBCheck looks up, and
	 * never reuses the ids of deleted rows.
	 */
	private static final String DATABASE_CREATE_SQL = "CREATE TABLE " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_USERNAME + " TEXT NOT NULL, "
			+ KEY_USERURL + " TEXT NOT NULL);";

	private final DatabaseHelper myDBHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context ctx)
	{
		myDBHelper = new DatabaseHelper(ctx, "LoginDb", DATABASE_CREATE_SQL);
	}

	public DBAdapter open()
	{
		// Must run before insertRow or getRow, which both use db; the first call creates the
		// database file and the table.
		db = myDBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		myDBHelper.close();
	}

	public long insertRow(String username, String userurl)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERNAME, username);
		initialValues.put(KEY_USERURL, userurl);
		// Returns the new row id, or -1 if the insert fails, for example a null username against
		// NOT NULL.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getRow(long rowId)
	{
		return db.query(DATABASE_TABLE, ALL_KEYS, KEY_ROWID + "=?",
				new String[] {String.valueOf(rowId)}, null, null, null);
	}

	/** Opens one database that holds the single table created by createSql. */
	static class DatabaseHelper extends SQLiteOpenHelper
	{
		private final String createSql;

		DatabaseHelper(Context context, String name, String createSql)
		{
			super(context, name, null, 1);
			this.createSql = createSql;
		}

		@Override
		public void onCreate(SQLiteDatabase _db)
		{
			_db.execSQL(createSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion)
		{
			// Version 1 is the only one.
		}
	}
}

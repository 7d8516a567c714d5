/*
 * Stores downloaded books in the BooksDb database under the id the caller gives, with a name, the
 * book bytes and a flag; queries return only _id and name. It reuses DBAdapter's DatabaseHelper,
 * so the same open, use, close order applies.
 */
package com.book.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The downloaded books, one row per book under its product id. Reads return the id and name
 * only: a cursor row can't hold a book of several MB.
 */
public class DBAdapterDownloadBooksDB
{
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_BOOK = "book";
	public static final String KEY_FLAG = "flag";
	public static final String[] LIST_KEYS = new String[] {KEY_ROWID, KEY_NAME};

	private static final String DATABASE_TABLE = "booksTable";
	private static final String DATABASE_CREATE_SQL = "CREATE TABLE " + DATABASE_TABLE + " ("
			+ KEY_ROWID + " INTEGER PRIMARY KEY, "
			+ KEY_NAME + " TEXT NOT NULL, "
			+ KEY_BOOK + " BLOB, "
			+ KEY_FLAG + " TEXT);";

	private final DBAdapter.DatabaseHelper myDBHelper;
	private SQLiteDatabase db;

	public DBAdapterDownloadBooksDB(Context ctx)
	{
		myDBHelper = new DBAdapter.DatabaseHelper(ctx, "BooksDb", DATABASE_CREATE_SQL);
	}

	public DBAdapterDownloadBooksDB open()
	{
		db = myDBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		myDBHelper.close();
	}

	public long insertRow(String id, String name, byte[] book, String flag)
	{
		ContentValues initialValues = new ContentValues();
		// A numeric string such as "15" is stored as the integer 15 in this column, so getAllRows
		// sorts 12 before 15. A duplicate id makes insert return -1 and leaves the stored book
		// unchanged.
		initialValues.put(KEY_ROWID, id);
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_BOOK, book);
		initialValues.put(KEY_FLAG, flag);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getRow(long rowId)
	{
		return db.query(DATABASE_TABLE, LIST_KEYS, KEY_ROWID + "=?",
				new String[] {String.valueOf(rowId)}, null, null, null);
	}

	public Cursor getAllRows()
	{
		return db.query(DATABASE_TABLE, LIST_KEYS, null, null, null, null, KEY_ROWID);
	}
}

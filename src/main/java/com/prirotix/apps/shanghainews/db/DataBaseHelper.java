/*
 * Opens the app's SQLite database and creates three tables on first use: websites, favourites, and
 * a one-row table holding a notification id. getNotificationID and UpdateNotificationID read and
 * overwrite that single value.
 */
package com.prirotix.apps.shanghainews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: websites, favourites and the last notification id
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "shanghainews.db";
	private static final int DATABASE_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so each row keeps the id the caller
		// supplies, and a second row with the same id is rejected.
		db.execSQL("CREATE TABLE alllist (id INTEGER PRIMARY KEY, idref INTEGER, name TEXT, weburl TEXT, webdatamode TEXT, imgpath TEXT)");
		db.execSQL("CREATE TABLE favourite (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, weburl TEXT, webdatamode TEXT)");
		db.execSQL("CREATE TABLE notification (id INTEGER)");
		// Seeds the single row with 0, so reading the id works before any update.
		db.execSQL("INSERT INTO notification VALUES (?)", new Object[]{0});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getNotificationID() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM notification", null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	public void UpdateNotificationID(int id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// There is no where clause, so every row changes; the seeded table has just one row.
		getWritableDatabase().update("notification", values, null, null);
	}
}

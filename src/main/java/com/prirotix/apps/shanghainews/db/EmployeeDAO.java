/*
 * Maps AllList objects to and from the alllist table through its own DataBaseHelper. save writes
 * every field, including the id. Each getter goes through one query helper that returns the
 * matching rows as AllList objects ordered by id, and the single lookups return the first match or
 * null.
 */
package com.prirotix.apps.shanghainews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.prirotix.apps.shanghainews.classes.AllList;

import java.util.ArrayList;

/**
 * Reads and stores the websites of the feed
 */
public class EmployeeDAO {

	private final DataBaseHelper dbHelper;

	public EmployeeDAO(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	public long save(AllList website) {
		ContentValues values = new ContentValues();
		values.put("id", website.getId());
		values.put("idref", website.getIdRef());
		values.put("name", website.getName());
		values.put("weburl", website.getWebURL());
		values.put("webdatamode", website.getWebDataMode());
		values.put("imgpath", website.getImgPath());
		// Returns the new row id, or -1 when the insert fails, for example on a second save of an
		// id already stored.
		return dbHelper.getWritableDatabase().insert("alllist", null, values);
	}

	public ArrayList<AllList> getEmployees() {
		return query(null, null);
	}

	public AllList getEmployee(int id) {
		ArrayList<AllList> websites = query("id = ?", new String[]{String.valueOf(id)});
		return websites.isEmpty() ? null : websites.get(0);
	}

	/**
	 * Matches on idref, not id: a website stored with id 5 and idref 9 is found by 9 and not by 5.
	 */
	public AllList checkAllListExists(int idRef) {
		ArrayList<AllList> websites = query("idref = ?", new String[]{String.valueOf(idRef)});
		return websites.isEmpty() ? null : websites.get(0);
	}

	/**
	 * A null selection reads every row; the cursor is closed once all rows are copied out.
	 */
	private ArrayList<AllList> query(String selection, String[] selectionArgs) {
		ArrayList<AllList> websites = new ArrayList<AllList>();
		Cursor cursor = dbHelper.getReadableDatabase().query("alllist",
				new String[]{"id", "idref", "name", "weburl", "webdatamode", "imgpath"},
				selection, selectionArgs, null, null, "id");
		while (cursor.moveToNext()) {
			AllList website = new AllList();
			website.setId(cursor.getInt(0));
			website.setIdRef(cursor.getInt(1));
			website.setName(cursor.getString(2));
			website.setWebURL(cursor.getString(3));
			website.setWebDataMode(cursor.getString(4));
			website.setImgPath(cursor.getString(5));
			websites.add(website);
		}
		cursor.close();
		return websites;
	}
}

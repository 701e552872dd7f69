/*
 * Stores, lists, counts and deletes favourites in the favourite table through its own
 * DataBaseHelper. Lookups share one query helper that copies rows into Favourites objects in id
 * order, so the oldest favourite comes first. getEmployee returns the first match or null.
 */
package com.prirotix.apps.shanghainews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.prirotix.apps.shanghainews.adapter.FavouriteAdapter;
import com.prirotix.apps.shanghainews.classes.Favourites;

import java.util.ArrayList;

/**
 * Reads and stores the user's favourite pages
 */
public class FavouriteDAO {

	private final DataBaseHelper dbHelper;
	private FavouriteAdapter favAdapter;

	public FavouriteDAO(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	/**
	 * The id is left out so AUTOINCREMENT assigns it; the returned value is that new row id, or -1
	 * on failure.
	 */
	public long save(Favourites favourite) {
		ContentValues values = new ContentValues();
		values.put("name", favourite.getName());
		values.put("weburl", favourite.getWebURL());
		values.put("webdatamode", favourite.getWebDataMode());
		return dbHelper.getWritableDatabase().insert("favourite", null, values);
	}

	/**
	 * Only the favourite's id is used, so the object must come from a query; a new Favourites has
	 * id 0, which matches no assigned row.
	 */
	public void delete(Favourites favourite) {
		dbHelper.getWritableDatabase().delete("favourite", "id = ?",
				new String[]{String.valueOf(favourite.getId())});
	}

	/**
	 * Counts rows with a SELECT COUNT, without loading them.
	 */
	public long getTableCount() {
		return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "favourite");
	}

	public void setFavAdapter(FavouriteAdapter adapter) {
		favAdapter = adapter;
	}

	public ArrayList<Favourites> getEmployees() {
		return query(null, null);
	}

	public Favourites getEmployee(int id) {
		ArrayList<Favourites> favourites = query("id = ?", new String[]{String.valueOf(id)});
		return favourites.isEmpty() ? null : favourites.get(0);
	}

	private ArrayList<Favourites> query(String selection, String[] selectionArgs) {
		ArrayList<Favourites> favourites = new ArrayList<Favourites>();
		Cursor cursor = dbHelper.getReadableDatabase().query("favourite",
				new String[]{"id", "name", "weburl", "webdatamode"},
				selection, selectionArgs, null, null, "id");
		while (cursor.moveToNext()) {
			Favourites favourite = new Favourites();
			favourite.setId(cursor.getInt(0));
			favourite.setName(cursor.getString(1));
			favourite.setWebURL(cursor.getString(2));
			favourite.setWebDataMode(cursor.getString(3));
			favourites.add(favourite);
		}
		cursor.close();
		return favourites;
	}
}

/*
 * An ArrayAdapter on the platform's one-line row layout; each row's text is Favourites.toString,
 * which returns the favourite's name.
 */
package com.prirotix.apps.shanghainews.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.prirotix.apps.shanghainews.classes.Favourites;

import java.util.List;

/**
 * Shows each favourite by its name
 */
public class FavouriteAdapter extends ArrayAdapter<Favourites> {

	public FavouriteAdapter(Context context, List<Favourites> favourites) {
		super(context, android.R.layout.simple_list_item_1, favourites);
	}
}

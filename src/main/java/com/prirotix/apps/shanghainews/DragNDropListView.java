/*
 * A ListView whose only addition, setDragNDropAdapter, hands the adapter straight to setAdapter;
 * layouts inflate it through the two-argument constructor.
 */
package com.prirotix.apps.shanghainews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of favourites
 */
public class DragNDropListView extends ListView {

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragNDropAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}
}

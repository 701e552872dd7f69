package com.prirotix.apps.shanghainews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal progress bar above a page
 */
public class MaterialProgressBar extends ProgressBar {

	/**
	 * This two-argument constructor is the one that layout inflation calls.
	 */
	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

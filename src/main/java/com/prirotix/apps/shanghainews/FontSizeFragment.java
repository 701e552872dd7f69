/*
 * Shows the font-size settings screen, built from the fontpreference XML, and sets the action bar
 * title to "Font Size".
 */
package com.prirotix.apps.shanghainews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.WebView;

import com.prirotix.apps.shanghainews.db.EmployeeDAO;

public class FontSizeFragment extends PreferenceFragment {

	// Declare Variables
	private WebView webpage;
	String mURL = "www.google.com";
	String[] website_names;
	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new EmployeeDAO(getActivity());

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				"Font Size");
		// Lets onCreateOptionsMenu add home_menu; the cast above requires the host to be an
		// AppCompatActivity with a support action bar, or it fails.
		setHasOptionsMenu(true);
		addPreferencesFromResource(R.xml.fontpreference);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.home_menu, menu);
	}

}

/*
 * Shows the privacy policy screen from the privatepolicy layout, sets the action bar title to
 * "Privacy Policy" and adds home_menu to the options menu.
 */
package com.prirotix.apps.shanghainews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prirotix.apps.shanghainews.db.EmployeeDAO;

public class PrivatePolicyFragment extends Fragment {

	// Declare Variables
	private WebView webpage;
	String mURL = "www.google.com";
	String[] website_names;
	int position;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		new EmployeeDAO(getActivity());
		// With a null parent the root view comes back unattached for the fragment framework to
		// add, and the root element's layout_ attributes are not applied.
		View view = inflater.inflate(R.layout.privatepolicy, null);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				"Privacy Policy");
		// Needed for onCreateOptionsMenu to run; the cast above requires an AppCompatActivity host
		// with a support action bar.
		setHasOptionsMenu(true);
		return view;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.home_menu, menu);
	}

}

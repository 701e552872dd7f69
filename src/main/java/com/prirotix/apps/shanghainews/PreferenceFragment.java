/*
 * Inflates a preference screen from an XML resource and shows it as a plain ListView bound to that
 * screen. addPreferencesFromResource must run before onCreateView, which binds the screen held in
 * preferenceScreen.
 */
package com.prirotix.apps.shanghainews;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A support Fragment that shows a preference screen; its choices are stored in the default SharedPreferences
 */
public class PreferenceFragment extends Fragment {

	private PreferenceScreen preferenceScreen;

	public void addPreferencesFromResource(int preferencesResId) {
		preferenceScreen = new PreferenceManager(getActivity(), 0)
				.inflateFromResource(getActivity(), preferencesResId, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// bind fills the list with the screen's preference rows and wires up their clicks.
		preferenceScreen.bind(list);
		return list;
	}
}

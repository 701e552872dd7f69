package com.prirotix.apps.shanghainews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown in place of a page that could not be loaded
 */
public class ErrorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// False because the fragment manager attaches the returned view to the container itself.
		return inflater.inflate(R.layout.error, container, false);
	}
}

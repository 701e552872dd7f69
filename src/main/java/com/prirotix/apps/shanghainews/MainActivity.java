/*
 * Hosts every screen as a fragment swapped into containerView, chosen at launch by the intent and
 * later by the options menu. onCreate hands the support fragment manager to MyApp and starts
 * NotifyService. It then opens a page directly when the intent carries "tabid", or shows the
 * website list otherwise. showPage packs the page's details into a SentFragment's arguments, and
 * back first steps through that page's WebView history before leaving the activity.
 */
package com.prirotix.apps.shanghainews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.db.EmployeeDAO;

/**
 * The main screen: every screen of the app is shown in its containerView
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApp.setFragMgr(getSupportFragmentManager());
		startService(new Intent(this, NotifyService.class));

		Intent intent = getIntent();
		if (intent.hasExtra("tabid")) {
			showPage(intent.getStringExtra("tabid"), intent.getStringExtra("value"),
					intent.getStringExtra("url"), intent.getStringExtra("title"));
		} else {
			showScreen(new HomeFragment());
		}
	}

	/**
	 * Replaces without adding to the back stack, so back never returns to an earlier screen;
	 * commit() applies the change later on the main thread.
	 */
	void showScreen(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.containerView, fragment).commit();
	}

	/**
	 * The four values travel as fragment arguments under upper-case keys; a home tap passes the
	 * website id as pos, with an empty url and title.
	 */
	void showPage(String tabid, String pos, String url, String title) {
		Bundle args = new Bundle();
		args.putString("TABID", tabid);
		args.putString("POS", pos);
		args.putString("URL", url);
		args.putString("TITLE", title);
		SentFragment detail = new SentFragment();
		detail.setArguments(args);
		showScreen(detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigation, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.nav_websites:
			showScreen(new HomeFragment());
			return true;
		case R.id.nav_favourites:
			showScreen(new FavouriteFragment());
			return true;
		case R.id.nav_font_size:
			showScreen(new FontSizeFragment());
			return true;
		case R.id.nav_privacy_policy:
			showScreen(new PrivatePolicyFragment());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// findFragmentById returns whatever screen is in containerView, so the instanceof check
		// leaves every other screen on the default back, which finishes the activity.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.containerView);
		if (shown instanceof SentFragment && ((SentFragment) shown).getWebView().canGoBack()) {
			((SentFragment) shown).getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The home: the websites that the splash saved
	 */
	public static class HomeFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
			// ArrayAdapter shows each AllList through toString, which is its name, in database id
			// order.
			setListAdapter(new ArrayAdapter<AllList>(getActivity(), android.R.layout.simple_list_item_1,
					new EmployeeDAO(getActivity()).getEmployees()));
		}

		@Override
		public void onListItemClick(ListView list, View v, int position, long id) {
			AllList website = (AllList) list.getItemAtPosition(position);
			((MainActivity) getActivity()).showPage("LIST", String.valueOf(website.getId()), "", "");
		}
	}
}

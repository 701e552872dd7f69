/*
 * Drives MainActivity under Robolectric through each user path: the website list, opening a page,
 * back inside a page, favourites with their delete dialog and reload timer, a notification tap,
 * the font size setting and the navigation menu. Each test starts with two saved websites, builds
 * the activity, and idles the main looper before reading the shown fragment, since fragment
 * transactions commit later on that looper.
 */
package com.prirotix.apps.shanghainews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.classes.Favourites;
import com.prirotix.apps.shanghainews.db.EmployeeDAO;
import com.prirotix.apps.shanghainews.db.FavouriteDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads the favourite table that the screens write, to check counts after adds and deletes.
	 */
	private final FavouriteDAO favourites = new FavouriteDAO(RuntimeEnvironment.getApplication());
	private MainActivity activity;

	@Before
	public void saveWebsites() {
		EmployeeDAO websites = new EmployeeDAO(RuntimeEnvironment.getApplication());
		String[] names = {"City Daily", "Harbour Times"};
		for (int id = 1; id <= names.length; id++) {
			AllList website = new AllList();
			website.setId(id);
			website.setIdRef(id);
			website.setName(names[id - 1]);
			website.setWebURL("http://site" + id + ".example/");
			website.setWebDataMode("S");
			websites.save(website);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so that a replace just committed has put its fragment into containerView.
	 */
	private Fragment shown() {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
	}

	/** The view of the shown screen, inside the frame that the support library wraps it in. */
	private View shownView() {
		return ((ViewGroup) shown().getView()).getChildAt(0);
	}

	/**
	 * Starts a new activity on each call and replaces the field, then taps the home row and
	 * returns the page's WebView.
	 */
	private WebView openWebsite(int position) {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = ((ListFragment) shown()).getListView();
		home.performItemClick(null, position, 0);
		return ((SentFragment) shown()).getWebView();
	}

	/** Selects an item of the options menu that the activity and its shown screen build. */
	private void clickMenu(int id) {
		RoboMenu menu = new RoboMenu(activity);
		// Building the menu through onCreatePanelMenu lets both the activity and its shown
		// fragment add items, so screen items such as btnfavourite can be found.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		// Idles so the transaction that the selection commits is applied.
		idle();
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	@Test
	public void homeListsTheWebsitesAndATapShowsThePage() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Shanghai News", title());
		ListView home = ((ListFragment) shown()).getListView();
		assertEquals(2, home.getCount());
		assertEquals("City Daily", home.getItemAtPosition(0).toString());
		// Position 1 opens Harbour Times; the title and the loaded URL come from the stored
		// website.
		WebView page = openWebsite(1);
		assertEquals("Harbour Times", title());
		assertEquals("http://site2.example/", shadowOf(page).getLastLoadedUrl());
		assertEquals(NotifyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aPageLoadErrorShowsTheErrorScreen() {
		WebView page = openWebsite(0);
		// Reports a load failure to the page's client; the page is expected to give way to
		// ErrorFragment.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", "http://site1.example/");
		assertTrue(shown() instanceof ErrorFragment);
	}

	@Test
	public void backGoesBackInThePageFirstAndHomeStartsMainAgain() {
		WebView page = openWebsite(0);
		// Two history entries make canGoBack true, so the first back steps back in the page; with
		// one entry left, the second back falls to the default and finishes, since screens are
		// kept on no back stack.
		shadowOf(page).pushEntryToHistory("http://site1.example/");
		shadowOf(page).pushEntryToHistory("http://site1.example/news");
		activity.onBackPressed();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// The home item of a page is expected to start MainActivity again.
		clickMenu(R.id.btnhome);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFavouriteIsAddedListedOpenedAndDeletedOnlyOnOk() {
		openWebsite(1);
		clickMenu(R.id.btnfavourite);
		clickMenu(R.id.nav_favourites);
		ListView list = ((ListView) shownView());
		assertEquals(1, list.getCount());
		assertEquals("Harbour Times", list.getItemAtPosition(0).toString());

		// A long press asks for confirmation; the negative button must leave the favourite stored.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Delete the Favourite?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, favourites.getTableCount());

		list.performItemClick(null, 0, 0);
		assertEquals("Harbour Times", title());
		assertEquals("http://site2.example/", shadowOf(((SentFragment) shown()).getWebView()).getLastLoadedUrl());

		clickMenu(R.id.nav_favourites);
		// The page replaced the favourites screen, so a fresh list is read.
		list = ((ListView) shownView());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles before checking that the list, the table and the toast all reflect the delete.
		idle();
		assertEquals(0, favourites.getTableCount());
		assertEquals(0, list.getCount());
		assertEquals("Deleted Succesfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesReloadWhenTheStoredCountChangesUntilLeft() throws InterruptedException {
		// Threads alive before the activity starts, so a Timer thread started by the favourites
		// screen can be picked out.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickMenu(R.id.nav_favourites);
		// Saved behind the screen's back, so only a reload can show it.
		favourites.save(new Favourites());
		// Gives the screen's timer time to notice that the count went from 0 to 1.
		Thread.sleep(1500);
		assertEquals(1, ((ListView) shownView()).getCount());
		List<Thread> timers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		assertEquals(1, timers.size());
		// Leaving the screen must stop its timer; join waits up to a second for that thread to
		// end.
		clickMenu(R.id.nav_websites);
		timers.get(0).join(1000);
		assertFalse("the list's reload timer still runs", timers.get(0).isAlive());
	}

	@Test
	public void aNotificationTapOpensItsPage() {
		// Carries the extras a notification tap sends, so onCreate goes straight to showPage.
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("tabid", "LIST").putExtra("value", "1")
				.putExtra("url", "http://site1.example/typhoon").putExtra("title", "Typhoon warning");
		activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertEquals("Typhoon warning", title());
		assertEquals("http://site1.example/typhoon", shadowOf(((SentFragment) shown()).getWebView()).getLastLoadedUrl());
	}

	@Test
	public void largeFontChosenOnItsScreenZoomsTheNextPage() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickMenu(R.id.nav_font_size);
		assertEquals("Font Size", title());
		ListView preferences = (ListView) shownView();
		// The first preference row opens a list dialog; index 2 is the third size, which is
		// expected to set a text zoom of 125 on the next page.
		preferences.performItemClick(null, 0, 0);
		AlertDialog sizes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		sizes.getListView().performItemClick(null, 2, 2);
		// ListPreference posts this dismiss to the dialog's window, which Robolectric does not attach
		sizes.dismiss();
		clickMenu(R.id.nav_websites);
		((ListFragment) shown()).getListView().performItemClick(null, 0, 0);
		assertEquals(125, ((SentFragment) shown()).getWebView().getSettings().getTextZoom());
	}

	@Test
	public void eachNavigationItemShowsItsScreen() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickMenu(R.id.nav_privacy_policy);
		assertEquals("Privacy Policy", title());
		assertTrue(((TextView) shownView()).getText().toString().contains("kept on this device only"));
		clickMenu(R.id.nav_favourites);
		assertTrue(shown() instanceof FavouriteFragment);
		clickMenu(R.id.nav_font_size);
		assertTrue(shown() instanceof FontSizeFragment);
		clickMenu(R.id.nav_websites);
		assertTrue(shown() instanceof MainActivity.HomeFragment);
	}
}

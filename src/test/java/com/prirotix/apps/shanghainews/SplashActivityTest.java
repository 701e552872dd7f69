/*
 * Checks that the splash saves the feed's websites once, caches its articles in MyApp and opens
 * MainActivity, and that it still opens MainActivity when the feed is down.
 */
package com.prirotix.apps.shanghainews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prirotix.apps.shanghainews.db.EmployeeDAO;

import feeds.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private FeedServer feed;

	@Before
	public void startFeed() throws Exception {
		feed = FeedServer.start();
		// MyApp holds these lists in static fields, so they are cleared for each test to start
		// without cached data.
		MyApp.setAlllist_Db(null);
		MyApp.setRSSDB(null);
		MyApp.setRss_DbNext(null);
	}

	@After
	public void stopFeed() {
		feed.stop();
	}

	/** Starts the splash as the launcher does and waits for the activity it asks for. */
	static Intent runSplash() throws InterruptedException {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Polls every 100 ms for up to 100 rounds, about ten seconds, idling the looper each time;
		// null means the splash started nothing.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so each run sees only its own.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void splashSavesTheWebsitesOnceCachesArticlesAndOpensMain() throws Exception {
		Intent next = runSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		EmployeeDAO websites = new EmployeeDAO(RuntimeEnvironment.getApplication());
		// Three websites came from the feed, and website 2 is stored under its own id.
		assertEquals(3, websites.getEmployees().size());
		assertEquals("Harbour Times", websites.getEmployee(2).getName());
		assertEquals("S", websites.getEmployee(2).getWebDataMode());
		assertEquals(2, MyApp.getRSSDb().size());
		assertEquals(1, MyApp.getRss_DbNext().size());

		// The second run starts with the website cache cleared; the count staying at 3 shows the
		// websites were not saved twice.
		MyApp.setAlllist_Db(null);
		runSplash();
		assertEquals(3, websites.getEmployees().size());
	}

	@Test
	public void splashGoesOnToMainWhenTheFeedIsDown() throws Exception {
		// With the feed stopped first, the splash must still reach MainActivity with nothing
		// cached or saved.
		feed.stop();
		Intent next = runSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(MyApp.getRSSDb());
		assertEquals(0, new EmployeeDAO(RuntimeEnvironment.getApplication()).getEmployees().size());
	}
}

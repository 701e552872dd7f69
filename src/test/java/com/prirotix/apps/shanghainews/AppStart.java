package com.prirotix.apps.shanghainews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import feeds.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host (mvn -q test -Dtest=AppStart): serves the feeds from
 * the stand-in, launches the splash as the launcher does, starts the activity it asks for and
 * prints what the main screen shows. Left out of the test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		FeedServer feed = FeedServer.start();
		// Returns the intent the splash started, or null after about ten seconds.
		Intent next = SplashActivityTest.runSplash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs the posted fragment transaction so that the home list exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Action bar: " + main.getActionBar().getTitle());
		ListView list = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView)).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		// Reached only when nothing above throws; a failure leaves the server running.
		feed.stop();
	}
}

/*
 * Runs NotifyService against the feed served by FeedServer, with AsyncTasks run inline and the
 * default time zone set so that the local hour falls inside or outside the notifying hours. It
 * checks the notifications posted, the id stored in the database and what a tap sends. It also
 * checks that a repeat start posts nothing new and that the stop broadcast clears everything.
 */
package com.prirotix.apps.shanghainews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prirotix.apps.shanghainews.db.DataBaseHelper;

import feeds.FeedServer;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so that stopFeed can restore the zone for later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private FeedServer feed;

	@Before
	public void startFeed() throws Exception {
		feed = FeedServer.start();
		// Runs each AsyncTask on the calling thread, so startCommand returns with the feed already
		// read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopFeed() {
		feed.stop();
		TimeZone.setDefault(zone);
	}

	/** Sets the local clock's zone so that it is now the given hour of the day. */
	private static void setLocalHour(int hour) {
		// Example: at 03:xx UTC, hour 12 gives (12 - 3 + 36) % 24 - 12 = 9, a UTC+9 zone; the +36
		// keeps the dividend positive and the -12 keeps offsets within -12 to 11.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		int offset = (hour - utcHour + 36) % 24 - 12;
		TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
	}

	private List<Notification> notifications() {
		// Idles first so notifications posted through the main looper are counted.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void serviceNotifiesNewPostsOnceAndStopsOnBroadcast() {
		setLocalHour(12);
		// feed.json lists the newer post, 22, before 21
		ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		List<Notification> posted = notifications();
		assertEquals(2, posted.size());
		// The stored id is the highest post id seen.
		assertEquals(22, new DataBaseHelper(app).getNotificationID());
		// The posting order is not asserted, so the typhoon notification is picked out by its
		// title.
		Notification typhoon = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Typhoon warning") ? posted.get(0) : posted.get(1);
		assertEquals(R.drawable.wa3, typhoon.getSmallIcon().getResId());
		Intent tap = shadowOf(typhoon.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("LIST", tap.getStringExtra("tabid"));
		assertEquals("1", tap.getStringExtra("value"));
		assertEquals("http://city-daily.example/typhoon", tap.getStringExtra("url"));
		assertEquals("Typhoon warning", tap.getStringExtra("title"));

		// A second start finds no post above 22 and adds nothing.
		service.startCommand(0, 2);
		assertEquals(2, notifications().size());

		app.sendBroadcast(new Intent(NotifyService.ACTION).putExtra(NotifyService.STOP_SERVICE_BROADCAST_KEY, NotifyService.RQS_STOP_SERVICE));
		assertTrue(notifications().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void serviceKeepsQuietOutsideDayHours() {
		// 20:00 is outside the notifying hours, so nothing is posted and the seeded 0 stays.
		setLocalHour(20);
		Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		assertTrue(notifications().isEmpty());
		assertEquals(0, new DataBaseHelper(app).getNotificationID());
	}
}

/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7 is served nowhere reachable):
 * a support-v4 FragmentActivity that hands out the platform action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		// Never null, unlike AppCompatActivity, whose action bar can be null.
		return new ActionBar(getActionBar());
	}
}

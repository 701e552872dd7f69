/*
 * Stand-in for the support library's ActionBar: sets the title of the platform action bar.
 */
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}

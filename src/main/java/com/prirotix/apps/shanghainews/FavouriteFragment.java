/*
 * Shows the stored favourites in a drag-and-drop list, opens a detail screen when a row is tapped
 * and offers deletion on a long press. onCreateView loads the rows from FavouriteDAO. If MyApp
 * reports a connection at that moment, it also starts a Timer that hops to the UI thread every
 * second and rebuilds the adapter whenever the list's row count differs from the table count.
 * employeeListAdapter is the shared adapter: the delete dialog edits it, and the timer refresh,
 * RefreshData and GetEmpTaskFav replace it. The Timer is cancelled in onDestroyView.
 */
package com.prirotix.apps.shanghainews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prirotix.apps.shanghainews.adapter.FavouriteAdapter;
import com.prirotix.apps.shanghainews.classes.Favourites;
import com.prirotix.apps.shanghainews.db.FavouriteDAO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FavouriteFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	// Declare Variables
	ListView mylistview;
	String[] member_names;
	TypedArray profile_pics;
	TypedArray drag_pics;
	String[] statues;
	TimerTask doAsynchronousTask;
	String[] contactType;
	List<RowItem> rowItems;
	FavouriteAdapter employeeListAdapter;
	Favourites favEmployee;
	FavouriteDAO favouriteDAO;
	String[] weburls;
	DragNDropListView favListView;
	Activity activity;
	Timer timer;
	/**
	 * Becomes true only in GetEmpTaskFav.onPostExecute after a non-empty load; until then
	 * RefreshData does nothing and CanRefreshData returns false.
	 */
	boolean bIsPageviewed = false;
	ArrayList<Favourites> favArray;
	/**
	 * Holds the last non-empty list loaded by GetEmpTaskFav; RefreshData rebuilds the adapter from
	 * it.
	 */
	ArrayList<Favourites> refreshfavArray;
	public boolean CanRefreshData() {
		return bIsPageviewed;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favourite, container, false);
		findViewsById(v);
		favListView.setOnItemClickListener(this);
		favListView.setOnItemLongClickListener(this);
		favouriteDAO = new FavouriteDAO(getActivity());
		ArrayList<Favourites> employeeList = favouriteDAO.getEmployees();
		favListView.setDragNDropAdapter(new FavouriteAdapter(activity, employeeList));

		timer = new Timer();

		 ScheduledTask st = new ScheduledTask();
		 // The connection state is read once, here; if it was false when the view was created, no
		 // polling starts for this view even if the network returns later.
		 if(MyApp.getInternetState()){
		 // A delay of 0 and a period of 1000 ms run the first check at once and then one per
		 // second on the Timer's own thread.
		 timer.schedule(st, 0, 1000);}

		// employeeListAdapter, built from a second query, is the instance that the delete dialog
		// and the refresh paths work on.
		employeeListAdapter = new FavouriteAdapter(activity,
				favouriteDAO.getEmployees());
		favListView.setAdapter(employeeListAdapter);

		return v;
	}

	private void findViewsById(View view) {
		favListView = view.findViewById(R.id.favlist);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Stops the polling so ScheduledTask no longer touches favListView after the view is torn
		// down; a cancelled Timer can't be rescheduled, so onCreateView creates a new one each
		// time.
		timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		try {
			// Any failure here or in the transaction below falls to the catch, which shows an
			// error screen instead.
			Favourites employee = (Favourites) list.getItemAtPosition(position);
			Bundle args = new Bundle();

			// String.valueOf turns a null URL or title into the text "null" rather than throwing.
			args.putString("TABID", "FAV");
			args.putString("POS", String.valueOf(employee.getId()));
			args.putString("URL", String.valueOf(employee.getWebURL()));
			args.putString("TITLE", String.valueOf(employee.getName()));

			SentFragment detail = new SentFragment();
			detail.setArguments(args);

			FragmentManager mFragmentManager = getActivity()
					.getSupportFragmentManager();
			mFragmentManager.beginTransaction()
					.replace(R.id.containerView, detail).commit();
		} catch (Exception e) {
			// On any exception the container shows ErrorFragment with POS set to "2" instead of
			// the detail screen.
			Bundle args = new Bundle();
			args.putString("POS", "2");

			ErrorFragment detail = new ErrorFragment();
			detail.setArguments(args);

			FragmentManager mFragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction xfragmentTransaction = mFragmentManager
					.beginTransaction();
			xfragmentTransaction.replace(R.id.containerView, detail).commit();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The pressed row is kept in a field because the dialog's OK handler runs later and
		// deletes whatever favEmployee holds at that moment.
		favEmployee = (Favourites) parent
				.getItemAtPosition(position);
		DeleteFavourite(getActivity(), "Delete Favourite",
				"Do you want to Delete the Favourite?");
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}


	public void DeleteFavourite(Context self, String title, String Msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(self);
		dlgAlert.setTitle(title);
		dlgAlert.setMessage(Msg);

		dlgAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The row is removed from storage first and then from the adapter, so the
						// visible list updates without a reload.
						favouriteDAO.delete(
								favEmployee);
						employeeListAdapter
								.remove(favEmployee);
						Toast.makeText(activity, "Deleted Succesfully",
								Toast.LENGTH_LONG).show();
					}
				});

		// Cancel only closes the dialog; favEmployee stays set until the next long press.
		dlgAlert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// noop

					}
				});
		dlgAlert.show();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rowItems = new ArrayList<RowItem>();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because adapters and toasts created later, including from timer ticks and
		// AsyncTask callbacks, use this field.
		activity = getActivity();
		this.favouriteDAO = new FavouriteDAO(
				activity);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
	}
	public void RefreshData()
	{
		// Before a non-empty GetEmpTaskFav load, this call leaves the list unchanged.
		if(bIsPageviewed == true)
		{	
			employeeListAdapter = new FavouriteAdapter(activity, refreshfavArray);
			favListView.setAdapter(employeeListAdapter);
		}
		
	}
	private void executeFavURLThread() {
		if(getActivity() != null)
		getActivity().runOnUiThread(new Thread(new Runnable() {
			public void run() {
				try {
					// Reload the list only when the stored favourites changed
					if (favListView.getCount() != favouriteDAO.getTableCount()) {
						try {
							employeeListAdapter = new FavouriteAdapter(activity,
									favouriteDAO.getEmployees());
							favListView.setAdapter(employeeListAdapter);
						} finally {
							// task is cleared whether or not the rebuild succeeds.
							task = null;
						}

					}
				} catch (Exception e) {
					// Errors are printed and the next tick tries again.
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Timer callback; each tick only forwards to executeFavURLThread, which moves all list work
	 * onto the UI thread.
	 */
	public class ScheduledTask extends TimerTask {

		Date now;

		public void run() {
			FavouriteFragment.this.executeFavURLThread();
		}
	}

	private GetEmpTaskFav task;

	public class GetEmpTaskFav
			extends
				AsyncTask<Void, Void, ArrayList<Favourites>> {

		/**
		 * A weak reference means the pending task doesn't keep the activity alive; onPostExecute
		 * checks it before touching any views.
		 */
		private final WeakReference<Activity> activityWeakRef;

		public GetEmpTaskFav(Activity context) {
			this.activityWeakRef = new WeakReference<Activity>(context);
		}

		@Override
		protected ArrayList<Favourites> doInBackground(
				Void... params) {
			// Runs off the UI thread and reads the whole favourites table.
			ArrayList<Favourites> employeeList = favouriteDAO
					.getEmployees();
			return employeeList;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<Favourites> empList) {
			// Skips all updates when the activity has been collected or is finishing.
			if (activityWeakRef.get() == null
					|| activityWeakRef.get().isFinishing()) {
				return;
			}
			// favArray takes the result even when it is null or empty; only a non-empty list
			// replaces the adapter, enables RefreshData and is handed to the DAO through
			// setFavAdapter.
			favArray = empList;
			if (empList != null && empList.size() != 0) {
				employeeListAdapter = new FavouriteAdapter(
						activity,
						empList);
				refreshfavArray = empList;
				bIsPageviewed = true;
				favListView.setAdapter(employeeListAdapter);
				favouriteDAO.setFavAdapter(employeeListAdapter);
			}
		}
	}
}

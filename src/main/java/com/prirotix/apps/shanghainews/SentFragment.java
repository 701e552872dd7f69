/*
 * Shows one stored web entry in an embedded WebView. onCreateView reads tab, position, URL and
 * title from the fragment arguments and looks the record up through EmployeeDAO for tab "LIST" or
 * through FavouriteDAO otherwise. It then applies the font preference and loads the URL after
 * decoding HTML entities. MyBrowser keeps every navigation inside the WebView and writes the new
 * address into mURL, while MyWebViewClient feeds load progress to the progress bar. The options
 * menu either returns to MainActivity or saves the current title, URL and mode as a favourite. A
 * load error replaces the container with an ErrorFragment.
 */
package com.prirotix.apps.shanghainews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.classes.Favourites;
import com.prirotix.apps.shanghainews.components.MaterialProgressBar;
import com.prirotix.apps.shanghainews.db.EmployeeDAO;
import com.prirotix.apps.shanghainews.db.FavouriteDAO;

public class SentFragment extends Fragment {
    FavouriteDAO fdo;
    ProgressDialog prDialog;
    EmployeeDAO emp;
    /**
     * Selects the data source: exactly "LIST" reads from EmployeeDAO, and any other value reads
     * from FavouriteDAO.
     */
    String tabid = "";
    /**
     * Position of the record as text; it is parsed with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException.
     */
    String linkid = "";
    int position;
    String sTitle;
    MaterialProgressBar mpb;
    /**
     * Address currently shown; shouldOverrideUrlLoading overwrites it on each navigation, so a
     * favourite saves the page the user reached rather than the starting one.
     */
    String mURL = "";
    String[] website_names;
    String[] website_links;

    /**
     * Stays "S" unless the loaded record supplies a mode; it is copied into saved favourites and
     * checked by hideProgress.
     */
    String cWebMode = "S";
    int ivalue = 0;

    private WebView webpage;
    private boolean bFirstPageLoading = false;
    int mProgressStatus = 0;

    public WebView getWebView() {
        return webpage;
    }

    /**
     * Forwarding pause and resume lets the WebView follow the fragment lifecycle; webpage is only
     * set in onCreateView, so these rely on the view having been created.
     */
    public void onPause() {
        super.onPause();
        webpage.onPause();
    }

    public void onResume() {
        super.onResume();
        webpage.onResume();
    }


    public ProgressDialog getDialog() {
        return prDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must exist and carry these keys; a missing TABID leaves tabid null and the
        // equals check below throws.
        tabid = getArguments().getString("TABID");
        linkid = getArguments().getString("POS");
        mURL = getArguments().getString("URL");
        sTitle = getArguments().getString("TITLE");

        if (tabid.equals("LIST")) {
            emp = new EmployeeDAO(getActivity());
            position = Integer.parseInt(linkid);
            AllList employeeList = emp.getEmployee(position);
            // A non-empty URL argument wins, and then the mode stays "S"; only an empty argument
            // pulls both URL and mode from the stored record.
            if (mURL.equals("")) {
                mURL = employeeList.getWebURL().toString();
                cWebMode = employeeList.getWebDataMode().toString();
            }

            if (sTitle.equals("")) {
                sTitle = employeeList.getName().toString();
            }
        } else {
            fdo = new FavouriteDAO(getActivity());
            position = Integer.parseInt(linkid);
            Favourites employeeList = fdo.getEmployee(position);


            // On the favourites path the stored record always replaces the URL and TITLE
            // arguments.
            mURL = employeeList.getWebURL().toString();
            sTitle = employeeList.getName().toString();
            cWebMode = employeeList.getWebDataMode().toString();

        }

        View view = inflater.inflate(R.layout.sent_layout, null);
        webpage = view.findViewById(R.id.webPage);
        mpb = view.findViewById(R.id.horizontal_progress_library);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(sTitle);
        setHasOptionsMenu(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default "1" matches none of the branches below, so text zoom stays at the WebView's
        // normal size.
        String fonttype = prefs.getString("list_preference", "1");

        webpage.setWebChromeClient(new MyWebViewClient());
        webpage.setWebViewClient(new MyBrowser());

        WebSettings webSettings = webpage.getSettings();
        webpage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        // Each setting maps to a text zoom percentage, for example "Medium" renders text at 75% of
        // normal size.
        if (fonttype.equals("Small")) {
            webSettings.setTextZoom(50);
        } else if (fonttype.equals("Medium")) {
            webSettings.setTextZoom(75);
        } else if (fonttype.equals("Large")) {
            webSettings.setTextZoom(125);

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webpage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webpage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Decodes HTML entities in the stored address, so "a?x=1&amp;y=2" loads as "a?x=1&y=2".
        mURL = Html.fromHtml(mURL).toString();
        webpage.loadUrl(mURL);
        Log.i("URL", mURL);
        mpb.setProgress(0);
        mpb.setMax(100);
        // The bar stays hidden until MyBrowser.onPageStarted shows it.
        mpb.setVisibility(View.GONE);
        // Progress ticker thread; created but never started
        final Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    while (mProgressStatus < 100) {
                        sleep(100000);

                        mpb.setProgress(mProgressStatus);

                        mpb.incrementProgressBy(1);
                        mpb.requestLayout();
                        mpb.invalidate();

                        mProgressStatus++;
                        System.out.println("count" + mProgressStatus);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        return view;
    }

    /**
     * Returns the field as it stands, which after any in-page navigation is the last followed
     * link.
     */
    public String GetActualURL() {
        return mURL;
    }

    /**
     * Re-reads the record and refreshes both mURL and sTitle; a local variable shadows the field.
     * Unlike onCreateView it ignores the URL argument and leaves cWebMode unchanged.
     */
    public String GetURL() {
        String mURL = "";
        if (tabid.equals("LIST")) {
            emp = new EmployeeDAO(getActivity());
            position = Integer.parseInt(linkid);
            AllList employeeList = emp.getEmployee(position);
            this.mURL = employeeList.getWebURL().toString();
            sTitle = employeeList.getName().toString();
            mURL = this.mURL;
        } else {
            fdo = new FavouriteDAO(getActivity());
            position = Integer.parseInt(linkid);
            Favourites employeeList = fdo.getEmployee(position);


            this.mURL = employeeList.getWebURL().toString();
            sTitle = employeeList.getName().toString();
            mURL = this.mURL;
        }
        return mURL;

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's menu inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.other_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnhome) {
            Intent i = new Intent(getActivity(), MainActivity.class);
            sTitle = item.getTitle().toString();
            startActivity(i);
        } else if (item.getItemId() == R.id.btnfavourite) {
            // The favourite takes the current title, the address from GetActualURL and the current
            // mode.
            Favourites favourite = new Favourites();
            favourite.setName(sTitle);
            favourite.setWebURL(GetActualURL());
            favourite.setWebDataMode(cWebMode);
            new FavouriteDAO(getActivity()).save(favourite);
            Toast.makeText(getActivity(), R.string.favourite_added, Toast.LENGTH_SHORT).show();
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Loads every link inside this WebView and records whether a navigation came from a clicked
     * link or a redirect. Its bFirstPageLoading field hides the outer field of the same name.
     */
    private class MyBrowser extends WebViewClient {
        boolean bFirstPageLoading = false;
        boolean bRedirected = false;
        boolean bLinkClicked = false;
        long last_page_start;
        long now;
        int iloop = 0;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mpb.setProgress(0);
            // If the WebView's current and original URLs match (trimmed, ignoring case), the
            // navigation counts as a link click; otherwise it counts as a redirect. Once set,
            // bLinkClicked is never cleared.
            if (view.getUrl() != null && view.getOriginalUrl() != null
                    && view.getOriginalUrl().trim().equalsIgnoreCase(view.getUrl().toString().trim()) == true) {
                bLinkClicked = true;

            } else {
                bRedirected = true;
            }
            // Storing the target before loading keeps GetActualURL in step; returning true tells
            // the WebView that this client handled the load.
            mURL = url;
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();

        }


        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            mpb.setVisibility(View.VISIBLE);
            mpb.setProgress(0);


            // iloop counts page starts only until the first link click, so it measures how many
            // loads happened without user navigation.
            if (bLinkClicked != true) {
                iloop++;
            }

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            mpb.setVisibility(View.GONE);
            int iLoop;
            iLoop = mpb.getProgress();
            // Steps the bar from its current value up to 100; for example, from 85 it sets 86, 87
            // and so on through 100.
            while (iLoop < 100) {
                iLoop = iLoop + 1;
                mpb.setProgress(iLoop);
            }

            // The action bar title follows the page title only after a link click, and only while
            // the fragment is still attached.
            if (bLinkClicked == true && getActivity() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(view.getTitle());
            }
            if (bLinkClicked == true) {

            }
            Log.i("web", "3");

        }

        public void showProgress() {
            if (cWebMode.equals("S") && prDialog == null) {

            }
        }

        public void hideProgress() {
            try {
                // When exactly one page has started in mode "S", the dialog is dismissed but its
                // reference kept; in every other case it is dismissed and cleared, so the while
                // loop runs at most once.
                if (iloop == 1 && cWebMode.equals("S")) {
                    if (prDialog != null) {
                        if (prDialog.isShowing()) {
                            prDialog.dismiss();
                        }
                    }
                } else {
                    while (prDialog != null) {
                        prDialog.dismiss();
                        prDialog = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (prDialog != null) {
                    prDialog.dismiss();
                }
            }
        }
    }


    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Adds 20 to the reported value: 60 becomes 80, and 100 becomes 120, which is above
            // the maximum of 100 set in onCreateView.
            int i = newProgress + 20;
            setValue(i);
            super.onProgressChanged(view, i);
        }

        public void setValue(int prog) {
            mpb.setProgress(prog);

        }
    }

    private void showErrorPage() {
        try {

            Bundle args = new Bundle();
            args.putString("POS", "2");
            ErrorFragment detail = new ErrorFragment();
            detail.setArguments(args);
            // Uses the application-wide FragmentManager from MyApp to replace R.id.containerView;
            // any exception in the transaction shows a "Network Error" toast instead.
            FragmentManager mFragmentManager = MyApp.getFragMgr();
            mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();

        } catch (Exception ex) {
            Toast.makeText(MyApp.getAppContext(), "Network Error", Toast.LENGTH_LONG).show();
        }

    }

}

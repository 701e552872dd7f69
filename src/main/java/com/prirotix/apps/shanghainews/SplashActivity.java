/*
 * Runs a splash screen that starts three threads in onCreate. The first runs GetEmpTaskAllList,
 * which fetches the website list and stores new entries through EmployeeDAO. The second runs
 * GetEmpTaskTopList and GetEmpTaskTopListNextList, which fetch the first and second article pages
 * and cache them in MyApp. The third opens MainActivity after three seconds. Each task checks
 * MyApp's cached copy first and calls WebRequest only when that copy is null. The three parse
 * methods each read a "posts" array: the article parsers build RSSItem lists, while the website
 * parser writes rows straight to the database.
 */
package com.prirotix.apps.shanghainews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.classes.RSSItem;
import com.prirotix.apps.shanghainews.db.EmployeeDAO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    private ProgressDialog pb;
    private EmployeeDAO employeeDAO;
    private TextView txtHeader;
    /**
     * The three endpoints share one project query; sURlRssNext differs from sURlRss only in asking
     * for the second page.
     */
    String sURlRssNext = "http://feeds.example/getAllArticle.php?projectid=440&pageno=2";
    String sURlAllList = "http://feeds.example/getAllWebsites.php?projectid=440";
    String sURlRss = "http://feeds.example/getAllArticle.php?projectid=440";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_splash);
        txtHeader = findViewById(R.id.txtHeader);
        startAnimation(txtHeader);

        boolean bStatus = MyApp.getInternetState();
        if (bStatus == true) {

        }
        // Must be created before the threads start, because GetEmpTaskAllList and ParseJSONAllList
        // both use it from a background thread.
        employeeDAO = new EmployeeDAO(getBaseContext());
        Thread timerThreadAllList = new Thread() {
            public void run() {
                try {
                    // An ExceptionInInitializerError while creating or running the task is caught
                    // and recorded in MyApp.alllisterror as "1".
                    SplashActivity.GetEmpTaskAllList taskall = new GetEmpTaskAllList(getParent());
                    taskall.execute(new Void[]{null});
                } catch (ExceptionInInitializerError e) {
                    MyApp.alllisterror = "1";
                }
            }
        };
        timerThreadAllList.start();

        Thread timerThreadTopList = new Thread() {
            public void run() {
                try {
                    SplashActivity.GetEmpTaskTopList task = new GetEmpTaskTopList();
                    task.execute();
                    // The second-page task is started right after the first-page one, from the
                    // same thread.
                    new GetEmpTaskTopListNextList().execute();
                } catch (NoClassDefFoundError e) {
                    // Only NoClassDefFoundError is caught here, and it is recorded as "2".
                    MyApp.alllisterror = "2";
                }
            }
        };
        timerThreadTopList.start();

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // This is a fixed three-second delay that does not wait for the fetch tasks,
                    // so MainActivity can open before the caches are filled.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (!isFinishing()) {
                        startActivity(intent);
                    }
                }
            }
        };

        timerThread.start();

    }

    /**
     * Builds and shows a centred, cancelable spinner dialog with a loading message and keeps it in
     * pb.
     */
    private void showProcess() {
        pb = new ProgressDialog(this);
        pb.setMessage("Loading...");
        pb.setIndeterminate(false);
        pb.setCancelable(true);
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash screen once anything covers it, including
        // MainActivity, so Back does not return to it.
        finish();
    }

    private void startAnimation(TextView txt) {
        // getCompoundDrawables returns four slots (left, top, right, bottom) with null for empty
        // ones; only those that are Animatable are started.
        Drawable[] drawables = txt.getCompoundDrawables();
        for (Drawable d : drawables) {
            if (d != null && d instanceof Animatable) {
                ((Animatable) d).start();
            }
        }
    }

    public class GetEmpTaskTopListNextList extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> rssList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Void... params) {

            // A null cache means the page was never fetched; an empty list still counts as loaded
            // and skips the request.
            rssList = MyApp.getRss_DbNext();
            if (rssList == null) {

                // Creating service handler class instance
                WebRequest webreq = new WebRequest();
                String jsonStr = webreq.makeWebServiceCall(sURlRssNext, WebRequest.GETRequest);
                Log.d("Response: ", "> " + jsonStr);
                // A failed request or parse yields null, which is cached as null, so the next run
                // fetches again.
                rssList = ParseJSONNextList(jsonStr);
                MyApp.setRss_DbNext(rssList);

            }


            return rssList;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result) {
            super.onPostExecute(result);
        }

    }

    public class GetEmpTaskTopList extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> rssList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Void... params) {

            // This follows the same cache-then-fetch steps as the next-page task, but for the
            // first page and MyApp's RSS cache.
            rssList = MyApp.getRSSDb();
            if (rssList == null) {

                // Creating service handler class instance
                WebRequest webreq = new WebRequest();
                String jsonStr = webreq.makeWebServiceCall(sURlRss, WebRequest.GETRequest);
                Log.d("Response: ", "> " + jsonStr);
                rssList = ParseJSON(jsonStr);
                MyApp.setRSSDB(rssList);

            }


            return rssList;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result) {
            super.onPostExecute(result);


        }

    }

    public class GetEmpTaskAllList extends AsyncTask<Void, Void, ArrayList<AllList>> {


        private final WeakReference<Activity> activityWeakRef;

        public GetEmpTaskAllList(Activity context) {
            this.activityWeakRef = new WeakReference<Activity>(context);
        }

        @Override
        protected ArrayList<AllList> doInBackground(Void... params) {

            try {

                ArrayList<AllList> websiteList;

                // ParseJSONAllList never adds to the list it returns, so a successful parse caches
                // an empty list, which still stops later refetches.
                websiteList = MyApp.getAllListDb();
                if (websiteList == null) {
                    WebRequest webreq = new WebRequest();
                    String jsonStr1 = webreq.makeWebServiceCall(sURlAllList, WebRequest.GETRequest);
                    Log.d("Response: ", "> " + jsonStr1);
                    websiteList = ParseJSONAllList(jsonStr1);
                    MyApp.setAlllist_Db(websiteList);

                }
                // Returns every website row from the database, whether or not a fetch happened on
                // this run.
                return employeeDAO.getEmployees();
            } catch (Exception ex) {
                return null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<AllList> empList) {
            super.onPostExecute(empList);

        }
    }

    /**
     * Expects an object with a "posts" array whose items carry id, title, url, pub_date, content
     * and image. For example, {"posts":[{"id":"7","title":"A"}]} gives one RSSItem with id 7,
     * title "A" and empty strings elsewhere, because optString returns "" for missing keys.
     */
    private ArrayList<RSSItem> ParseJSON(String json) {

        ArrayList<RSSItem> rssList = new ArrayList<RSSItem>();

        try {

            // A null response gives null, unlike a response with zero posts, which gives an empty
            // list.
            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);

                // parsing jSON Array
                JSONArray posts = jsonObj.getJSONArray("posts");

                // loop through all posts
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);

                    String id = jsonChildNodeRss.optString("id").toString();
                    String name = jsonChildNodeRss.optString("title").toString();
                    String url = jsonChildNodeRss.optString("url").toString();
                    String pubdate = jsonChildNodeRss.optString("pub_date").toString();
                    String rssdesc = jsonChildNodeRss.optString("content").toString();
                    String imageurl = jsonChildNodeRss.optString("image").toString();

                    //create a new object ( java bean) and set the id, name, url, pubdate to the object
                    RSSItem emp = new RSSItem();
                    // A missing or non-numeric id makes parseInt throw NumberFormatException,
                    // which the JSONException handler below does not catch.
                    emp.set_id(Integer.parseInt(id));
                    emp.setTitle(name);
                    emp.setDescription(rssdesc);
                    emp.set_imgurl(imageurl);
                    emp.setPubdate(pubdate);
                    emp.setLink(url);

                    // Add the whole info to the our ArrayList
                    rssList.add(emp);
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                rssList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rssList = null;
            return null;

        }

        return rssList;

    }

    /**
     * Parses the second article page with exactly the same field mapping as ParseJSON.
     */
    private ArrayList<RSSItem> ParseJSONNextList(String json) {

        ArrayList<RSSItem> rssList = new ArrayList<RSSItem>();

        try {

            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);

                // parsing jSON Array
                JSONArray posts = jsonObj.getJSONArray("posts");

                // loop through all posts
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);

                    String id = jsonChildNodeRss.optString("id").toString();
                    String name = jsonChildNodeRss.optString("title").toString();
                    String url = jsonChildNodeRss.optString("url").toString();
                    String pubdate = jsonChildNodeRss.optString("pub_date").toString();
                    String rssdesc = jsonChildNodeRss.optString("content").toString();
                    String imageurl = jsonChildNodeRss.optString("image").toString();

                    //create a new object ( java bean) and set the id, name, url, pubdate to the object
                    RSSItem emp = new RSSItem();
                    emp.set_id(Integer.parseInt(id));
                    emp.setTitle(name);
                    emp.setDescription(rssdesc);
                    emp.set_imgurl(imageurl);
                    emp.setPubdate(pubdate);
                    emp.setLink(url);

                    // Add the whole info to the our ArrayList
                    rssList.add(emp);
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                rssList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rssList = null;
            return null;

        }

        return rssList;

    }


    /**
     * Saves each website in "posts" whose id is not yet in the database and returns an empty list
     * on success, or null when the response is null or unreadable.
     */
    private ArrayList<AllList> ParseJSONAllList(String json) {
        ArrayList<AllList> websiteList = new ArrayList<AllList>();

        try {
            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);

                // parsing jSON Array
                JSONArray posts = jsonObj.getJSONArray("posts");

                // loop through all posts
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNode = posts.getJSONObject(i);

                    //Storing each json item in variable
                    String id = jsonChildNode.optString("id").toString();
                    // Both id and idRef come from the same "id" key, so the stored id and
                    // reference are always equal.
                    String idRef = jsonChildNode.optString("id").toString();
                    Log.d("LoadJSONDatatoDB", id);
                    Log.i("LoadJSONDatatoDB", "Inside Data Load");

                    // Only entries not yet stored are saved to the database
                    AllList alllist_tmp;
                    // The existence check by id skips entries already stored, so repeated launches
                    // do not add duplicate rows.
                    alllist_tmp = employeeDAO.checkAllListExists(Integer.parseInt(idRef));
                    if (alllist_tmp == null) {

                        String name = jsonChildNode.optString("name").toString();
                        String url = jsonChildNode.optString("url").toString();
                        String imageurl = jsonChildNode.optString("imageurl").toString();


                        Log.i("LoadJSONDatatoDB", "Start Loading Data ");

                        //create a new object ( java bean) and set the id, name, url, pubdate to the object
                        AllList emp = new AllList();
                        emp.setId(Integer.parseInt(id));
                        emp.setName(name);
                        // Every website saved here gets mode "S", which SentFragment later reads
                        // into cWebMode.
                        emp.setWebDataMode("S");
                        emp.setWebURL(url);
                        emp.setImgPath(imageurl);
                        emp.setIdRef(Integer.parseInt(idRef));
                        employeeDAO.save(emp);
                        Log.i("LoadJSONDatatoDB", "Load Data ");
                    }
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                websiteList = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            websiteList = null;
            return null;

        }

        return websiteList;
    }


}

/*
 * A background service that fetches a news feed's posts and shows a system notification for each
 * post whose id differs from the last stored one. onStartCommand reads the stored notification ID
 * through DataBaseHelper, builds the request URL from it, registers a receiver that can stop the
 * service, and starts RunBackGroundTask. The task downloads the JSON off the UI thread. Back on
 * the UI thread, between 09:00 and 17:59, it posts the notifications and raises the stored ID.
 * ExecuteURLData performs each HTTP request and returns null on any failure.
 */
package com.prirotix.apps.shanghainews;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.prirotix.apps.shanghainews.db.DataBaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService extends Service {
    /**
     * Broadcast
     */
    static final String STOP_SERVICE_BROADCAST_KEY = "StopServiceBroadcastKey";
    /**
     * The receiver compares the broadcast's extra against this value; any other value leaves the
     * service running.
     */
    static final int RQS_STOP_SERVICE = 1;
    static final String ACTION = "NotifyServiceAction";
    private final String myBlog = "http://www.blog-host.example/course/page.html";
    NotifyServiceReceiver notifyServiceReceiver;
    String sNewUrl = "";
    /**
     * iNotID is the ID read from the database at start; iNewID holds the ID of the post being
     * examined.
     */
    private int iNotID = -1;
    private int iNewID = 0;
    DataBaseHelper Db = null;

    @Override
    public void onCreate() {
        notifyServiceReceiver = new NotifyServiceReceiver();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A helper is created on each start command and kept in Db for the task's later ID
        // updates.
        Db = new DataBaseHelper(this.getBaseContext());
        iNotID = Db.getNotificationID();
        // The stored ID is appended as the nid parameter; the reply is filtered again by ID in
        // SendBackGroundNotification.
        sNewUrl = "http://www.news-feed.example/getNotification.php?projectid=440&nid="
                + iNotID;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Matched by unregisterReceiver in onDestroy.
        registerReceiver(notifyServiceReceiver, intentFilter);
        try {
            Log.i("Background", "Ready 123");
            RunBackGroundTask task = new RunBackGroundTask();
            // The network request must not run on the UI thread, so it goes through the AsyncTask.
            task.execute((Void) null);
        } catch (Exception e) {
            Log.i("Excption", e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(notifyServiceReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind; the service is driven only by start commands.
        return null;
    }

    /**
     * Send a notification when service posts are added.
     */
    private void sendNotificationService() {
        try {
            // Uses nid 0 and no ID filter, so every post in the reply produces a notification.
            String sUrl = "http://www.news-feed.example/getNotification.php?projectid=440&nid=0";
            String jsonStr = ExecuteURLData(sUrl);
            Log.i("Hai", jsonStr);
            if (jsonStr == null) {
                Log.i("Hello", "hello");

            } else {
                Log.i("Hello", "hello1");

            }
            // A null reply fails before any notification is sent and ends in the catch below.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // / Getting JSON Array node
            JSONArray jsonArrRSS = jsonObj.getJSONArray("posts");
            // // looping through All Contacts
            String id = "", name = "", url = "", rssdesc = "", pubdate = "";
            for (int i = 0; i < jsonArrRSS.length(); i++) {
                Log.i("Hello", "Loop Started");
                JSONObject jsonChildNodeRss = jsonArrRSS.getJSONObject(i);
                id = jsonChildNodeRss.optString("id").toString();
                name = jsonChildNodeRss.optString("title").toString();
                url = jsonChildNodeRss.optString("url").toString();
                rssdesc = jsonChildNodeRss.optString("content").toString();
                pubdate = jsonChildNodeRss.optString("date").toString();
                sendNotificationBackground(name, rssdesc, url);

            }
        } catch (Exception e) {
            Log.i("Not Error", e.getMessage());
        }
    }

    private String ExecuteURLData(String sUrl) {
        {
            BufferedReader reader = null;
            String data = "";
            String sContent = null;
            try {
                // defining the url you want to send request to
                URL url = new URL(sUrl);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) sends the empty body written below, which turns an HTTP
                // request into a POST.
                conn.setDoOutput(true);
                conn.setDefaultUseCaches(false);
                conn.setAllowUserInteraction(true);
                conn.setUseCaches(false);

                // These headers ask caches and the server not to serve a stored copy, so each poll
                // sees current posts.
                conn.setRequestProperty("Pragma", "no-cache");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Expires", "-1");
                conn.setRequestProperty("Content-type", "text/xml");
                conn.setRequestProperty("Connection", "Keep-Alive");
                OutputStreamWriter wr = new OutputStreamWriter(
                        conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back after each line.
                    sb.append(line + "\n");
                }
                sContent = sb.toString();
            } catch (Exception ex) {

            } finally {
                try {

                    // Close errors are ignored, including when reader was never opened because the
                    // connection failed.
                    reader.close();
                } catch (Exception e) {

                }
            }
            // Any failure leaves sContent null, which callers treat as no data.
            return sContent;
        }
    }

    private void sendNotificationBackground(String sTitle, String sContent,
                                            String sURL) {
        final Intent resultIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        Context mContext = getApplicationContext();
        // NEW_TASK is required to start an activity from a service context; with CLEAR_TASK,
        // MainActivity starts as a fresh task.
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // MainActivity receives the tab "LIST", the value "1" and the post's URL and title as
        // extras.
        resultIntent.putExtra("tabid", "LIST");
        resultIntent.putExtra("value", String.valueOf(1));

        resultIntent.putExtra("url", sURL);
        resultIntent.putExtra("title", sTitle);
        Random r = new Random();
        // nextInt(8999) gives 0 to 8998, so request codes range from 1000 to 9998. Different codes
        // keep each PendingIntent separate; otherwise FLAG_UPDATE_CURRENT would overwrite the
        // extras of an earlier PendingIntent with an equal intent.
        int randomnumber = r.nextInt(8999) + 1000;
        final PendingIntent pIntent = PendingIntent.getActivity(mContext,
                randomnumber, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(mContext)
                .setContentTitle(sTitle).setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(sContent))
                .setContentText(sContent).setSmallIcon(R.drawable.wa3)
                .setContentIntent(pIntent).build();

        // Auto-cancel removes the notification when it is tapped; the lights flag is added
        // alongside.
        notification.flags |= Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_SHOW_LIGHTS;
        NotificationManagerCompat notificationManager = NotificationManagerCompat
                .from(mContext);

        // A second random draw in the same range becomes the notification ID; a draw equal to a
        // still-visible notification's ID replaces that notification.
        randomnumber = new Random().nextInt(8999) + 1000;

        notificationManager.notify(randomnumber, notification);
    }


    public class RunBackGroundTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String data = null;
            try {
                // Runs off the UI thread; an exception leaves data null.
                data = ExecuteURLData(sNewUrl);
            } catch (Exception ex) {

            }

            return data;

        }

        @Override
        protected void onPostExecute(String jsonStr) {
            if (jsonStr != null) {
                Calendar now = Calendar.getInstance();
                // An hour above 8 and below 18 covers 9:00 through 17:59 local time; outside that
                // window the reply is dropped and the stored ID is not updated.
                if (now.get(Calendar.HOUR_OF_DAY) > 8
                        && now.get(Calendar.HOUR_OF_DAY) < 18) {
                    SendBackGroundNotification(jsonStr);
                }
            } else {
                Log.i("onPostExecute", "No Emplist is valid");
            }

        }

        private void SendBackGroundNotification(String jsonStr) {
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // / Getting JSON Array node
                    JSONArray jsonArrRSS = jsonObj.getJSONArray("posts");

                    if (jsonStr == null) {
                        Log.i("Hello", "hello");

                    } else {
                        Log.i("Hello", "hello1");

                    }
                    String id = "", name = "", url = "", rssdesc = "", pubdate = "";
                    for (int i = 0; i < jsonArrRSS.length(); i++) {
                        Log.i("Hello", "Loop Started");

                        JSONObject jsonChildNodeRss = jsonArrRSS
                                .getJSONObject(i);

                        id = jsonChildNodeRss.optString("id").toString();
                        // The post's id field must parse as an integer.
                        iNewID = Integer.parseInt(id);

                        name = jsonChildNodeRss.optString("title").toString();
                        url = jsonChildNodeRss.optString("url").toString();
                        rssdesc = jsonChildNodeRss.optString("content")
                                .toString();
                        pubdate = jsonChildNodeRss.optString("date").toString();
                        // Example: stored ID 40 and posts 40, 41 and 42 give notifications for 41
                        // and 42 only, and the database ID goes to 41 and then 42. A post with an
                        // ID below the stored one still notifies but never lowers the stored ID.
                        if (iNewID != iNotID) {
                            sendNotificationBackground(name, rssdesc, url);
                            if (iNewID > Db.getNotificationID()) {
                                Db.UpdateNotificationID(iNewID);
                            }
                            Log.i("Notification New ID", String.valueOf(iNewID));
                        }

                    }
                } catch (JSONException e) {
                    // A JSON error stops the loop; notifications already sent stay visible.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

        }
    }

    public class NotifyServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which never matches RQS_STOP_SERVICE.
            int rqs = intent.getIntExtra(STOP_SERVICE_BROADCAST_KEY, 0);
            if (rqs == RQS_STOP_SERVICE) {
                stopSelf();
                // After stopping, every notification this app has posted is removed.
                NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notifyManager.cancelAll();
            }
        }
    }

}

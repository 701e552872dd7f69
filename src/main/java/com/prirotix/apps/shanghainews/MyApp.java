/*
 * Holds process-wide state in static fields: the application context, the network state, the
 * loaded RSS and list data, pending notification values, progress flags and a shared
 * FragmentManager. Android runs onCreate before any activity or service of the app. onCreate
 * stores the context and takes one snapshot of connectivity. Every other field starts at its
 * declared default and changes only through its static setter.
 */
package com.prirotix.apps.shanghainews;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.classes.RSSItem;

import java.util.ArrayList;

/**
 * Class singleton to Manage App resource
 */
public class MyApp extends Application {

	/**
	 * Application Context
	 */
	private static Context context;

	/*
	 * RSS DATABASE CONTAINER
	 */
	private static ArrayList<RSSItem> rss_Db = null;
	/**
	 * This list and the other data lists stay null until a setter stores one, so callers get null
	 * before anything has loaded.
	 */
	private static ArrayList<RSSItem> rss_DbNext = null;
	private static FragmentManager fragMgr;
	public static String alllisterror = null;
	public static String toplisterror = null;
	/*
	 * ALL LIST DATABASE CONTAINER
	 */
	private static ArrayList<AllList> alllist_Db = null;
	/**
	 * The notification id, URL and date are kept as strings and are null until set.
	 */
	private static String sNotID = null;
	private static String sNotURL = null;
	private static String sNotDate = null;
	/*
	 * INTENET CONNECTIVITY CHECK
	 */
	private static boolean bIsInternetConnected = false;
	/*
	 * CHECK THE PROCESS HAS COMPLETED OR NOT
	 */
	private static boolean bCanProcess = true;
	/*
	 * CHECK ALL LIST IS LOADED OR NOT
	 */
	private static boolean bIsAllListLoaded = false;
	/*
	 * RSS PONTER POSITION
	 */
	private static int iRSSPosition = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		setAppContext(getApplicationContext());
		// getActiveNetworkInfo returns null when there is no active network; the check below
		// treats that as offline.
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The connection state is sampled only here; later changes reach it only through
		// setInternetState.
		setInternetState(network != null && network.isConnected());
	}

	public static FragmentManager getFragMgr() {
		return fragMgr;
	}

	public static void setFragMgr(FragmentManager fMgr) {
		fragMgr = fMgr;
	}

	/**
	 * Returns -1 until setiRSSPosition stores a position.
	 */
	public static int getiRSSPosition() {
		return iRSSPosition;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getAppContext() {
		return MyApp.context;
	}

	public static void setAppContext(Context ctxt) {
		MyApp.context = ctxt;
	}

	public static void setiRSSPosition(int iPosition) {
		MyApp.iRSSPosition = iPosition;
	}

	public static boolean getIsAllListLoaded() {
		return bIsAllListLoaded;
	}

	public static void setIsAllListLoaded(boolean s) {
		MyApp.bIsAllListLoaded = s;
	}

	public static boolean getCanProcess() {
		return bCanProcess;
	}

	public static void setbCanProcess(boolean s) {
		MyApp.bCanProcess = s;
	}

	public static String getsNotID() {
		return sNotID;
	}

	/**
	 * @return the sNotURL
	 */
	public static String getsNotURL() {
		return sNotURL;
	}

	public static void setsNotID(String s) {
		MyApp.sNotID = s;
	}

	/**
	 * @param s
	 *            the sNotURL to set
	 */
	public static void setsNotURL(String s) {
		MyApp.sNotURL = s;
	}

	public static void setsNotDate(String s) {
		MyApp.sNotDate = s;

	}

	public static String getsNotDate() {
		return sNotDate;

	}

	public static ArrayList<AllList> getAllListDb() {
		return alllist_Db;
	}

	public static void setAlllist_Db(ArrayList<AllList> s) {
		MyApp.alllist_Db = s;
	}

	public static ArrayList<RSSItem> getRss_DbNext() {
		return rss_DbNext;
	}

	public static void setRss_DbNext(ArrayList<RSSItem> s) {
		MyApp.rss_DbNext = s;
	}

	public static ArrayList<RSSItem> getRSSDb() {
		return rss_Db;
	}

	public static void setRSSDB(ArrayList<RSSItem> s) {
		MyApp.rss_Db = s;
	}

	public static void freeMemory() {
		// These calls only ask the runtime to run finalizers and collect garbage; the runtime may
		// do nothing.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public static boolean getInternetState() {
		return bIsInternetConnected;
	}

	public static void setInternetState(boolean bIsState) {
		MyApp.bIsInternetConnected = bIsState;

	}

}

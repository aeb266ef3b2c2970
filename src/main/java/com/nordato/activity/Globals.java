package com.nordato.activity;

import com.nordato.R;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Here we are creating {@link Globals} object class here we are intializing {@link Globals.TrackerType}
 * for {@link GoogleAnalytics}
 * Here we are using {@link Application} Instance
 */
public class Globals extends Application {

	  public enum TrackerType {
		    APP_TRACKER,
		    GLOBAL_TRACKER,
		    E_COMMERCE_TRACKER
		  }

		  HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
		  private static Context appContext;
		  
		  public static Context getAppContext() {
		        return appContext;
		  }
		  
		  /**
		   * 	This will entire Global application object
		   */
		  private static Globals instance;
		  private static ArrayList<String> installedAppNames;
		  
		  public static void sendEvent(String category, String action, String label) {
			  
			  Tracker tracker = getDefaultTracker();
        	  tracker.send((new HitBuilders.EventBuilder()).setCategory(category).setAction(action).setLabel(label).build());
		    
		  }
		  
		  /**
		   * 	This is used to retrieve the instance of Application which 
		   *  used in current app context
		   * @return
		   */
		  public static Globals getInstance() {
		       Globals inst;
                synchronized(Globals.class) {
                    inst = instance;
                }
               return inst;
		  }
		  
		  public static Tracker getDefaultTracker() {
				Tracker tracker;
                synchronized(Globals.class) {
                    tracker = HistoryListAdapter.getInstance().get(HistoryListAdapter.TrackerName.APP);
                }
                
                return tracker;
		    }
		  
		  /**
		   * here we are setting tracker for Analytics using {@link TrackerType}
		   */		  
		  public Tracker getTracker(TrackerType trackerId) {
			    synchronized(this) {
				if (!trackers.containsKey(trackerId)) {

				      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				      Tracker t = analytics.newTracker(R.xml.app_tracker);
				      trackers.put(trackerId, t);

				    }
				    return trackers.get(trackerId);
			    }
			  }
		 
		  /**
		   * 
		   * @param screenName
		   */
		  public void sendScreenView(String screenName) {
		      // Set screen name.
			  
		      Tracker t = getDefaultTracker();
		      t.setScreenName(screenName);

		      // Send a screen view.
		      t.send(new HitBuilders.ScreenViewBuilder().build());

		      GoogleAnalytics.getInstance(this).dispatchLocalHits();
		  }
		  
		  public void setInstalledAppNames(ArrayList<String> installedAppNames) {
		        this.installedAppNames = installedAppNames;
		  }

		  /**
		   * Initializes the analytics tracker and stores the installed package names
		   *
		   */
		  @Override
		  public void onCreate() {
		        super.onCreate();
		        
		        appContext = getApplicationContext();
		        
		        instance = this;
		        
		        HistoryListAdapter.initialize(this);
		        
		        HistoryListAdapter.getInstance().get(HistoryListAdapter.TrackerName.APP);
		        
		        //Here we are getting all installed packages from user device and saving it to SharedPreference
		        List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
		        ArrayList<String> appNames = new ArrayList<String>();
				for(int i = 0; i < packages.size(); i++){
					appNames.add(packages.get(i).packageName);
				}
		    	SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("login_check", Context.MODE_PRIVATE).edit();
		    	edit.putStringSet("installed_apps",  new HashSet<String>(appNames));
		    	edit.commit();
		        
				setInstalledAppNames(appNames);
		  }

	
}

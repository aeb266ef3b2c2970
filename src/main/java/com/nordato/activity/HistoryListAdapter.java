package com.nordato.activity;

import android.content.Context;

import com.nordato.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of analytics trackers that {@link Globals} initialises at start-up and reads the
 * default tracker from.
 */
public class HistoryListAdapter {

    public enum TrackerName {
        APP
    }

    private static HistoryListAdapter instance;
    private final Context context;
    private final Map<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    private HistoryListAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new HistoryListAdapter(context);
        }
    }

    public static synchronized HistoryListAdapter getInstance() {
        return instance;
    }

    public synchronized Tracker get(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker));
        }
        return trackers.get(name);
    }
}

/*
 * A lazily created, process-wide single instance; getInstance is synchronized so that two threads
 * calling it first cannot make two. trackScreenView only writes a debug log line.
 */
package com.dorraro.latesthindi.support;

import android.util.Log;

/**
 * Screen tracking. The analytics service is not part of this build, so each screen view is
 * written to the log.
 */
public class MyAnalytical {
    private static MyAnalytical instance;

    public static synchronized MyAnalytical getInstance() {
        if (instance == null) {
            instance = new MyAnalytical();
        }
        return instance;
    }

    public void trackScreenView(String screenName) {
        Log.d("MyAnalytical", "Screen : " + screenName);
    }
}

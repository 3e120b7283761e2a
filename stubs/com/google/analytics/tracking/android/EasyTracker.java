/*
 * Stand-in for the analytics tracker, which sends nothing here. Only the members that
 * CameraFragment calls.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
    private static EasyTracker instance;

    /** The tracker of the application. */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /** An activity started. */
    public void activityStart(Activity activity) {
    }

    /** An activity stopped. */
    public void activityStop(Activity activity) {
    }
}

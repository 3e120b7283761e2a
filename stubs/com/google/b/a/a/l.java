/*
 * Stand-in for the analytics tracker, which sends nothing here. Members are named as
 * CameraFragment calls them.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

public class l {
    private static l instance;

    /** The tracker of the application. */
    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    /** An activity started. */
    public void a(Activity activity) {
    }

    /** An activity stopped. */
    public void b(Activity activity) {
    }
}

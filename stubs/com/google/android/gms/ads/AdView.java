/*
 * Stand-in for the Google Mobile Ads banner, which has no ad server here: a view that the layout
 * inflates and that stays empty. Members are named as CameraFragment calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the request's ad; with no ad server the banner stays empty. */
    public void loadAd(AdRequest request) {
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }
}

/*
 * Stand-in for the Google Mobile Ads banner, which has no ad server here: a view that the layout
 * inflates and that stays empty. Only the members that CameraFragment calls.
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

    /** Destroys the banner. */
    public void destroy() {
    }

    /** Pauses the banner. */
    public void pause() {
    }
}

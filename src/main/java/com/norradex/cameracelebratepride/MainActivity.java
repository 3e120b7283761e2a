/*
 * Adds a CameraFragment to the content view on the first creation only, passing it the intent's
 * extras or an empty bundle so its arguments are never null. The fragment can register an exit
 * callback that takes over the back button.
 */
package com.norradex.cameracelebratepride;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts CameraFragment, handing it the intent's extras, and lets it decide what back does.
 */
public class MainActivity extends FragmentActivity {
    private Callback exitCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            CameraFragment fragment = new CameraFragment();
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }

    public void setExitCallback(Callback callback) {
        exitCallback = callback;
    }

    @Override
    public void onBackPressed() {
        // Without a registered callback, back falls through to the default, which finishes the
        // activity.
        if (exitCallback != null) {
            exitCallback.onAction();
        } else {
            super.onBackPressed();
        }
    }
}

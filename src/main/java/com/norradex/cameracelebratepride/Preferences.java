package com.norradex.cameracelebratepride;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lala.LGBTcamera.R;

/**
 * The settings screen: the ThemeColor list that CameraFragment paints its colours from.
 */
public class Preferences extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

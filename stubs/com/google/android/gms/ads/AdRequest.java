/*
 * Stand-in for the Google Mobile Ads request, which no ad server reads here. Members are named as
 * CameraFragment calls them.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The id that marks the emulator as a test device. */
    public static final String a_4 = "emulator";

    public static class Builder {
        /** Adds a test device. */
        public Builder a(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}

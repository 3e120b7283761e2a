/*
 * Stand-in for the Google Mobile Ads request, which no ad server reads here. Only the members that
 * CameraFragment calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The id that marks the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /** Adds a test device. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

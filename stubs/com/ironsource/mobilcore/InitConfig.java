/*
 * Stand-in for MobileCore's start-up settings (see MobileCore.java).
 */
package com.ironsource.mobilcore;

public class InitConfig {
    /** The stand-in never preloads: a unit loads only through MobileCore.loadAdUnit. */
    public void setPreloadEnabled(boolean preloadEnabled) {
    }
}

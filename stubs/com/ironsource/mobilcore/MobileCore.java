/*
 * Stand-in for the MobileCore ad SDK, which has no ad server here. It tells the listener, on the
 * main looper, what the app waits for: init reports each unit it was given as set up, loadAdUnit
 * reports the unit ready, showStickee shows nothing, and showInterstitial has no ad and answers at
 * once.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {
    public enum AD_UNITS {
        STICKEEZ,
        INTERSTITIAL
    }

    public enum LOG_TYPE {
        DEBUG
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_EXIT
    }

    private static AdUnitEventListener listener;

    public static void init(Activity activity, String devHash, LOG_TYPE logType, InitConfig config,
                            AD_UNITS... adUnits) {
        for (AD_UNITS adUnit : adUnits) {
            report(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED);
        }
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static void loadAdUnit(AD_UNITS adUnit) {
        report(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
    }

    public static void showStickee(Activity activity) {
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger,
                                        CallbackResponse callback) {
        callback.onConfirmation(CallbackResponse.TYPE.NO_AD);
    }

    private static void report(final AD_UNITS adUnit, final AdUnitEventListener.EVENT_TYPE eventType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdUnitEvent(adUnit, eventType);
                }
            }
        });
    }
}

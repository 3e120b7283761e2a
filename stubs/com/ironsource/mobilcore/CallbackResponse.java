/*
 * Stand-in for MobileCore's answer to a show call (see MobileCore.java).
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        NO_AD
    }

    void onConfirmation(TYPE type);
}

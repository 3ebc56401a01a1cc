/*
 * Stand-in for the ad service (not served here): only the members the app calls. Every load
 * answers that there is no ad (onAdFailedToLoad, posted on the main looper); nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {
    }

    /** No device is a test device of the ad service here. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for the ad service (not served here): only the members the app calls. Every load
 * answers that there is no ad (onAdFailedToLoad, posted on the main looper); nothing is shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

/*
 * Stand-in for the ad service (not served here): only the members the app calls. Every load
 * answers that there is no ad (onAdFailedToLoad, posted on the main looper); nothing is shown.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Posts the "no ad" answer on the main looper. */
    static void postNoFill(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}

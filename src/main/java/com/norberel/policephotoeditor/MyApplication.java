/*
 * Initializes the mobile ads library once at application start, with AdsInitListener as its
 * completion callback.
 */
package com.norberel.policephotoeditor;

import app.editor.gesture.AdsInitListener;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new AdsInitListener());
    }
}

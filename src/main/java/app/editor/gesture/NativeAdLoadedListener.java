/*
 * Receives a native ad that has finished loading and passes it to the screen that started the
 * load. That screen is MainActivity, ChooseOption or ShareImage, found by type checks. Then it
 * sends a broadcast that AdLoadedReceiver answers by showing the card of MainActivity or
 * ShareImage.
 */
package app.editor.gesture;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norberel.policephotoeditor.ChooseOption;
import com.norberel.policephotoeditor.MainActivity;
import com.norberel.policephotoeditor.ShareImage;

import base.BaseActivity;

/**
 * Keeps a loaded native ad in the screen's nativeAd field, shows the screen's ad card and sends
 * "AdLoadedNotification".
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final BaseActivity activity;

    public NativeAdLoadedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        // The three screens share no common field for the ad, so each is cast in turn. A
        // BaseActivity of any other kind keeps nothing and shows nothing, yet the broadcast below
        // is still sent.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).nativeAd = ad;
            ((MainActivity) activity).adCard.setVisibility(View.VISIBLE);
        } else if (activity instanceof ChooseOption) {
            ((ChooseOption) activity).nativeAd = ad;
            ((ChooseOption) activity).adCard.setVisibility(View.VISIBLE);
        } else if (activity instanceof ShareImage) {
            ((ShareImage) activity).nativeAd = ad;
            ((ShareImage) activity).adCard.setVisibility(View.VISIBLE);
        }
        // LocalBroadcastManager delivers only within this app's process; the activity serves as
        // its Context.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("AdLoadedNotification"));
    }
}

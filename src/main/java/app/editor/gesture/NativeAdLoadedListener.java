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

    public final BaseActivity forge;

    public NativeAdLoadedListener(BaseActivity activity) {
        forge = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        if (forge instanceof MainActivity) {
            ((MainActivity) forge).nativeAd = ad;
            ((MainActivity) forge).adCard.setVisibility(View.VISIBLE);
        } else if (forge instanceof ChooseOption) {
            ((ChooseOption) forge).nativeAd = ad;
            ((ChooseOption) forge).adCard.setVisibility(View.VISIBLE);
        } else if (forge instanceof ShareImage) {
            ((ShareImage) forge).nativeAd = ad;
            ((ShareImage) forge).adCard.setVisibility(View.VISIBLE);
        }
        LocalBroadcastManager.getInstance(forge).sendBroadcast(new Intent("AdLoadedNotification"));
    }
}

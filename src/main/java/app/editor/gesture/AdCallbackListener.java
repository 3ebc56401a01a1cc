/*
 * Reacts only to a full-screen ad being dismissed. The index given at construction decides which
 * activity type the shared BaseActivity is cast to, and that activity is passed to a new
 * InterstitialAdLoader. Each cast throws ClassCastException if hostActivity is not of that class,
 * so the index and the activity must match.
 */
package app.editor.gesture;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.Eraser1;
import com.norberel.policephotoeditor.ShareImage;
import com.norberel.policephotoeditor.SuitSelectActivity;

import base.BaseActivity;

/**
 * When a full-screen ad is dismissed, starts the next interstitial load (InterstitialAdLoader)
 * for the host chosen by actionIndex.
 */
public final class AdCallbackListener extends FullScreenContentCallback {

    public final int actionIndex;
    public final BaseActivity hostActivity;

    public AdCallbackListener(BaseActivity hostActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (actionIndex) {
            case 0: {
                BgStickerActivity context = (BgStickerActivity) hostActivity;
                // The new loader is not kept in any field here.
                new InterstitialAdLoader(context);
            }
            break;
            case 1: {
                Eraser1 context = (Eraser1) hostActivity;
                new InterstitialAdLoader(context);
            }
            break;
            case 2: {
                ShareImage context = (ShareImage) hostActivity;
                new InterstitialAdLoader(context);
            }
            break;
            // Any index other than 0, 1 or 2 lands here, so hostActivity must then be a
            // SuitSelectActivity or the cast fails.
            default: {
                SuitSelectActivity context = (SuitSelectActivity) hostActivity;
                new InterstitialAdLoader(context);
            }
            break;
        }
    }
}

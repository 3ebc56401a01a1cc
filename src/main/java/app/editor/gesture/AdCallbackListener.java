package app.editor.gesture;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.Eraser1;
import com.norberel.policephotoeditor.ShareImage;
import com.norberel.policephotoeditor.SuitSelectActivity;

import base.ActivityHolder;

/**
 * When a full-screen ad is dismissed, runs AdDismissAction for the host chosen by actionIndex.
 */
public final class AdCallbackListener extends FullScreenContentCallback {

    public final int actionIndex;
    public final ActivityHolder hostActivity;

    public AdCallbackListener(ActivityHolder hostActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        int index = actionIndex;
        ActivityHolder host = hostActivity;
        // actionIndex must match the host's type: 0 is BgStickerActivity, 1 is Eraser1, 2 is
        // ShareImage and anything else is SuitSelectActivity. A mismatch throws
        // ClassCastException.
        switch (index) {
            case 0: {
                BgStickerActivity context = (BgStickerActivity) host;
                new AdDismissAction(context);
            }
            break;
            case 1: {
                Eraser1 context = (Eraser1) host;
                new AdDismissAction(context);
            }
            break;
            case 2: {
                ShareImage context = (ShareImage) host;
                new AdDismissAction(context);
            }
            break;
            default: {
                SuitSelectActivity context = (SuitSelectActivity) host;
                new AdDismissAction(context);
            }
            break;
        }
    }
}

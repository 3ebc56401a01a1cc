package ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.policephotoeditor.ShareImage;

/**
 * Ad answers for ShareImage. adIndex 0 is the banner, shown once it loads and removed from layout
 * if loading fails; any other value is the native card, hidden when its load fails.
 */
public final class AdStateListener extends AdListener {

    public final int adIndex;
    public final ShareImage activity;

    public AdStateListener(ShareImage activity, int adIndex) {
        this.adIndex = adIndex;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only 0 means the banner; every other index, negative ones included, is treated as the
        // native card.
        switch (adIndex) {
            case 0:
                // GONE rather than INVISIBLE, so the banner's slot collapses instead of leaving an
                // empty gap.
                activity.bannerAd.setVisibility(View.GONE);
                break;
            default:
                // GONE, like the offline card, so a failed load takes no space either way.
                activity.adCard.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onAdLoaded() {
        // The native card is shown by NativeAdLoadedListener when its ad arrives.
        if (adIndex == 0) {
            // Shown only after a successful load.
            activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }
}

package app.editor.gesture;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Constructing this view starts an interstitial load. The result arrives later in interstitialAd.
 */
public final class InterstitialAdLoader extends View
{
    public InterstitialAdLoader(Context kontext)
    {
        super(kontext);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(getContext(), getResources().getString(2131689501), adRequest, new InterstitialLoadCallback());
    }

    /**
     * Static and shared. It is null until a load succeeds and is null again after a failed load.
     */
    public static InterstitialAd interstitialAd;
}

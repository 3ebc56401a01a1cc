/*
 * Receives the result of an interstitial ad load and writes it into
 * InterstitialAdLoader.interstitialAd: the loaded ad on success or null on failure. Code reading
 * that field has to test for null before using it.
 */
package app.editor.gesture;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    public InterstitialLoadCallback()
    {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error)
    {
        InterstitialAdLoader.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad)
    {
        InterstitialAdLoader.interstitialAd = ad;
    }
}

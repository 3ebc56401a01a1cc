/*
 * Starts loading an interstitial ad as soon as the view is constructed, using the ad unit ID from
 * string resources. InterstitialLoadCallback later puts the loaded ad, or null on failure, into
 * the static interstitialAd field.
 */
package app.editor.gesture;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.norberel.policephotoeditor.R;

public final class InterstitialAdLoader extends View
{
    public InterstitialAdLoader(Context context)
    {
        super(context);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(getContext(), getResources().getString(R.string.interstitial_ad_unit), adRequest, new InterstitialLoadCallback());
    }

    public static InterstitialAd interstitialAd;
}

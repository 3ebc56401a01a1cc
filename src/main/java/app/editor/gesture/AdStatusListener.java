/*
 * Banner-ad listener for BgStickerActivity that shows or hides one of its two ad views depending
 * on how the load ends. Index 0 drives topAd and any other index drives bottomAd. A failed load
 * sets the view to GONE, so it takes no layout space, while a successful load makes it VISIBLE.
 * Opening or closing the ad changes nothing.
 */
package app.editor.gesture;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.policephotoeditor.BgStickerActivity;

public final class AdStatusListener extends AdListener {
    
    public final int adIndex;
    public final BgStickerActivity activity;
    
    public AdStatusListener(BgStickerActivity activity, int adIndex) {
        this.adIndex = adIndex;
        this.activity = activity;
    }
    
    @Override
    public final void onAdClosed() { }
    
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        BgStickerActivity activity = this.activity;
        // Failure and success split on the index in the same way, so one listener instance always
        // toggles the same view.
        switch (adIndex) {
            case 0: {
                activity.topAd.setVisibility(View.GONE);
                break;
            }
            default: {
                activity.bottomAd.setVisibility(View.GONE);
                break;
            }
        }
    }
    
    @Override
    public final void onAdLoaded() {
        
        BgStickerActivity activity = this.activity;
        
        switch (adIndex) {
            
            
            case 0: {
                
                activity.topAd.setVisibility(View.VISIBLE);
                
                break;
            }
            
            default: {
                
                activity.bottomAd.setVisibility(View.VISIBLE);
                
            }
        }
    }
    
    @Override
    public final void onAdOpened() { }
}

package app.editor.gesture;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.policephotoeditor.ChooseOption;
import com.norberel.policephotoeditor.MainActivity;
import base.BaseActivity;

/**
 * Hides the ad card when an ad fails to load. Variant 0 targets ChooseOption and any other value
 * targets MainActivity.
 */
public final class AdFailureHideListener extends AdListener
{
    public final int variant;
    public final BaseActivity activity;

    public AdFailureHideListener(BaseActivity aktivitäHalter, int i)
    {
        super();
        variant = i;
        activity = aktivitäHalter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError ladegeräteFehler)
    {
        switch (variant)
        {
        // Visibility 4 (INVISIBLE) keeps the card's space in the layout.
        case 0: // '\0'
            ((ChooseOption)activity).adCard.setVisibility(4);
            return;

        default:
            ((MainActivity)activity).adCard.setVisibility(4);
            return;
        }
    }
}

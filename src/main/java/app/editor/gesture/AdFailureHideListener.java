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
    public final BaseActivity forge;

    public AdFailureHideListener(BaseActivity aktivitäHalter, int i)
    {
        super();
        variant = i;
        forge = aktivitäHalter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError ladegeräteFehler)
    {
        switch (variant)
        {
        // Visibility 4 (INVISIBLE) keeps the card's space in the layout.
        case 0: // '\0'
            ((ChooseOption)forge).adCard.setVisibility(4);
            return;

        default:
            ((MainActivity)forge).adCard.setVisibility(4);
            return;
        }
    }
}

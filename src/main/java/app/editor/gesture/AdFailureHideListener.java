/*
 * Hides the owning screen's ad card when a banner ad fails to load. The variant given to the
 * constructor decides which activity type the stored activity is cast to: 0 for ChooseOption and
 * any other value for MainActivity. The two must match, or the cast throws ClassCastException.
 */
package app.editor.gesture;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.policephotoeditor.ChooseOption;
import com.norberel.policephotoeditor.MainActivity;
import base.BaseActivity;

public final class AdFailureHideListener extends AdListener
{
    public final int variant;
    public final BaseActivity activity;

    public AdFailureHideListener(BaseActivity baseActivity, int index)
    {
        super();
        variant = index;
        activity = baseActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error)
    {
        switch (variant)
        {
        // INVISIBLE keeps the card's space in the layout.
        case 0:
            ((ChooseOption)activity).adCard.setVisibility(View.INVISIBLE);
            return;

        default:
            ((MainActivity)activity).adCard.setVisibility(View.INVISIBLE);
            return;
        }
    }
}

/*
 * Receives the callback fired when ads initialization completes and ignores the reported status;
 * the class holds no state.
 */
package app.editor.gesture;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener
    implements OnInitializationCompleteListener
{

    public AdsInitListener()
    {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status)
    {
    }
}

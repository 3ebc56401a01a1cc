package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norberel.policephotoeditor.MainActivity;
import com.norberel.policephotoeditor.ShareImage;

/**
 * Receives "AdLoadedNotification". Variant 9 is MainActivity and 10 is ShareImage, whose ad card
 * is shown; the other screens have no card to show.
 */
public final class AdLoadedReceiver extends BroadcastReceiver {

    public final int variant;
    public final Object activity;

    public AdLoadedReceiver(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // variant fixes the activity's type; a mismatched pair throws ClassCastException when the
        // broadcast arrives.
        switch (variant) {
            case 9:
                ((MainActivity) activity).adCard.setVisibility(View.VISIBLE);
                break;
            case 10:
                ((ShareImage) activity).adCard.setVisibility(View.VISIBLE);
                break;
            // Other variants ignore the broadcast.
            default:
                break;
        }
    }
}

/*
 * Turns alpha-gesture events into an opacity value on either BgStickerActivity or
 * SuitSelectActivity, clamped to 0..255. The constructor overloads fix the variant from the
 * activity type: 0 for the sticker screen and 1 for the suit screen. Each event adds the
 * difference between the event's current and previous values to the stored alpha.
 */
package app.editor.gesture;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import gesture.AlphaEvent;
import gesture.TouchGestureListener;

public final class DragListener extends TouchGestureListener
{
    public int variant;
    public final BaseActivity activity;

    public DragListener(BgStickerActivity activity)
    {
        this(activity, 0);
    }

    public DragListener(SuitSelectActivity activity)
    {
        this(activity, 1);
    }

    public DragListener(BaseActivity holder, int variantCode)
    {
        super(12);
        variant = variantCode;
        activity = holder;
    }

    @Override
    public final void onAlphaChanged(AlphaEvent event)
    {
        switch (variant)
        {
        case 0:
            float stickerChange = event.currentValue - event.previousValue;
            // The sum is truncated to int before it is clamped. For example, alpha 250 plus a
            // change of 7.6 gives 257, which is stored as 255.
            int stickerAlpha = (int)(((BgStickerActivity)activity).alphaValue + stickerChange);
            ((BgStickerActivity)activity).alphaValue = stickerAlpha;
            if (stickerAlpha > 255)
                ((BgStickerActivity)activity).alphaValue = 255;
            else
            if (stickerAlpha < 0)
                ((BgStickerActivity)activity).alphaValue = 0;
            return;

        default:
            float suitChange = event.currentValue - event.previousValue;
            int suitAlpha = (int)(((SuitSelectActivity)activity).alpha + suitChange);
            ((SuitSelectActivity)activity).alpha = suitAlpha;
            if (suitAlpha > 255)
                ((SuitSelectActivity)activity).alpha = 255;
            else
            if (suitAlpha < 0)
                ((SuitSelectActivity)activity).alpha = 0;
            return;
        }
    }
}

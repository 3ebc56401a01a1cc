package app.editor.gesture;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import gesture.AlphaEvent;
import gesture.TouchGestureListener;

/**
 * Changes opacity by the difference between the event's current and previous value. Variant 0
 * targets BgStickerActivity and any other value targets SuitSelectActivity.
 */
public final class DragListener extends TouchGestureListener
{
    public int variant;
    public final BaseActivity activity;

    public DragListener(BgStickerActivity bgstickeractivity)
    {
        this(bgstickeractivity, 0);
    }

    public DragListener(SuitSelectActivity suitselectactivitei)
    {
        this(suitselectactivitei, 1);
    }

    public DragListener(BaseActivity aktivitäHalter, int i)
    {
        super(12);
        variant = i;
        activity = aktivitäHalter;
    }

    @Override
    public final void onAlphaChanged(AlphaEvent alphaRad)
    {
        switch (variant)
        {
        case 0: // '\0'
            // The sum is truncated to int before the range check. For example, alphaValue 100 with
            // a change of 2.7 gives 102.
            float f1 = alphaRad.currentValue - alphaRad.previousValue;
            int itv = (int)(((BgStickerActivity)activity).alphaValue + f1);
            ((BgStickerActivity)activity).alphaValue = itv;
            if (itv > 255)
                ((BgStickerActivity)activity).alphaValue = 255;
            else
            if (itv < 0)
                ((BgStickerActivity)activity).alphaValue = 0;
            return;

        default:
            // Same arithmetic as variant 0, applied to SuitSelectActivity.alpha.
            float f3 = alphaRad.currentValue - alphaRad.previousValue;
            int itv1 = (int)(((SuitSelectActivity)activity).alpha + f3);
            ((SuitSelectActivity)activity).alpha = itv1;
            if (itv1 > 255)
                ((SuitSelectActivity)activity).alpha = 255;
            else
            if (itv1 < 0)
                ((SuitSelectActivity)activity).alpha = 0;
            return;
        }
    }
}

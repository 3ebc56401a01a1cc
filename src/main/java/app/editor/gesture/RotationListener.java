package app.editor.gesture;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import scroll.ScrollEvent;
import scroll.ScrollListener;

/**
 * Turns scroll deltas into rotation for one of two activities, chosen by variant.
 */
public final class RotationListener extends ScrollListener
{
    public int variant;
    public final BaseActivity activity;

    public RotationListener(BgStickerActivity bgstickeractivity)
    {
        this(bgstickeractivity, 0);
    }

    public RotationListener(SuitSelectActivity suitselectactivitei)
    {
        this(suitselectactivitei, 1);
    }

    public RotationListener(BaseActivity aktivitäHalter, int i)
    {
        variant = i;
        activity = aktivitäHalter;
    }

    /**
     * The delta is subtracted, so a positive scroll lowers the angle. The angle is never wrapped
     * to any range.
     */
    @Override
    public final void onScrollChanged(ScrollEvent wechselRad)
    {
        switch (variant)
        {
        case 0: // '\0'
            float f1 = wechselRad.getDelta();
            ((BgStickerActivity)activity).rotationAngle -= f1;
            return;

        default:
            float f3 = wechselRad.getDelta();
            ((SuitSelectActivity)activity).rotationAngle -= f3;
            return;
        }
    }
}

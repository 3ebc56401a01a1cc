/*
 * Turns scroll events into rotation on BgStickerActivity or SuitSelectActivity, chosen by the
 * variant the constructor overloads set to 0 or 1. Each event subtracts its delta from the
 * activity's rotationAngle, so a positive delta lowers the angle. The angle is neither wrapped nor
 * clamped here.
 */
package app.editor.gesture;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import scroll.ScrollEvent;
import scroll.ScrollListener;

public final class RotationListener extends ScrollListener
{
    public int variant;
    public final BaseActivity activity;

    public RotationListener(BgStickerActivity activity)
    {
        this(activity, 0);
    }

    public RotationListener(SuitSelectActivity activity)
    {
        this(activity, 1);
    }

    public RotationListener(BaseActivity holder, int variantCode)
    {
        variant = variantCode;
        activity = holder;
    }

    @Override
    public final void onScrollChanged(ScrollEvent event)
    {
        switch (variant)
        {
        case 0:
            float stickerDelta = event.getDelta();
            ((BgStickerActivity)activity).rotationAngle -= stickerDelta;
            return;

        default:
            float suitDelta = event.getDelta();
            ((SuitSelectActivity)activity).rotationAngle -= suitDelta;
            return;
        }
    }
}

package app.editor.gesture;

import android.graphics.PointF;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import gesture.TouchGestureListener;

/**
 * Applies pan deltas from MoveDetector to the focus point of one of two activities. The variant
 * field decides which activity and which fields are used.
 */
public final class MoveListener extends TouchGestureListener
{
    public int variant;
    public final BaseActivity activity;

    public MoveListener(BgStickerActivity bgstickeractivity)
    {
        this(bgstickeractivity, 0);
    }

    public MoveListener(SuitSelectActivity suitselectactivity)
    {
        this(suitselectactivity, 1);
    }

    /**
     * Variant 0 expects a BgStickerActivity and any other value expects a SuitSelectActivity. A
     * mismatched holder fails with ClassCastException in onPan.
     */
    public MoveListener(BaseActivity aktivitäHalter, int i)
    {
        super(11);
        variant = i;
        activity = aktivitäHalter;
    }

    @Override
    public final void onPan(MoveDetector bewegungsDetektor)
    {
        switch (variant)
        {
        case 0: // '\0'
        {
            PointF deltaäst = bewegungsDetektor.delta;
            BgStickerActivity bgstickeractivity = (BgStickerActivity)activity;
            // Both axes are moved before any bound is checked. For example, focusX 10 with delta
            // -15 gives -5, which is then clamped to 0.
            float fx = bgstickeractivity.mFocusX + deltaäst.x;
            bgstickeractivity.mFocusX = fx;
            float fy = bgstickeractivity.mFocusY + deltaäst.y;
            bgstickeractivity.mFocusY = fy;
            // Each axis is brought back within its bounds
            if (fx <= 0.0F)
                bgstickeractivity.mFocusX = 0.0F;
            if (fy <= 0.0F)
                bgstickeractivity.mFocusY = 0.0F;
            if (fx > (float)bgstickeractivity.screenWidth)
                bgstickeractivity.mFocusX = bgstickeractivity.screenWidth;
            if (fy > (float)(bgstickeractivity.screenHeight - 200))
                bgstickeractivity.mFocusY = bgstickeractivity.screenHeight - 200;
            return;
        }

        default:
        {
            PointF deltaí = bewegungsDetektor.delta;
            SuitSelectActivity suitselectactivity = (SuitSelectActivity)activity;
            float x = suitselectactivity.imageX + deltaí.x;
            suitselectactivity.imageX = x;
            float y = suitselectactivity.imageY + deltaí.y;
            suitselectactivity.imageY = y;
            // The bounds are the same as in variant 0: x in [0, screenWidth] and y in [0,
            // screenHeight - 200], each axis corrected on the same event.
            if (x <= 0.0F)
                suitselectactivity.imageX = 0.0F;
            if (y <= 0.0F)
                suitselectactivity.imageY = 0.0F;
            if (x > (float)suitselectactivity.screenWidth)
                suitselectactivity.imageX = suitselectactivity.screenWidth;
            if (y > (float)(suitselectactivity.screenHeight - 200))
                suitselectactivity.imageY = suitselectactivity.screenHeight - 200;
            return;
        }
        }
    }
}

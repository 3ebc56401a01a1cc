/*
 * Applies pan gestures from MoveDetector to a position stored on BgStickerActivity (mFocusX,
 * mFocusY) or on SuitSelectActivity (imageX, imageY). The constructor overloads set the variant to
 * 0 or 1 to choose between them. Each pan adds the detector's delta, then clamps x to
 * 0..screenWidth and y to 0..screenHeight minus 200.
 */
package app.editor.gesture;

import android.graphics.PointF;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;
import base.BaseActivity;
import gesture.TouchGestureListener;

public final class MoveListener extends TouchGestureListener
{
    public int variant;
    public final BaseActivity activity;

    public MoveListener(BgStickerActivity activity)
    {
        this(activity, 0);
    }

    public MoveListener(SuitSelectActivity activity)
    {
        this(activity, 1);
    }

    /**
     * This constructor accepts any variant. Any value other than 0 takes the SuitSelectActivity
     * branch and casts holder to that type.
     */
    public MoveListener(BaseActivity holder, int variantCode)
    {
        super(11);
        variant = variantCode;
        activity = holder;
    }

    @Override
    public final void onPan(MoveDetector detector)
    {
        switch (variant)
        {
        case 0:
        {
            PointF delta = detector.delta;
            BgStickerActivity bgSticker = (BgStickerActivity)activity;
            // For example, with screenHeight 1000 and mFocusY 790, a delta of 20 gives 810, which
            // is clamped to 800.
            float fx = bgSticker.mFocusX + delta.x;
            bgSticker.mFocusX = fx;
            float fy = bgSticker.mFocusY + delta.y;
            bgSticker.mFocusY = fy;
            // Each axis is brought back within its bounds
            if (fx <= 0.0F)
                bgSticker.mFocusX = 0.0F;
            if (fy <= 0.0F)
                bgSticker.mFocusY = 0.0F;
            if (fx > bgSticker.screenWidth)
                bgSticker.mFocusX = bgSticker.screenWidth;
            if (fy > bgSticker.screenHeight - 200)
                bgSticker.mFocusY = bgSticker.screenHeight - 200;
            return;
        }

        default:
        {
            PointF delta = detector.delta;
            SuitSelectActivity suitSelect = (SuitSelectActivity)activity;
            float x = suitSelect.imageX + delta.x;
            suitSelect.imageX = x;
            float y = suitSelect.imageY + delta.y;
            suitSelect.imageY = y;
            // The bounds are the same as in variant 0: x in [0, screenWidth] and y in [0,
            // screenHeight - 200], each axis corrected on the same event.
            if (x <= 0.0F)
                suitSelect.imageX = 0.0F;
            if (y <= 0.0F)
                suitSelect.imageY = 0.0F;
            if (x > suitSelect.screenWidth)
                suitSelect.imageX = suitSelect.screenWidth;
            if (y > suitSelect.screenHeight - 200)
                suitSelect.imageY = suitSelect.screenHeight - 200;
            return;
        }
        }
    }
}

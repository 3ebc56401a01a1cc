/*
 * Turns the pinch steps of a ScaleGestureDetector into a running scale on one of three targets.
 * Each public constructor fixes the variant that matches its target's type, and onScale casts by
 * that variant. Each step multiplies the stored value, so the factors compound: steps of 1.1 and
 * 1.2 give 1.32 times the scale before the pinch.
 */
package gestures;

import android.view.ScaleGestureDetector;

import app.editor.gesture.EraserView;
import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;

/**
 * Pinch listener: every scale step multiplies the target's scale by the detector's factor.
 * Variant 0 is BgStickerActivity.scaleFactor, 1 SuitSelectActivity.scaleFactor and 2 the eraser
 * view's zoomFactor.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int variant;
    public final Object target;

    public ScaleListener(BgStickerActivity activity) {
        this(activity, 0);
    }

    public ScaleListener(SuitSelectActivity activity) {
        this(activity, 1);
    }

    public ScaleListener(EraserView eraserView) {
        this(eraserView, 2);
    }

    /**
     * Private, so a variant is always paired with a target of the type its cast expects.
     */
    private ScaleListener(Object target, int variant) {
        this.target = target;
        this.variant = variant;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        switch (variant) {
            case 0:
                ((BgStickerActivity) target).scaleFactor *= factor;
                break;
            case 1:
                ((SuitSelectActivity) target).scaleFactor *= factor;
                break;
            // Reached by any variant other than 0 and 1; only the EraserView constructor produces
            // one.
            default:
                ((EraserView) target).zoomFactor *= factor;
                break;
        }
        // Returning true marks the step as consumed, so the detector measures the next factor from
        // the current span rather than from the pinch's start.
        return true;
    }
}

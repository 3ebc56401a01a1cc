package app.editor.gesture;

import android.content.Context;
import android.view.MotionEvent;

import scroll.ScrollEvent;
import scroll.ScrollListener;

/**
 * Reports how far the line between two fingers turns, in degrees, through onScrollChanged. A
 * gesture starts once two fingers are down away from the screen edges and ends when a finger
 * lifts.
 */
public final class RotationDetector extends TwoFingerGestureDetector {
    public final ScrollListener listener;

    public RotationDetector(Context context, ScrollListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void report(MotionEvent event) {
        listener.onScrollChanged(new ScrollEvent(angleDelta()));
    }

    /**
     * Previous minus current angle of the finger vector on the y-down screen, which is the turn
     * counted counter-clockwise, wrapped into [-180, 180].
     */
    public float angleDelta() {
        // Example: previous vector at 90 degrees and current at 80 gives 10.
        double degrees = Math.toDegrees(Math.atan2(prevDeltaY, prevDeltaX)
                - Math.atan2(deltaY, deltaX));
        // One wrap is enough: each atan2 lies in [-180, 180], so the difference lies in [-360,
        // 360]. Example: 170 minus -170 is 340, reported as -20.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}

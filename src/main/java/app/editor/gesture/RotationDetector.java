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
    public void onStart(MotionEvent event, int action) {
        if ((action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)
                && event.getPointerCount() > 1) {
            reset();
            previousEvent = MotionEvent.obtain(event);
            updateEvents(event);
            inProgress = !isEdgeGesture(event);
        }
    }

    @Override
    public void onProgress(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateEvents(event);
                // Skip the update while the pressure drops sharply, as MoveDetector does
                if (currentPressure / previousPressure > 0.67F) {
                    listener.onScrollChanged(new ScrollEvent(angleDelta()));
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                return;
        }
    }

    /**
     * Previous minus current angle of the finger vector on the y-down screen, which is the turn
     * counted counter-clockwise, wrapped into [-180, 180].
     */
    public float angleDelta() {
        double degrees = Math.toDegrees(Math.atan2(prevDeltaY, prevDeltaX)
                - Math.atan2(deltaY, deltaX));
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}

package app.editor.gesture;

import android.content.Context;
import android.view.MotionEvent;

import gesture.AlphaEvent;
import gesture.TouchGestureListener;

/**
 * Reports a two-finger vertical shove: the fingers' average y before and after each move, through
 * onAlphaChanged. A gesture starts once two fingers are down away from the screen edges and ends
 * when a finger lifts.
 */
public final class DragDetector extends TwoFingerGestureDetector {
    public final TouchGestureListener listener;

    public DragDetector(Context context, TouchGestureListener listener) {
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
                    listener.onAlphaChanged(new AlphaEvent(averageY(previousEvent), averageY(event)));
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

    /** The average y of the first two fingers. */
    public static float averageY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2.0F;
    }
}

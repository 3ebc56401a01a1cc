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
    public void report(MotionEvent event) {
        // Both averages read pointers 0 and 1, so previousEvent must also carry two fingers.
        listener.onAlphaChanged(new AlphaEvent(averageY(previousEvent), averageY(event)));
    }

    /** The average y of the first two fingers. */
    public static float averageY(MotionEvent event) {
        // The event must have at least two pointers; index 1 is read directly.
        return (event.getY(0) + event.getY(1)) / 2.0F;
    }
}

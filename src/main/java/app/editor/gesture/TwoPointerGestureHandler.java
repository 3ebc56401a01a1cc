package app.editor.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base for two-pointer gestures. onTouchEvent sends events to onStart until inProgress is true and
 * to onProgress after that; subclasses set the flag.
 */
public abstract class TwoPointerGestureHandler {
    public final Context context;

    public boolean inProgress;
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;
    public float currentPressure;
    public float previousPressure;

    public TwoPointerGestureHandler(Context context) {
        this.context = context;
    }

    public abstract void onProgress(MotionEvent motionEvent, int maskedAction);

    public abstract void onStart(MotionEvent motionEvent, int maskedAction);

    /**
     * Recycles both cached events, which must not be used afterward. The next onTouchEvent goes to
     * onStart.
     */
    public void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

    /**
     * Keeps its own copy of the event because the framework reuses MotionEvent objects.
     * previousEvent must already be set. Each pressure is read at its event's action index.
     */
    public void updateEvents(MotionEvent motionEvent) {
        MotionEvent previous = previousEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        currentEvent = MotionEvent.obtain(motionEvent);
        currentPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        previousPressure = previous.getPressure(previous.getActionIndex());
    }

    public final void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (!inProgress) {
            onStart(motionEvent, action);
        } else {
            onProgress(motionEvent, action);
        }
    }
}

/*
 * A base for two-finger gesture detectors that tracks the vector from the first to the second
 * pointer in the previous and current events. A gesture begins in onStart once two pointers are
 * down and neither lies within the system edge slop of the screen. onProgress then refreshes the
 * vectors on each move and passes accepted moves to the subclass's report, keeping previousEvent
 * as the last reported event. Lifting a finger or cancelling resets the state.
 */
package app.editor.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends TwoPointerGestureHandler {
    public float deltaX;
    public float deltaY;
    public final float edgeSlop;
    public float prevDeltaX;
    public float prevDeltaY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        // Edge slop in pixels for this display, from the system view configuration.
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public void updateEvents(MotionEvent motionEvent) {
        // Both events must carry at least two pointers, since index 1 is read from each.
        super.updateEvents(motionEvent);
        MotionEvent previous = this.previousEvent;
        float prevX0 = previous.getX(0);
        float prevY0 = previous.getY(0);
        float prevX1 = previous.getX(1);
        float prevY1 = previous.getY(1);
        this.prevDeltaX = prevX1 - prevX0;
        this.prevDeltaY = prevY1 - prevY0;
        float x0 = motionEvent.getX(0);
        float y0 = motionEvent.getY(0);
        float x1 = motionEvent.getX(1);
        float y1 = motionEvent.getY(1);
        this.deltaX = x1 - x0;
        this.deltaY = y1 - y0;
    }

    public boolean isEdgeGesture(MotionEvent motionEvent) {
        Resources resources = this.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        float slop = this.edgeSlop;
        float right = width - slop;
        float bottom = height - slop;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        // Raw coordinates exist only for the first pointer, so the second is converted with the
        // first pointer's screen-minus-view offset, e.g. raw 300 at view 100 gives a shift of 200.
        float offsetX = motionEvent.getRawX() - motionEvent.getX();
        float secondRawY = 0.0f;
        float secondRawX = 1 < motionEvent.getPointerCount() ? motionEvent.getX(1) + offsetX : 0.0f;
        float offsetY = motionEvent.getRawY() - motionEvent.getY();
        if (1 < motionEvent.getPointerCount()) {
            secondRawY = offsetY + motionEvent.getY(1);
        }
        // True when either finger is within slop of any screen edge; with one pointer the second
        // point stays at (0, 0), which counts as at an edge whenever slop is positive.
        boolean firstAtEdge = rawX < slop || rawY < slop || rawX > right || rawY > bottom;
        boolean secondAtEdge = secondRawX < slop || secondRawY < slop || secondRawX > right || secondRawY > bottom;
        if ((firstAtEdge || secondAtEdge) && (firstAtEdge || secondAtEdge)) {
            return true;
        }
        return false;
    }

    /**
     * Reports one move of a two-finger gesture, with previousEvent still the event before it.
     */
    public abstract void report(MotionEvent event);

    /**
     * A gesture starts once two fingers are down away from the screen edges.
     */
    @Override
    public void onStart(MotionEvent event, int action) {
        if ((action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)
                && event.getPointerCount() > 1) {
            // The copy from obtain outlives the dispatched event, which the framework may recycle
            // after delivery.
            reset();
            previousEvent = MotionEvent.obtain(event);
            updateEvents(event);
            // onStart also accepts moves, so a start rejected at an edge can be tried again on a
            // later two-finger move.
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
                    report(event);
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger lifting ends the gesture, even when two or more fingers remain down.
                reset();
                return;
        }
    }
}

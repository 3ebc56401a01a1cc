package app.editor.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tracks the vector from pointer 0 to pointer 1 in the current and previous events.
 */
public abstract class TwoFingerGestureDetector extends TwoPointerGestureHandler {
    public float deltaX;
    public float deltaY;
    public final float edgeSlop;
    public float prevDeltaX;
    public float prevDeltaY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        this.edgeSlop = ((float) ViewConfiguration.get(context).getScaledEdgeSlop());
    }

    @Override
    public void updateEvents(MotionEvent motionEvent) {
        super.updateEvents(motionEvent);
        MotionEvent motionEvent2 = this.previousEvent;
        float x = motionEvent2.getX(0);
        float y = motionEvent2.getY(0);
        float x2 = motionEvent2.getX(1);
        float y2 = motionEvent2.getY(1);
        this.prevDeltaX = x2 - x;
        this.prevDeltaY = y2 - y;
        float x3 = motionEvent.getX(0);
        float y3 = motionEvent.getY(0);
        float x4 = motionEvent.getX(1);
        float y4 = motionEvent.getY(1);
        this.deltaX = x4 - x3;
        this.deltaY = y4 - y3;
    }

    /**
     * True when the first pointer's raw position, or the second pointer's derived position, lies
     * within edgeSlop of a screen edge. With one pointer the second position stays 0, so the
     * result is true whenever edgeSlop is positive.
     */
    public boolean isEdgeGesture(MotionEvent motionEvent) {
        Resources resources = this.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float f = (float) displayMetrics.widthPixels;
        float f2 = (float) displayMetrics.heightPixels;
        float f3 = this.edgeSlop;
        float f4 = f - f3;
        float f5 = f2 - f3;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        float x = motionEvent.getRawX() - motionEvent.getX();
        float f6 = 0.0f;
        float x2 = 1 < motionEvent.getPointerCount() ? motionEvent.getX(1) + x : 0.0f;
        float y = motionEvent.getRawY() - motionEvent.getY();
        if (1 < motionEvent.getPointerCount()) {
            f6 = y + motionEvent.getY(1);
        }
        boolean z = rawX < f3 || rawY < f3 || rawX > f4 || rawY > f5;
        boolean z2 = x2 < f3 || f6 < f3 || x2 > f4 || f6 > f5;
        if ((z || z2) && (z || z2)) {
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
                    report(event);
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
}

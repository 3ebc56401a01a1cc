/*
 * Tracks the midpoint of all pointers between touch events and reports each move to its listener
 * as a pan. updateEvents puts the midpoint change since the stored previous event into delta and
 * adds it to the running translation. onProgress calls onPan only when pressure has not dropped
 * sharply, and only then replaces previousEvent, so a skipped event's motion is carried into the
 * next delta. A down event resets state and stores a copy of itself; up or cancel resets again.
 */
package app.editor.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import gesture.TouchGestureListener;

public final class MoveDetector extends TwoPointerGestureHandler
{

    public MoveDetector(Context context, MoveListener moveListener)
    {
        super(context);
        translation = new PointF();
        delta = new PointF();
        listener = moveListener;
    }

    public static PointF midpoint(MotionEvent event)
    {
        float sumX = 0.0F;
        float sumY = 0.0F;
        int pointerCount = event.getPointerCount();
        for (int j = 0; j < pointerCount; j++)
        {
            sumX += event.getX(j);
            sumY += event.getY(j);
        }

        // Averages over all pointers; for example, pointers at (0,0) and (100,50) give (50,25).
        return new PointF(sumX / pointerCount, sumY / pointerCount);
    }

    @Override
    public final void onProgress(MotionEvent event, int action)
    {
        switch (action)
        {
        case MotionEvent.ACTION_MOVE:
            updateEvents(event);
            // Skip the update while the pressure drops sharply
            if (currentPressure / previousPressure > 0.67F)
            {
                listener.onPan(this);
                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(event);
            } else
            {
                // The next delta repeats this motion, so translation counts it only then.
                translation.x -= delta.x;
                translation.y -= delta.y;
            }
            return;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            reset();
            return;
        }
    }

    @Override
    public final void onStart(MotionEvent event, int action)
    {
        switch (action)
        {
        default:
            return;

        case MotionEvent.ACTION_DOWN:
            reset();
            previousEvent = MotionEvent.obtain(event);
            updateEvents(event);
            return;

        case MotionEvent.ACTION_MOVE:
            break;
        }
        // Only a move starts the gesture. A down event just primes the previous event, and other
        // actions return before inProgress is set.
        inProgress = true;
    }

    @Override
    public final void updateEvents(MotionEvent event)
    {
        super.updateEvents(event);
        MotionEvent previous = previousEvent;
        currentMidpoint = midpoint(event);
        previousMidpoint = midpoint(previous);
        PointF movement;
        // A finger being added or lifted makes the midpoint jump, so a changed pointer count gives
        // a zero delta instead.
        if (previous.getPointerCount() != event.getPointerCount())
        {
            movement = ZERO;
        } else
        {
            movement = new PointF(currentMidpoint.x - previousMidpoint.x, currentMidpoint.y - previousMidpoint.y);
        }
        delta = movement;
        translation.x += delta.x;
        translation.y += delta.y;
    }

    /**
     * A shared zero vector that delta may point to, so it must never be modified.
     */
    public static final PointF ZERO = new PointF();
    public PointF currentMidpoint;
    public PointF previousMidpoint;
    public final PointF translation;
    public PointF delta;
    public final TouchGestureListener listener;
}

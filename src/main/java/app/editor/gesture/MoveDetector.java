package app.editor.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import gesture.TouchGestureListener;

/**
 * Tracks the centroid of all pointers and reports its per-event movement as delta. translation
 * holds the running total.
 */
public final class MoveDetector extends TwoPointerGestureHandler
{

    public MoveDetector(Context context, MoveListener mostListener)
    {
        super(context);
        translation = new PointF();
        delta = new PointF();
        listener = mostListener;
    }

    /**
     * Returns the average pointer position. For example, pointers at (100,200) and (300,400) give
     * (200,300). With zero pointers the float division yields NaN.
     */
    public static PointF midpoint(MotionEvent bewegungEvent)
    {
        float f = 0.0F;
        float f1 = 0.0F;
        int i = bewegungEvent.getPointerCount();
        for (int j = 0; j < i; j++)
        {
            f += bewegungEvent.getX(j);
            f1 += bewegungEvent.getY(j);
        }

        return new PointF(f / (float)i, f1 / (float)i);
    }

    @Override
    public final void onProgress(MotionEvent bewegungEvent, int i)
    {
        switch (i)
        {
        case 2: // '\002'
            updateEvents(bewegungEvent);
            // Skip the update while the pressure drops sharply
            if (currentPressure / previousPressure > 0.67F)
            {
                listener.onPan(this);
                // previousEvent is replaced only after a reported pan, so the motion of a skipped
                // event is folded into the next delta. The old copy is recycled before a new one
                // is obtained.
                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(bewegungEvent);
            } else
            {
                // The next delta repeats this motion, so translation counts it only then.
                translation.x -= delta.x;
                translation.y -= delta.y;
            }
            return;

        case 3: // '\003'
        case 1: // '\001'
            reset();
            return;
        }
    }

    /**
     * Action 0 starts a fresh gesture, and action 2 marks the gesture in progress. Because
     * previous and current are the same event, the first delta is zero.
     */
    @Override
    public final void onStart(MotionEvent bewegungEvent, int i)
    {
        switch (i)
        {
        default:
            return;

        case 0: // '\0'
            reset();
            previousEvent = MotionEvent.obtain(bewegungEvent);
            updateEvents(bewegungEvent);
            return;

        case 2: // '\002'
            break;
        }
        inProgress = true;
    }

    @Override
    public final void updateEvents(MotionEvent bewegungEvent)
    {
        super.updateEvents(bewegungEvent);
        MotionEvent motionevent = previousEvent;
        currentMidpoint = midpoint(bewegungEvent);
        previousMidpoint = midpoint(motionevent);
        PointF pointf;
        // When a finger lands or lifts, the centroid jumps. Reporting ZERO for that event avoids a
        // sudden pan.
        if (motionevent.getPointerCount() != bewegungEvent.getPointerCount())
        {
            pointf = ZERO;
        } else
        {
            pointf = new PointF(currentMidpoint.x - previousMidpoint.x, currentMidpoint.y - previousMidpoint.y);
        }
        delta = pointf;
        translation.x += delta.x;
        translation.y += delta.y;
    }

    /**
     * ZERO is shared by every detector, so delta must not be modified by listeners.
     */
    public static final PointF ZERO = new PointF();
    public PointF currentMidpoint;
    public PointF previousMidpoint;
    public final PointF translation;
    public PointF delta;
    public final TouchGestureListener listener;
}

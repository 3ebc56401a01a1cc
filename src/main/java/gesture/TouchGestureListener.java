package gesture;

import app.editor.gesture.MoveDetector;

/**
 * Base of the touch gesture listeners (MoveListener, DragListener). Each callback does nothing
 * until a subclass overrides it. kind is the number each subclass passes (11 move, 12 drag).
 */
public abstract class TouchGestureListener {
    public final int kind;

    /**
     * kind only tags the subclass; neither callback here reads it.
     */
    public TouchGestureListener(int kind) {
        this.kind = kind;
    }

    /** Called by MoveDetector with the finger centroid's movement in detector.delta. */
    public void onPan(MoveDetector detector) {
    }

    /** Called by DragDetector with the two fingers' average y before and after the event. */
    public void onAlphaChanged(AlphaEvent event) {
    }
}

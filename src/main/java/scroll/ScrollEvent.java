package scroll;

/**
 * One step of a two-finger turn.
 */
public final class ScrollEvent {
    /**
     * Stored as given; nothing here checks that it lies within the -180 to 180 range.
     */
    private final float delta;

    public ScrollEvent(float delta) {
        this.delta = delta;
    }

    /**
     * The change, in degrees between -180 and 180, of the angle of the line from the first finger
     * to the second, counted counter-clockwise as seen on the screen: a clockwise turn of the
     * fingers gives a negative delta.
     */
    public float getDelta() {
        return delta;
    }
}

package curves;

/** A point of a tone curve: input level x maps to output level y, both on a 0-255 scale. */
public final class CurvePoint {
    public final float x;
    public final float y;

    /**
     * There is no clamping; values outside 0 to 255 are stored as given.
     */
    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

package scroll;

/**
 * Receives the turns that RotationDetector reports.
 */
public abstract class ScrollListener {
    /**
     * Called once for each reported step; the sign of the delta alone gives the direction.
     */
    public abstract void onScrollChanged(ScrollEvent event);
}

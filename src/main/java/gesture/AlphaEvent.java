package gesture;

/**
 * A two-finger vertical shove: the fingers' average y in the previous and in the current event.
 */
public final class AlphaEvent {
    public final float previousValue;
    public final float currentValue;

    /**
     * currentValue minus previousValue is the step; positive means downward on the screen.
     */
    public AlphaEvent(float previousValue, float currentValue) {
        this.previousValue = previousValue;
        this.currentValue = currentValue;
    }
}

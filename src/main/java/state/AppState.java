package state;

/**
 * State shared between screens.
 */
public final class AppState {

    /** Whether the suit screen mirrored the suit; the eraser mirrors it the same way. */
    public static boolean suitFlipped;
    public static int selectedItem;
    /**
     * Statics outlive any one screen, so tests reset this after each run.
     */
    public static int stickerCount;

    private AppState() {
    }
}

package listeners;

import app.editor.gesture.StickerOperationListener;
import app.editor.gesture.StickerView;

import com.norberel.policephotoeditor.BgStickerActivity;

/**
 * Set as a sticker's operation listener; StickerView reads the activity (its topLayout,
 * stickerList and stickerView) and the sticker itself from it.
 */
public final class StickerOperationHandler implements StickerOperationListener {
    public final BgStickerActivity activity;
    public final StickerView sticker;

    /**
     * The class has no behaviour of its own; both references are fixed at construction.
     */
    public StickerOperationHandler(BgStickerActivity activity, StickerView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }
}

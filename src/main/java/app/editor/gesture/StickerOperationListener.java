package app.editor.gesture;

/**
 * The type under which a StickerView keeps the handler of its delete, layer and edit operations
 * (listeners.StickerOperationHandler, which holds the activity and the sticker).
 */
public interface StickerOperationListener {
}

package app.editor.gesture;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Stores the EraserView bitmap as a Base64 PNG string in the static undoPaths list.
 */
public final class SaveUndoStateTask extends AsyncTask<Void, Void, Void> {
    public final EraserView view;

    public SaveUndoStateTask(EraserView eraserView) {
        super();
        this.view = eraserView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Retrieve and compress the bitmap
        final Bitmap bitmap = view.getBitmap();
        String encodedBitmap = null;
        // If compression fails, null is still added, so each task grows the list by exactly one
        // entry. Flag 0 is Base64.DEFAULT, which wraps lines.
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            encodedBitmap = Base64.encodeToString(stream.toByteArray(), 0);
        }
        catch (Exception e) {
        }

        // Store the encoded bitmap in the shared undo list
        EraserView.undoPaths.add(encodedBitmap);

        return null; // Since we're returning Void, we can return null
    }

    @Override
    protected void onPostExecute(Void result) {
        // Print the undo list size
        System.out.println("%%%%%% AutoErase_undo.size " + EraserView.undoPaths.size());
    }
}

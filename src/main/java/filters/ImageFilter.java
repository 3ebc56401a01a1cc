package filters;

import android.graphics.Bitmap;

/**
 * One step of an effect. apply returns a new bitmap and leaves its input as it was, so the
 * caller can chain filters by feeding each result to the next.
 */
public interface ImageFilter {
    Bitmap apply(Bitmap bitmap);

    /** The bitmap's pixels, row after row. */
    static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Holds one ARGB int per pixel; for example, 100 by 50 gives 5000 entries.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** A new bitmap of width w holding the given pixels, row after row. */
    static Bitmap bitmapOf(int[] pixels, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // pixels must hold at least w * h entries, or setPixels throws.
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}

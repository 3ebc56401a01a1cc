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
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    /** A new bitmap of width w holding the pixels p, row after row. */
    static Bitmap bitmapOf(int[] p, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }
}

package filters;

import android.graphics.Bitmap;

/**
 * One step of an effect. apply returns a new bitmap and leaves its input as it was, so the
 * caller can chain filters by feeding each result to the next.
 */
public interface ImageFilter {
    Bitmap apply(Bitmap bitmap);
}

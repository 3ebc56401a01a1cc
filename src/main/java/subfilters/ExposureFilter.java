package subfilters;

import android.graphics.Bitmap;

import filters.ImageFilter;

/**
 * Exposure as a plain linear gain: every colour channel is multiplied by factor (1 = unchanged,
 * above 1 brighter, below 1 darker) and clipped at 255; alpha is kept.
 */
public final class ExposureFilter implements ImageFilter {
    private final float factor;

    public ExposureFilter(float factor) {
        this.factor = factor;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        // All three channels get the same factor. Results above 255 clip, and a negative factor
        // gives black with alpha kept.
        return new ColorFilter(factor, factor, factor).apply(bitmap);
    }
}

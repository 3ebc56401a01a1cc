package subfilters;

import android.graphics.Bitmap;

import filters.ImageFilter;

/**
 * Moves each colour away from (value above 1) or towards (below 1) its grey of the same luma
 * (0.299 R + 0.587 G + 0.114 B): value 1 leaves it unchanged, 0 makes it grey. Alpha is kept.
 */
public final class SaturationFilter implements ImageFilter {
    /**
     * The default of 1 leaves colours unchanged if value is never set.
     */
    public float value = 1f;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i], r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
            // The luma weights sum to 1, so a grey input keeps its value at any saturation.
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            // For (200, 100, 50) the grey is 124.2; value 2 gives red 124.2 + 75.8 * 2 = 275.8,
            // clamped to 255.
            pixels[i] = (color & 0xff000000) | ColorFilter.clamp(grey + (r - grey) * value) << 16
                    | ColorFilter.clamp(grey + (g - grey) * value) << 8
                    | ColorFilter.clamp(grey + (b - grey) * value);
        }
        return ImageFilter.bitmapOf(pixels, w, h);
    }
}

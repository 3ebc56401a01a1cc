/*
 * Builds a new bitmap whose red, green and blue are scaled by fixed multipliers, with alpha copied
 * unchanged. Its clamp is reused by the other filters in this package to round channel results and
 * bound them to 0-255.
 */
package subfilters;

import android.graphics.Bitmap;

import filters.ImageFilter;

/** Multiplies red, green and blue by their own amounts (1 = unchanged); alpha is kept. */
public final class ColorFilter implements ImageFilter {
    private final float red;
    private final float green;
    private final float blue;

    public ColorFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Example: with red 1.5, a red channel of 200 becomes 300 and is clamped to 255; any
            // negative multiplier gives 0.
            pixels[i] = (color & 0xff000000) | clamp(((color >> 16) & 0xff) * red) << 16
                    | clamp(((color >> 8) & 0xff) * green) << 8 | clamp((color & 0xff) * blue);
        }
        return ImageFilter.bitmapOf(pixels, w, h);
    }

    static int clamp(float v) {
        return v <= 0f ? 0 : v >= 255f ? 255 : Math.round(v);
    }
}

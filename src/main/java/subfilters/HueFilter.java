package subfilters;

import android.graphics.Bitmap;

import filters.ImageFilter;

/**
 * Turns each (R, G, B) by angle degrees around the grey axis (1, 1, 1), so greys stay and
 * 120 degrees takes red to green and green to blue. Channels are clipped to 0-255; alpha is kept.
 */
public final class HueFilter implements ImageFilter {
    public float angle;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        // An angle of 0 gives d = 1 and s = t = 0, the identity; 360 degrees gives the same.
        double radians = Math.toRadians(angle);
        // Rotation about the unit vector (1, 1, 1)/sqrt(3): diagonal d, then s on one side, t on the other.
        float d = (float) (Math.cos(radians) + (1 - Math.cos(radians)) / 3);
        float s = (float) ((1 - Math.cos(radians)) / 3 - Math.sin(radians) / Math.sqrt(3));
        // At 120 degrees d = s = 0 and t = 1, so new green is old red and new blue is old green.
        float t = (float) ((1 - Math.cos(radians)) / 3 + Math.sin(radians) / Math.sqrt(3));
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i], r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
            // Each row sums to d + s + t = 1, so a grey with r = g = b maps to itself before
            // clamping.
            pixels[i] = (color & 0xff000000) | ColorFilter.clamp(d * r + s * g + t * b) << 16
                    | ColorFilter.clamp(t * r + d * g + s * b) << 8
                    | ColorFilter.clamp(s * r + t * g + d * b);
        }
        return ImageFilter.bitmapOf(pixels, w, h);
    }
}

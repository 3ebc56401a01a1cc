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
        double a = Math.toRadians(angle);
        // Rotation about the unit vector (1, 1, 1)/sqrt(3): diagonal d, then s on one side, t on the other.
        float d = (float) (Math.cos(a) + (1 - Math.cos(a)) / 3);
        float s = (float) ((1 - Math.cos(a)) / 3 - Math.sin(a) / Math.sqrt(3));
        float t = (float) ((1 - Math.cos(a)) / 3 + Math.sin(a) / Math.sqrt(3));
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < p.length; i++) {
            int c = p[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            p[i] = (c & 0xff000000) | ColorFilter.clamp(d * r + s * g + t * b) << 16
                    | ColorFilter.clamp(t * r + d * g + s * b) << 8
                    | ColorFilter.clamp(s * r + t * g + d * b);
        }
        return ImageFilter.bitmapOf(p, w, h);
    }
}

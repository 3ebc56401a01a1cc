package subfilters;

import android.graphics.Bitmap;

import java.util.Arrays;

import curves.CurvePoint;
import filters.ImageFilter;

/**
 * Tone curve on a 0-255 scale applied to red, green and blue alike; alpha is kept. Between two
 * points the curve is a straight line (piecewise linear interpolation, points taken in order of
 * x); left of the first point and right of the last it stays at that point's y.
 */
public final class CurveFilter implements ImageFilter {
    private final int[] table = new int[256];

    public CurveFilter(CurvePoint[] points) {
        // Sorting a clone leaves the caller's array order as it was. An empty array fails at
        // sorted[0].
        CurvePoint[] sorted = points.clone();
        Arrays.sort(sorted, (a, b) -> Float.compare(a.x, b.x));
        // segment only ever moves forward because level rises, so all 256 levels take one pass
        // over the points.
        int count = sorted.length, segment = 0;
        for (int level = 0; level < 256; level++) {
            float y;
            if (level <= sorted[0].x) y = sorted[0].y;
            else if (level >= sorted[count - 1].x) y = sorted[count - 1].y;
            else {
                while (sorted[segment + 1].x < level) segment++;
                // Here a.x < level <= b.x, so the divisor below is positive even when points share
                // an x.
                CurvePoint a = sorted[segment], b = sorted[segment + 1];
                // With points (0, 0) and (100, 200), level 50 gives 0 + 200 * 50 / 100 = 100.
                y = a.y + (b.y - a.y) * (level - a.x) / (b.x - a.x);
            }
            // Rounding and clamping happen once here, so apply is a plain table lookup per
            // channel.
            table[level] = ColorFilter.clamp(y);
        }
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            pixels[i] = (color & 0xff000000) | table[(color >> 16) & 0xff] << 16
                    | table[(color >> 8) & 0xff] << 8 | table[color & 0xff];
        }
        return ImageFilter.bitmapOf(pixels, w, h);
    }
}

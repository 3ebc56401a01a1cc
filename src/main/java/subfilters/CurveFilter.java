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
        CurvePoint[] pts = points.clone();
        Arrays.sort(pts, (a, b) -> Float.compare(a.x, b.x));
        int n = pts.length, k = 0;
        for (int v = 0; v < 256; v++) {
            float y;
            if (v <= pts[0].x) y = pts[0].y;
            else if (v >= pts[n - 1].x) y = pts[n - 1].y;
            else {
                while (pts[k + 1].x < v) k++;
                CurvePoint a = pts[k], b = pts[k + 1];
                y = a.y + (b.y - a.y) * (v - a.x) / (b.x - a.x);
            }
            table[v] = ColorFilter.clamp(y);
        }
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = ImageFilter.pixelsOf(bitmap);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = (c & 0xff000000) | table[(c >> 16) & 0xff] << 16
                    | table[(c >> 8) & 0xff] << 8 | table[c & 0xff];
        }
        return ImageFilter.bitmapOf(p, w, h);
    }
}

package subfilters;

import android.content.Context;
import android.graphics.Bitmap;

import filters.ImageFilter;

/**
 * Box blur: each colour channel becomes the mean of the (2 radius + 1) square around the pixel
 * (one horizontal and one vertical running-sum pass; edge pixels repeat beyond the border).
 * Radius is in pixels; 0 or less copies the picture. Alpha is kept.
 */
public final class BlurFilter implements ImageFilter {
    public Context context;
    public int radius;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = ImageFilter.pixelsOf(bitmap);
        // A radius of 0 or less skips both passes, so the result is an unchanged copy.
        if (radius > 0) {
            int[] tmp = new int[pixels.length], channel = new int[pixels.length];
            // Shifts 0, 8 and 16 take blue, green and red in turn; alpha at shift 24 is never
            // touched.
            for (int shift = 0; shift <= 16; shift += 8) {
                for (int i = 0; i < pixels.length; i++) channel[i] = (pixels[i] >> shift) & 0xff;
                // The input and output buffers must differ: the running sum reads samples ahead of
                // and behind the one it writes.
                pass(channel, tmp, w, h, 1, w);
                pass(tmp, channel, h, w, w, 1);
                for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & ~(0xff << shift)) | channel[i] << shift;
            }
        }
        return ImageFilter.bitmapOf(pixels, w, h);
    }

    /** Running mean along lines of len samples, step apart; lines start lineStep apart. */
    private void pass(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep, sum = 0;
            // Clamped indices repeat the edge sample. With radius 2 at the line start, the sum is
            // in[0] three times plus in[1] and in[2].
            for (int i = -radius; i <= radius; i++) sum += in[base + Math.min(Math.max(i, 0), len - 1) * step];
            for (int i = 0; i < len; i++) {
                // Adding window / 2 rounds to nearest: with window 3, sum 10 gives 3 and sum 11
                // gives 4.
                out[base + i * step] = (sum + window / 2) / window;
                // Slides the window one step by adding the sample entering on the right and
                // dropping the one leaving on the left.
                sum += in[base + Math.min(i + radius + 1, len - 1) * step] - in[base + Math.max(i - radius, 0) * step];
            }
        }
    }
}

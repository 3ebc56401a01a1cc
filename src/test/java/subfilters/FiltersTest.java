/*
 * Tests run each filter on tiny ARGB_8888 bitmaps under Robolectric and compare the output pixels
 * with hand-worked values. Every case goes through run, which builds the source, applies the
 * filter, requires a new bitmap with the source pixels unchanged, and reads the result row by row.
 */
package subfilters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import curves.CurvePoint;
import filters.ImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private static Bitmap bmp(int w, int h, int... px) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Stride w lays px out row-major, so px needs at least w*h entries.
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    private static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static int[] run(ImageFilter f, int w, int h, int... in) {
        Bitmap src = bmp(w, h, in);
        Bitmap out = f.apply(src);
        assertNotSame(src, out);
        assertArrayEquals("input left as it was", in, px(src));
        return px(out);
    }

    /**
     * The half alpha shows whether filters leave alpha alone.
     */
    private static final int PX = Color.argb(0x80, 200, 100, 50);

    @Test
    public void colourAndExposureScaleChannelsClampAndKeepAlpha() {
        // Red 200*0.5=100, green 100*2=200 and blue 50*0=0, with alpha 0x80 kept.
        assertArrayEquals(new int[]{Color.argb(0x80, 100, 200, 0)}, run(new ColorFilter(0.5f, 2f, 0f), 1, 1, PX));
        // At factor 2, red 400 clamps to 255.
        assertArrayEquals(new int[]{Color.argb(0x80, 255, 200, 100)}, run(new ExposureFilter(2f), 1, 1, PX));
        assertArrayEquals(new int[]{PX}, run(new ExposureFilter(1f), 1, 1, PX));
    }

    @Test
    public void curveInterpolatesLinearlyBetweenPoints() {
        // pink's curve: 0->0, 100->159, 255->255; 50 -> 79.5, 200 -> 159 + 96 * 100 / 155 = 220.9.
        CurvePoint[] pts = {new CurvePoint(0f, 0f), new CurvePoint(100f, 159f), new CurvePoint(255f, 255f)};
        assertArrayEquals(new int[]{Color.argb(0x80, 80, 159, 221), Color.rgb(0, 0, 255)},
                run(new CurveFilter(pts), 2, 1, Color.argb(0x80, 50, 100, 200), Color.rgb(0, 0, 255)));
    }

    @Test
    public void saturationMovesAwayFromOrTowardsGrey() {
        SaturationFilter f = new SaturationFilter();
        f.value = 1.2f; // luma 124.2: 124.2 + 1.2 * (c - 124.2)
        // Red 124.2+1.2*75.8=215.16 rounds to 215. Grey equals its own luma, so it stays
        // unchanged.
        assertArrayEquals(new int[]{Color.argb(0x80, 215, 95, 35), Color.GRAY}, run(f, 2, 1, PX, Color.GRAY));
        f.value = 0f;
        assertArrayEquals(new int[]{Color.argb(0x80, 124, 124, 124)}, run(f, 1, 1, PX));
    }

    @Test
    public void hueTurnsAroundTheGreyAxis() {
        HueFilter f = new HueFilter();
        f.angle = 120;
        // A 120-degree turn sends red to green and green to blue. A grey pixel keeps both its
        // value and its alpha of 9.
        assertArrayEquals(new int[]{Color.GREEN, Color.BLUE, Color.argb(9, 80, 80, 80)},
                run(f, 3, 1, Color.RED, Color.GREEN, Color.argb(9, 80, 80, 80)));
        f.angle = 360;
        assertArrayEquals(new int[]{PX}, run(f, 1, 1, PX));
    }

    @Test
    public void blurAveragesBothWaysWithEdgesRepeated() {
        BlurFilter f = new BlurFilter();
        f.context = RuntimeEnvironment.getApplication();
        f.radius = 1;
        int[] in = {Color.rgb(0, 0, 9), Color.argb(0x80, 90, 30, 9), Color.rgb(180, 60, 9)};
        // With edges repeated, the first red is (0+0+90)/3=30 and the last is (90+180+180)/3=150.
        // Each pixel's alpha stays as it was.
        int[] want = {Color.rgb(30, 10, 9), Color.argb(0x80, 90, 30, 9), Color.rgb(150, 50, 9)};
        assertArrayEquals(want, run(f, 3, 1, in));
        // The same pixels laid out as a column must blur the same way.
        assertArrayEquals(want, run(f, 1, 3, in));
        f.radius = 0;
        assertArrayEquals(in, run(f, 3, 1, in));
    }
}

package com.norberel.policephotoeditor;

import static app.editor.gesture.GestureDetectorsTest.SECOND_DOWN;
import static app.editor.gesture.GestureDetectorsTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.InterstitialAdLoader;
import app.editor.gesture.StickerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class BgStickerTest {
    /**
     * The opaque colour that fills the test photo; the pixel checks compare against it.
     */
    static final int PHOTO = Color.rgb(200, 100, 50);

    @After
    public void clearStatics() {
        // These statics outlive the activity. Clearing them stops one test's ad or sticker count
        // from leaking into the next.
        InterstitialAdLoader.interstitialAd = null;
        AppState.stickerCount = 0;
    }

    /** Starts the screen as Eraser1's Done does: a 60x40 PNG under cache/temp, by FileProvider URI. */
    static BgStickerActivity start() throws Exception {
        // FileProvider keeps its roots in a static map, but each test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is the only way to clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Context eraser = RuntimeEnvironment.getApplication();
        File dir = new File(eraser.getCacheDir(), "temp");
        dir.mkdirs();
        File file = new File(dir, "temp_1.png");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the photo keeps exactly PHOTO for the later pixel checks.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(eraser, BgStickerActivity.class).putExtra("erase_Uri",
                FileProvider.getUriForFile(eraser, "com.norberel.policephotoeditor.fileprovider", file).toString());
        // setup() runs the lifecycle through to resumed; idle() then runs whatever start-up posted
        // to the main thread.
        BgStickerActivity a = Robolectric.buildActivity(BgStickerActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Runs every task queued on the paused main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with down time equal to event time and no meta state.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        return v.dispatchTouchEvent(e);
    }

    static StickerView addSticker(BgStickerActivity a, int position) {
        a.secondToolButton.performClick();
        // The position is also passed as the row id.
        a.stickerGrid.performItemClick(null, position, position);
        draw(a.stickerView);
        return a.stickerView;
    }

    static void draw(StickerView s) {
        View parent = (View) s.getParent();
        s.draw(new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void tap(StickerView s, Rect r) {
        // Taps the exact centre of the rect, for example one of the sticker's icons.
        tap(s, r.exactCenterX(), r.exactCenterY());
    }

    static void tap(StickerView s, float x, float y) {
        touch(s, MotionEvent.ACTION_DOWN, x, y);
        touch(s, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void photoIsFittedToTheScreenAndDragsWithAFinger() throws Exception {
        BgStickerActivity a = start();
        // The photo is scaled to the screen width with its 60:40 ratio kept; with integer
        // division, a 320 px width gives a height of 213.
        assertEquals(a.screenWidth, a.originalBitmap.getWidth());
        assertEquals(a.screenWidth * 40 / 60, a.originalBitmap.getHeight());
        float x = a.mFocusX, y = a.mFocusY;
        touch(a.mainImage, MotionEvent.ACTION_DOWN, 100, 100);
        touch(a.mainImage, MotionEvent.ACTION_MOVE, 110, 105);
        touch(a.mainImage, MotionEvent.ACTION_MOVE, 130, 120);
        // The focus follows the finger's total travel since the down: (130 - 100, 120 - 100) =
        // (30, 20).
        assertEquals(x + 30, a.mFocusX, 0.01f);
        assertEquals(y + 20, a.mFocusY, 0.01f);
        float[] m = new float[9];
        a.mainImage.getImageMatrix().getValues(m);
        assertEquals(a.mFocusX - a.bitmapWidth / 2.5f, m[2], 0.01f);
        touch(a.mainImage, MotionEvent.ACTION_MOVE, -5000, -5000); // past two bounds at once
        // One move past the top-left clamps both coordinates to 0 at once.
        assertEquals(0f, a.mFocusX, 0.01f);
        assertEquals(0f, a.mFocusY, 0.01f);
        touch(a.mainImage, MotionEvent.ACTION_UP, -5000, -5000);

        // Two fingers shoved 40 up lower the opacity by 40.
        a.mainImage.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 300));
        a.mainImage.dispatchTouchEvent(ev(SECOND_DOWN, 100, 300, 200, 300));
        a.mainImage.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 260, 200, 260));
        // The average y goes from 300 to 260, 40 up, so opacity drops from 255 to 215.
        assertEquals(215, a.alphaValue);
    }

    @Test
    public void backgroundThumbnailGoesBehindThePhoto() throws Exception {
        BgStickerActivity a = start();
        a.firstToolButton.performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.getVisibility());
        // 18 backgrounds, shown three to a row.
        assertEquals(18, a.thumbnailList.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) a.thumbnailList.getLayoutManager()).getSpanCount());
        // Laid out by hand so the holder for position 4 exists to be clicked.
        a.thumbnailList.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        a.thumbnailList.layout(0, 0, 320, 2000);
        a.thumbnailList.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Position 4 is the fifth background; comparing constant states matches drawables made
        // from the same resource.
        assertSame(a.getDrawable(R.drawable.back5).getConstantState(),
                a.previewImage.getDrawable().getConstantState());
        a.firstToolButton.performClick();
        // A second click on the same tool hides the panel again.
        assertEquals(View.INVISIBLE, a.stickerPanel.getVisibility());
    }

    @Test
    public void eachStickerCategoryLoadsItsSetAndHighlightsItself() throws Exception {
        BgStickerActivity a = start();
        a.secondToolButton.performClick();
        assertEquals(View.VISIBLE, a.effectPanel.getVisibility());
        // 31 stickers are shown before any category button is pressed.
        assertEquals(31, a.stickerGrid.getAdapter().getCount());
        Button[] buttons = {a.hairButton, a.capsButton, a.brocButton, a.gunButton, a.beardButton, a.glassButton, a.mustacheButton};
        int[] counts = {50, 18, 17, 16, 32, 31, 31};
        int highlight = a.getResources().getColor(R.color.list_highlight_color);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            ListAdapter adapter = a.stickerGrid.getAdapter();
            assertEquals(counts[i], adapter.getCount());
            // Building the last cell checks that the count matches the images in the set.
            assertNotNull(adapter.getView(counts[i] - 1, null, a.stickerGrid));
            for (Button b : buttons) {
                // Only the pressed button is highlighted; the others get fully transparent white.
                assertEquals(b == buttons[i] ? highlight : 0x00FFFFFF, ((ColorDrawable) b.getBackground()).getColor());
            }
        }
    }

    @Test
    public void stickerIsAddedDraggedMirroredBroughtUpAndDeleted() throws Exception {
        BgStickerActivity a = start();
        StickerView first = addSticker(a, 0);
        assertEquals(View.INVISIBLE, a.effectPanel.getVisibility());
        // The count is static, and clearStatics resets it after each test.
        assertEquals(1, AppState.stickerCount);
        assertTrue(first.inEdit);
        StickerView second = addSticker(a, 1);
        // Adding a sticker takes edit mode away from the one before it.
        assertFalse(first.inEdit);
        // first stays below second, which was added after it and so draws on top.
        assertEquals(2, a.topLayout.indexOfChild(first));
        assertEquals(2, AppState.stickerCount);

        float[] before = new float[9], after = new float[9];
        second.transform.getValues(before);
        // A point between the icons, inside the sticker but on no icon, so the touch drags it.
        float cx = (second.flipRect.exactCenterX() + second.scaleRect.exactCenterX()) / 2;
        float cy = (second.deleteRect.exactCenterY() + second.scaleRect.exactCenterY()) / 2;
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, cx, cy));
        touch(second, MotionEvent.ACTION_MOVE, cx + 20, cy + 10);
        touch(second, MotionEvent.ACTION_UP, cx + 20, cy + 10);
        second.transform.getValues(after);
        // Values 2 and 5 are the matrix x and y translation; they move by exactly the finger
        // travel of (20, 10).
        assertEquals(before[2] + 20, after[2], 0.01f);
        assertEquals(before[5] + 10, after[5], 0.01f);

        tap(second, second.flipRect);
        draw(second);
        second.transform.getValues(after);
        // A negative x scale means the sticker is mirrored.
        assertTrue(after[0] < 0);

        // The layer icon sits on the top-left corner.
        first.transform.getValues(before);
        // The translation values are the sticker's top-left corner, where the layer icon is.
        tap(first, before[2], before[5]);
        // Brought to the top: it moves to the end of stickerList and of topLayout and becomes the
        // sticker being edited.
        assertSame(first, a.stickerList.get(1));
        assertSame(first, a.topLayout.getChildAt(a.topLayout.getChildCount() - 1));
        assertSame(first, a.stickerView);
        assertFalse(second.inEdit);

        tap(first, first.deleteRect);
        // -1 means it is no longer a child of the layout; the static count drops back to 1.
        assertEquals(-1, a.topLayout.indexOfChild(first));
        assertEquals(1, a.stickerList.size());
        assertEquals(1, AppState.stickerCount);

        // A touch outside the sticker reaches the photo, which ends edit.
        a.stickerView = second;
        second.setInEdit(true);
        // false: the sticker does not consume a touch outside itself, so the touch can reach the
        // views below.
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, 2, 2));
        touch(a.topLayout, MotionEvent.ACTION_DOWN, 2, 2);
        assertFalse(second.inEdit);
    }

    static int pixel(BgStickerActivity a) {
        Bitmap shown = ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effectChangesThePhotoAndNoneRestoresIt() throws Exception {
        BgStickerActivity a = start();
        a.thirdToolButton.performClick();
        assertEquals(View.VISIBLE, a.effectScroll.getVisibility());
        View clarendon = a.findViewById(R.id.clarendon);
        clarendon.performClick();
        int p = pixel(a);
        assertEquals(140, Color.red(p), 1);
        assertEquals(0, Color.green(p));
        assertEquals(50, Color.blue(p), 1);
        assertNotNull(clarendon.getBackground());
        // Only the chosen effect's button has a background.
        assertEquals(null, a.findViewById(R.id.none).getBackground());
        a.findViewById(R.id.none).performClick();
        // None shows the original bitmap object itself, not a copy of it.
        assertSame(a.originalBitmap, a.previewBitmap);
        assertEquals(PHOTO, pixel(a));
        a.findViewById(R.id.darken).performClick();
        assertNotEquals(PHOTO, pixel(a));
        // An effect produces a new bitmap, so the original still holds PHOTO.
        assertEquals(PHOTO, a.originalBitmap.getPixel(1, 1));
    }

    @Test
    public void saveWritesAPngAndOpensShareImage() throws Exception {
        BgStickerActivity a = start();
        StickerView sticker = addSticker(a, 0);
        // The first insert into the images collection is expected to get id 1, so the saved PNG
        // bytes land in png.
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(uri, png);
        a.fourthToolButton.performClick();
        assertFalse(sticker.inEdit);
        assertTrue(a.progressDialog.isShowing());
        // Saving is posted to the main looper; 1000 ms of looper time lets it finish and start the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        assertEquals(uri.toString(), next.getStringExtra("imageToShare-uri"));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        View capture = a.findViewById(R.id.bgCaptureLayout);
        // The saved image has the size of the capture layout.
        assertEquals(capture.getWidth(), saved.getWidth());
        assertEquals(capture.getHeight(), saved.getHeight());
        assertFalse(a.progressDialog.isShowing());
        // The display name must be "police", then digits, then ".png".
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString("_display_name").matches("police\\d+\\.png"));
    }

    @Test
    public void exitMenuOpensFromToolAndBack() throws Exception {
        BgStickerActivity a = start();
        a.fifthToolButton.performClick();
        // The fifth tool opens the exit menu; its stickers button closes it again.
        assertEquals(View.VISIBLE, a.mainMenuLayout.getVisibility());
        a.stickersButton.performClick();
        assertEquals(View.INVISIBLE, a.mainMenuLayout.getVisibility());
        a.firstToolButton.performClick();
        // Back first closes the open panel; only the next back shows the menu.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, a.stickerPanel.getVisibility());
        assertEquals(View.INVISIBLE, a.mainMenuLayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.mainMenuLayout.getVisibility());
        a.effectsButton.performClick();
        // Pressing effects in the exit menu finishes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannersStayGoneAndAReadyInterstitialIsShown() throws Exception {
        final Object[] seen = new Object[2];
        // A fake ad that records the activity and the callback start() passes to it, without
        // showing anything.
        InterstitialAdLoader.interstitialAd = new InterstitialAd() {
            @Override public void show(Activity activity) { seen[0] = activity; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { seen[1] = c; }
        };
        BgStickerActivity a = start();
        assertSame(a, seen[0]);
        assertTrue(seen[1] instanceof AdCallbackListener);
        // The banner views stay GONE even while an interstitial is ready.
        assertEquals(View.GONE, a.topAd.getVisibility());
        assertEquals(View.GONE, a.bottomAd.getVisibility());
    }
}

package com.norberel.policephotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static app.editor.gesture.GestureDetectorsTest.SECOND_DOWN;
import static app.editor.gesture.GestureDetectorsTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.editor.gesture.EraserView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import state.AppState;

/** Strokes draw into bitmaps, so Canvas must really paint: native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {
    /**
     * BAND is the band's colour where x % 21 == 10, as at x = 10 and 94; GREEN is every row from
     * 100 down, left of x = 180.
     */
    private static final int BAND = Color.rgb(200, 50, 60), GREEN = Color.rgb(40, 200, 40);
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Eraser1> controller;
    private Eraser1 act;
    private EraserView view;

    @Before
    public void reset() {
        // Undo snapshots are stored inline, as soon as their task is queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists are static and outlive each activity; the snapshot counts asserted below
        // hold only if they start empty.
        EraserView.undoPaths.clear();
        EraserView.redoPaths.clear();
        // Also static; the first test sets it, and a leftover true would mirror the suit in the
        // other tests.
        AppState.suitFlipped = false;
        // FileProvider's roots and the broadcast manager are static, but each test has its own app.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Opens the screen as the suit screen's Done does, with a 200x358 photo (as tall as the suit
     * screen's container): rows 0..99 a band of red with blue 50..70 (50 + x % 21), the rest green
     * with a black strip at x >= 180.
     */
    private void open(String gender, int pos) throws Exception {
        // The eraser picks its suit set by this key: menSuit shows police_N and womenSuit
        // womenpolice_N, with N from suit_pos.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TempValue", gender).commit();
        Bitmap photo = Bitmap.createBitmap(200, 358, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 358; y++)
            photo.setPixel(x, y, y < 100 ? Color.rgb(200, 50, 50 + x % 21) : x < 180 ? GREEN : Color.BLACK);
        // Done writes its capture under temp too, and stopping the screen deletes this file.
        File file = new File(app.getCacheDir(), "temp/suit.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(app, "com.norberel.policephotoeditor.fileprovider", file);
        Intent intent = new Intent(app, Eraser1.class).putExtra("zoom", uri.toString()).putExtra("suit_pos", pos);
        controller = Robolectric.buildActivity(Eraser1.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        act = controller.get();
        view = act.drawingView;
        draw();
    }

    /** A frame, which gives the view its touch mapping. */
    private void draw() {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float... xy) {
        view.dispatchTouchEvent(ev(action, xy));
    }

    /** A stroke along y = 150 seen by the finger, which the cursor offset lifts to y = 80. */
    private void stroke() {
        ((SeekBar) act.findViewById(R.id.sb_strength)).setProgress(0);
        ((SeekBar) act.findViewById(R.id.sb_spacing)).setProgress(0);
        // With strength 0 at zoom 1 the cursor offset is 0 + 70 = 70, so the finger at y 150 works
        // at image y 80, inside the band, while the finger's own row stays green.
        touch(ACTION_DOWN, 50, 150);
        touch(ACTION_MOVE, 150, 150);
        touch(ACTION_UP, 150, 150);
    }

    /**
     * The ids don't match the tools they select on this screen: undo_btn is Erase, redo_btn
     * Repair, erase_btn Auto, save_btn undoes, reset_btn redoes, zoomIn_btn selects zoom and
     * zoomOut_btn is Done.
     */
    private void click(int id) {
        act.findViewById(id).performClick();
    }

    private int pixel(int x, int y) {
        return view.finalImg.getPixel(x, y);
    }

    private void assertVisible(boolean tools, boolean brush, boolean strength) {
        assertEquals(tools, Eraser1.toolPanelLayout.getVisibility() == View.VISIBLE);
        assertEquals(brush, Eraser1.brushPanelLayout.getVisibility() == View.VISIBLE);
        assertEquals(strength, Eraser1.opacityPanelLayout.getVisibility() == View.VISIBLE);
    }

    private int color(int id) {
        return act.getResources().getColor(id);
    }

    @Test
    public void opensPhotoUnderSuitInZoomMode() throws Exception {
        AppState.suitFlipped = true;
        open("menSuit", 2);
        ViewGroup save = act.findViewById(R.id.saveLayout);
        // Child 0 is drawn first, so the suit in photoView lies over the photo being erased.
        assertSame(view, save.getChildAt(0));
        assertSame(act.photoView, save.getChildAt(1));
        assertEquals(BAND, pixel(10, 10));
        assertEquals(GREEN, pixel(10, 150));
        Bitmap suit = BitmapFactory.decodeResource(act.getResources(), R.drawable.police_2);
        Bitmap shown = ((BitmapDrawable) act.photoView.getDrawable()).getBitmap();
        // With suitFlipped the suit is mirrored: column x of the resource is column width - 1 - x
        // on screen.
        for (int x = 0; x < suit.getWidth(); x++)
            assertEquals(suit.getPixel(x, 60), shown.getPixel(suit.getWidth() - 1 - x, 60));
        assertTrue(Eraser1.isZoomEnabled);
        assertFalse(Eraser1.isEraseEnabled || Eraser1.isRestoreEnabled || Eraser1.isAutoEnabled);
        assertVisible(false, false, false);
        assertEquals(color(R.color.tool_highlight), act.zoomInLabel.getCurrentTextColor());
        // Opening stores one snapshot; each stroke or removing tap adds one.
        assertEquals(1, EraserView.undoPaths.size());

        AppState.suitFlipped = false;
        open("womenSuit", 3);
        assertEquals(R.drawable.womenpolice_3, shadowOf(act.photoView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eraseClearsAlongStrokeAndRepairPaintsPhotoBack() throws Exception {
        open("menSuit", 1);
        click(R.id.undo_btn);
        assertTrue(Eraser1.isEraseEnabled);
        assertVisible(true, false, true);
        stroke();
        assertEquals(0, Color.alpha(pixel(94, 80)));
        assertEquals(BAND, pixel(94, 30));
        assertEquals(GREEN, pixel(100, 150));
        assertEquals(2, EraserView.undoPaths.size());

        click(R.id.redo_btn);
        assertTrue(Eraser1.isRestoreEnabled && !Eraser1.isEraseEnabled);
        assertVisible(true, false, false);
        stroke();
        assertEquals(BAND, pixel(94, 80));
        assertEquals(3, EraserView.undoPaths.size());
    }

    @Test
    public void autoRemovesColoursWithinThresholdOfTappedPixel() throws Exception {
        open("menSuit", 1);
        click(R.id.erase_btn);
        assertTrue(Eraser1.isAutoEnabled);
        assertVisible(true, true, false);
        ((SeekBar) act.findViewById(R.id.sb_feather)).setProgress(5);
        // A half-transparent pixel whose blue, 40, is outside the window; it checks that removal
        // and snapshots keep partial alpha.
        view.finalImg.setPixel(100, 200, Color.argb(128, 40, 200, 40));
        // The cursor sits 100 above the finger: the pick is (10, 50), blue 60, window 55..65.
        touch(ACTION_DOWN, 10, 150);
        touch(ACTION_UP, 10, 150);
        assertEquals(128, Color.alpha(pixel(100, 200))); // a soft pixel outside the window
        // The window covers blue 55..65, and blue is 50 + x % 21 in the band: x = 5 and 15 go,
        // while x = 4 (blue 54) and 16 (blue 66) stay.
        assertEquals(0, Color.alpha(pixel(5, 50)));
        assertEquals(0, Color.alpha(pixel(15, 50)));
        assertEquals(Color.rgb(200, 50, 54), pixel(4, 50));
        assertEquals(Color.rgb(200, 50, 66), pixel(16, 50));
        assertEquals(GREEN, pixel(100, 150));
        assertEquals(2, EraserView.undoPaths.size());

        // Pure black removes nothing and stores no snapshot.
        touch(ACTION_DOWN, 190, 290);
        touch(ACTION_UP, 190, 290);
        // The pick is 100 above the finger, at (190, 190), in the black strip at x >= 180.
        assertEquals(Color.BLACK, pixel(190, 190));
        assertEquals(2, EraserView.undoPaths.size());

        // Undo and redo show the soft pixel as it was saved.
        touch(ACTION_DOWN, 21, 150);
        // Pick (21, 50), blue 50, removes more and adds a third snapshot, so undo and redo both
        // land on snapshots taken after the soft pixel was set.
        touch(ACTION_UP, 21, 150);
        click(R.id.save_btn);
        assertEquals(128, Color.alpha(pixel(100, 200)));
        click(R.id.reset_btn);
        assertEquals(128, Color.alpha(pixel(100, 200)));
    }

    @Test
    public void undoAndRedoStepThroughSnapshots() throws Exception {
        open("menSuit", 1);
        click(R.id.erase_btn);
        touch(ACTION_DOWN, 10, 150);
        touch(ACTION_UP, 10, 150);
        assertEquals(0, Color.alpha(pixel(10, 50)));

        click(R.id.save_btn);
        assertEquals(BAND, pixel(10, 50));
        assertEquals(1, EraserView.undoPaths.size());
        assertEquals(color(R.color.tool_highlight), act.saveLabel.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(color(R.color.tool_label_rest), act.saveLabel.getCurrentTextColor());
        // The last snapshot stays.
        click(R.id.save_btn);
        assertEquals(1, EraserView.undoPaths.size());

        // The Erase tool and a pan in zoom mode put the erase paint back before the redo.
        click(R.id.undo_btn);
        click(R.id.zoomIn_btn);
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_MOVE, 30, 25);
        touch(ACTION_UP, 30, 25);
        click(R.id.reset_btn);
        assertEquals(0, Color.alpha(pixel(10, 50)));
        assertEquals(GREEN, pixel(100, 150));
        assertEquals(color(R.color.tool_highlight), act.resetLabel.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(color(R.color.tool_label_rest), act.resetLabel.getCurrentTextColor());
        // Redo moves the snapshot back from the redo list to the undo list.
        assertEquals(2, EraserView.undoPaths.size());
        assertEquals(0, EraserView.redoPaths.size());
    }

    /**
     * Two fingers centred on (100, 100): the second down spans from, the moves span 2 * from and
     * then 2 * to. Zoom is taken against the first move, so pinch(100, 150) gives 300 / 200 = 1.5.
     */
    private void pinch(float from, float to) {
        touch(ACTION_DOWN, 100 - from / 2, 100);
        touch(SECOND_DOWN, 100 - from / 2, 100, 100 + from / 2, 100);
        touch(ACTION_MOVE, 100 - from, 100, 100 + from, 100);
        touch(ACTION_MOVE, 100 - to, 100, 100 + to, 100);
    }

    @Test
    public void zoomPansWithinLimitsAndPinchZooms() throws Exception {
        open("menSuit", 1);
        click(R.id.redo_btn);
        click(R.id.zoomIn_btn);
        assertTrue(Eraser1.isZoomEnabled && !Eraser1.isRestoreEnabled);
        assertVisible(false, false, false);
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_MOVE, 30, 25);
        assertEquals(20f, view.mPanX, 0.01f);
        assertEquals(15f, view.mPanY, 0.01f);
        touch(ACTION_MOVE, 5000, 5000);
        // A far drag pins the pan at its limit rather than running on: 50% of the width and 55% of
        // the height one way, -100 and -179 the other.
        assertEquals(view.getWidth() * 0.5f, view.mPanX, 0.01f);
        assertEquals(view.getHeight() * 0.55f, view.mPanY, 0.01f);
        touch(ACTION_MOVE, -5000, -5000);
        assertEquals(-100f, view.mPanX, 0.01f);
        assertEquals(-179f, view.mPanY, 0.01f);
        touch(ACTION_UP, -5000, -5000);

        // Spans 200 -> 300 -> 750: zoom 1.5, then 3.75.
        pinch(100, 150);
        assertEquals(1.5f, view.zoomFactor, 0.01f);
        touch(ACTION_MOVE, -275, 100, 475, 100);
        assertEquals(3.75f, view.zoomFactor, 0.05f);
        // Above zoom 2.2 the pan stops at 35% of the view height.
        touch(ACTION_UP, 0, 0);
        touch(ACTION_DOWN, 0, 0);
        touch(ACTION_MOVE, 0, 50000);
        assertEquals(view.getHeight() * 0.35f, view.mPanY, 0.01f);
    }

    @Test
    public void slidersSetSizesInImagePixelsAtZoom() throws Exception {
        open("menSuit", 1);
        pinch(100, 200); // zoom 2
        ((SeekBar) act.findViewById(R.id.sb_feather)).setProgress(7);
        ((SeekBar) act.findViewById(R.id.sb_spacing)).setProgress(0);
        ((SeekBar) act.findViewById(R.id.sb_brush_size)).setProgress(32);
        ((SeekBar) act.findViewById(R.id.sb_strength)).setProgress(30);
        assertEquals(7, view.thresholdValue);
        assertEquals(2, view.blurValue);
        assertEquals(20f, view.mPaint.getStrokeWidth(), 0.01f); // (32 + 8) / 2
        assertEquals(50, view.cursorOffset); // (30 + 70) / 2
        click(R.id.undo_btn);
        touch(ACTION_DOWN, 120, 120);
        // The brush sits cursorOffset, 50 here, above the circle under the finger.
        assertEquals(view.circleY - 50, view.brushY);
    }

    @Test
    public void doneHandsCaptureToBackgrounds() throws Exception {
        open("menSuit", 2);
        click(R.id.zoomOut_btn);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Long enough for the capture to be written, the dialog closed and the next screen
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BgStickerActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("erase_Uri"));
        assertTrue(uri.getPath().contains("temp"));
        Bitmap png = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(uri));
        View save = act.findViewById(R.id.saveLayout);
        assertEquals(save.getWidth(), png.getWidth());
        assertEquals(BAND, png.getPixel(10, 10));
        // Every row of the photo, and the suit once, fitted to the bottom right as the suit screen
        // shows it: 268x358, its slope at row 179 near x = 186.
        assertEquals(save.getHeight(), png.getHeight());
        assertEquals(GREEN, png.getPixel(10, 357));
        int suit = BitmapFactory.decodeResource(act.getResources(), R.drawable.police_2).getPixel(0, 119);
        assertEquals(GREEN, png.getPixel(45, 179));
        assertEquals(suit, png.getPixel(60, 179));
        assertEquals(suit, png.getPixel(180, 179));
        assertEquals(Color.BLACK, png.getPixel(192, 179));
        assertEquals(suit, png.getPixel(315, 357));
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.capture_background, shadowOf(save.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backClosesAndStopAndDestroyClearCacheAndUndo() throws Exception {
        open("menSuit", 1);
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // Stopping deletes the temp photo; destroying clears the static undo list.
        controller.pause().stop();
        assertFalse(new File(app.getCacheDir(), "temp/suit.png").exists());
        controller.destroy();
        assertEquals(0, EraserView.undoPaths.size());
    }
}

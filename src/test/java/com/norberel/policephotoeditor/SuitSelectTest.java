/*
 * Tests SuitSelectActivity, where a cropped photo is positioned under a suit picture. open()
 * stores the gender choice in default shared preferences and writes a 200x200 crop whose left half
 * is green and right half red. It then launches the screen with the crop's FileProvider URI, so
 * pixel colours reveal whether the photo was mirrored. The before-hook clears FileProvider's root
 * cache and LocalBroadcastManager's singleton so each test's app starts fresh. Tests then feed
 * touch events built by the gesture tests' helpers, click the navigation, mirror, list and dialog
 * buttons, and check fields, drawables and started intents.
 */
package com.norberel.policephotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static app.editor.gesture.GestureDetectorsTest.SECOND_DOWN;
import static app.editor.gesture.GestureDetectorsTest.SECOND_UP;
import static app.editor.gesture.GestureDetectorsTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.InterstitialAdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class SuitSelectTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently opened screen's controller, so tests can drive its lifecycle, for
     * example to destroy it.
     */
    private ActivityController<SuitSelectActivity> controller;

    /** Opens the screen as ChooseOption's Next does, with a 200x200 crop: left half green, right red. */
    private SuitSelectActivity open(String gender) throws Exception {
        // commit() writes synchronously, so the value is in place when the screen reads it during
        // create.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TempValue", gender).commit();
        Bitmap crop = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        crop.eraseColor(Color.RED);
        // Columns 0 to 99 are green and 100 to 199 red, so pixel (10,10) is green normally and red
        // after a horizontal mirror.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) crop.setPixel(x, y, Color.GREEN);
        File file = new File(app.getCacheDir(), "temp/crop.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(app, "com.norberel.policephotoeditor.fileprovider", file);
        Intent intent = new Intent(app, SuitSelectActivity.class).putExtra("image_Uri", uri.toString());
        controller = Robolectric.buildActivity(SuitSelectActivity.class, intent).setup();
        // Runs work the screen posted during setup, so its views and the loaded photo are ready.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** FileProvider's roots and the broadcast manager are static, but each test has its own app. */
    @Before
    public void forgetEarlierTests() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Nulling the singleton makes getInstance build a new manager for this test's context, so
        // receivers from earlier tests do not linger.
        broadcasts.set(null, null);
    }

    private static int resOf(ImageView view) {
        // Robolectric records the resource id a drawable was created from, which identifies the
        // suit or icon being shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void photoUnderFirstSuitOfEachGenderWithTilesSized() throws Exception {
        SuitSelectActivity a = open("menSuit");
        // Green at (10,10) shows the photo unmirrored in the preview.
        assertEquals(Color.GREEN, bitmapOf(a.previewView).getPixel(10, 10));
        assertEquals(R.drawable.police_1, resOf(a.patternView));
        assertEquals(R.drawable.manicon, resOf(a.genderButton));
        View tile = a.menRow9.getChildAt(2);
        // Tiles are a third of the screen width wide and 1.3 times that high; if w were 320, the
        // height would be (int) 416.0 = 416.
        int w = a.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(w, tile.getLayoutParams().width);
        assertEquals((int) (w * 1.3), tile.getLayoutParams().height);

        // Opening again replaces controller, so later lifecycle calls act on the women's screen.
        a = open("womenSuit");
        assertEquals(R.drawable.womenpolice_1, resOf(a.patternView));
        assertEquals(R.drawable.womanicon, resOf(a.genderButton));
        assertEquals(w, a.womenRow7.getChildAt(1).getLayoutParams().width);
    }

    /**
     * Rebuilds the expected matrix from the screen's fields in the screen's order: scale, then
     * rotate about the scaled crop's centre (200 is the crop size), then translate so that imageX,
     * imageY sits 1/2.5 of the scaled size from the top left. At scale 1 and imageX 70, the x
     * translation is 70 - 80 = -10.
     */
    private void assertMatrixRebuilt(SuitSelectActivity a) {
        Matrix m = new Matrix();
        m.postScale(a.scaleFactor, a.scaleFactor);
        m.postRotate(a.rotationAngle, 200 * a.scaleFactor / 2f, 200 * a.scaleFactor / 2f);
        m.postTranslate(a.imageX - 200 * a.scaleFactor / 2.5f, a.imageY - 200 * a.scaleFactor / 2.5f);
        assertEquals(m, a.previewView.getImageMatrix());
    }

    @Test
    public void gesturesMoveTurnAndScaleThePhoto() throws Exception {
        SuitSelectActivity a = open("menSuit");
        View photo = a.previewView;
        // Drag: the focus starts at the bitmap centre and moves with the finger, kept on screen.
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 150, 150));
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 150, 150));
        // From a focus at (100,100), a move of -30 in x and +20 in y gives (70,120).
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 120, 170));
        assertEquals(70f, a.imageX, 0.01f);
        assertEquals(120f, a.imageY, 0.01f);
        assertMatrixRebuilt(a);
        // A further -90 in x would reach -20, which is clamped to 0.
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 30, 170));
        assertEquals(0f, a.imageX, 0.01f);
        // Both coordinates would go negative, and each is clamped to 0 on its own.
        photo.dispatchTouchEvent(ev(ACTION_MOVE, -100, -200)); // past two bounds at once
        assertEquals(0f, a.imageX, 0.01f);
        assertEquals(0f, a.imageY, 0.01f);
        photo.dispatchTouchEvent(ev(ACTION_UP, 30, 170));

        // Turn: the second finger goes 30 degrees clockwise round the midpoint; the photo follows.
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 100, 240));
        // SECOND_DOWN adds a pointer 100 px to the right, giving a midpoint of (150,240) and a
        // radius of 50.
        photo.dispatchTouchEvent(ev(SECOND_DOWN, 100, 240, 200, 240));
        for (int deg = 10; deg <= 30; deg += 10) {
            // Each step puts the two pointers opposite each other on a circle of radius 50 round
            // (150,240), 10 degrees further on, so three steps turn the line by 30 degrees.
            float dx = (float) (50 * Math.cos(Math.toRadians(deg))), dy = (float) (50 * Math.sin(Math.toRadians(deg)));
            photo.dispatchTouchEvent(ev(ACTION_MOVE, 150 - dx, 240 - dy, 150 + dx, 240 + dy));
        }
        assertEquals(30f, a.rotationAngle, 0.01f);
        // The span stays at 100 throughout, so the scale stays at exactly 1.
        assertEquals(1f, a.scaleFactor, 0f);
        assertMatrixRebuilt(a);
        photo.dispatchTouchEvent(ev(SECOND_UP, 100, 240, 200, 240));
        photo.dispatchTouchEvent(ev(ACTION_UP, 100, 240));

        // Pinch: the span goes 180, 220 (scaling begins), 286.
        photo.dispatchTouchEvent(ev(ACTION_DOWN, 160, 150));
        photo.dispatchTouchEvent(ev(SECOND_DOWN, 160, 150, 160, 330));
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 160, 130, 160, 350));
        // 286 / 220 = 1.3: the factor counts from the span where scaling began, not from the first
        // 180.
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 160, 97, 160, 383));
        assertEquals(1.3f, a.scaleFactor, 0.01f);
        // The pinch runs along one vertical line, so the 30 degree turn is kept.
        assertEquals(30f, a.rotationAngle, 0.01f);
        assertMatrixRebuilt(a);

        // Shove: both fingers 40 up lower the opacity by 40.
        assertEquals(255, a.alpha);
        // Each pointer moves 40 up (97 to 57 and 383 to 343), so the span stays 286 while the
        // midpoint rises 40, and alpha drops from 255 to 215.
        photo.dispatchTouchEvent(ev(ACTION_MOVE, 160, 57, 160, 343));
        assertEquals(215, a.alpha);
    }

    @Test
    public void nextAndPreviousStopAtBothEndsOfEachList() throws Exception {
        for (String gender : new String[] {"menSuit", "womenSuit"}) {
            SuitSelectActivity a = open(gender);
            // Men have 27 suits and women 20, with the index counting from 1.
            int last = gender.equals("menSuit") ? 27 : 20;
            ShadowToast.reset();
            // Whatever its name, cancelButton moves to the next suit; last - 1 clicks reach the
            // final suit without a toast.
            for (int i = 1; i < last; i++) a.cancelButton.performClick();
            assertEquals(last, a.selectedIndex);
            assertEquals(last == 27 ? R.drawable.police_27 : R.drawable.womenpolice_20, resOf(a.patternView));
            assertEquals(0, ShadowToast.shownToastCount());
            // One more click at the end keeps the index and shows the toast.
            a.cancelButton.performClick();
            assertEquals(last, a.selectedIndex);
            assertEquals("No more suit", ShadowToast.getTextOfLatestToast());

            // acceptButton steps back; at index 1 a further press toasts again, making two toasts
            // since the reset.
            for (int i = 1; i < last; i++) a.acceptButton.performClick();
            assertEquals(1, a.selectedIndex);
            a.acceptButton.performClick();
            assertEquals(1, a.selectedIndex);
            assertEquals(2, ShadowToast.shownToastCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mirrorsFlipThePhotoAndTheSuitAndBack() throws Exception {
        SuitSelectActivity a = open("menSuit");
        // panelButton mirrors the photo, turning pixel (10,10) from green to red, and swaps its
        // own icon; a second press restores both.
        a.panelButton.performClick();
        assertEquals(Color.RED, bitmapOf(a.previewView).getPixel(10, 10));
        assertEquals(R.drawable.disabled_panel, resOf(a.panelButton));
        a.panelButton.performClick();
        assertEquals(Color.GREEN, bitmapOf(a.previewView).getPixel(10, 10));
        assertEquals(R.drawable.panel, resOf(a.panelButton));

        // toggleButton mirrors the suit: the shown bitmap is a horizontal flip of tempBitmap,
        // checked along row 60, and the flag is kept in the static AppState.
        a.toggleButton.performClick();
        assertTrue(AppState.suitFlipped);
        Bitmap suit = a.tempBitmap, shown = bitmapOf(a.patternView);
        for (int x = 0; x < suit.getWidth(); x++)
            assertEquals(suit.getPixel(x, 60), shown.getPixel(suit.getWidth() - 1 - x, 60));
        a.toggleButton.performClick();
        assertFalse(AppState.suitFlipped);
        // Un-mirroring shows tempBitmap itself again.
        assertSame(a.tempBitmap, bitmapOf(a.patternView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // highlight cleared
        // After the delay, the filter is transparent white in SRC_ATOP mode, which leaves the
        // button's icon unchanged.
        assertEquals(new PorterDuffColorFilter(0x00ffffff, PorterDuff.Mode.SRC_ATOP), a.toggleButton.getColorFilter());
    }

    @Test
    public void suitListOpensClosesAndPutsOnATile() throws Exception {
        SuitSelectActivity a = open("menSuit");
        View list = a.findViewById(R.id.suitButton);
        // The suit list button toggles the men's panel.
        list.performClick();
        assertEquals(View.VISIBLE, a.menSuitPanel.getVisibility());
        list.performClick();
        assertEquals(View.INVISIBLE, a.menSuitPanel.getVisibility());
        list.performClick();
        // Back with the panel open closes it and does not bring up the backdrop layout.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, a.menSuitPanel.getVisibility());
        assertEquals(View.INVISIBLE, a.backdropLayout.getVisibility());

        list.performClick();
        // Tiles are found by a string tag holding the suit number; picking one sets the index,
        // closes the panel and shows that suit's bitmap.
        a.menSuitPanel.findViewWithTag("5").performClick();
        assertEquals(5, a.selectedIndex);
        assertEquals(View.INVISIBLE, a.menSuitPanel.getVisibility());
        assertTrue(bitmapOf(a.patternView).sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.police_5)));

        // The suit and its mirror are the screen's own bitmaps: closing it leaves the resources' intact.
        a.toggleButton.performClick();
        // Destroying after mirroring recycles the screen's own bitmaps; the check shows that the
        // drawable cached by Resources is not among them.
        controller.pause().stop().destroy();
        assertFalse(((BitmapDrawable) a.getResources().getDrawable(R.drawable.police_5)).getBitmap().isRecycled());
    }

    @Test
    public void closeAsksFirstThenFinishesOnYesOnly() throws Exception {
        SuitSelectActivity a = open("womenSuit");
        // colorButton asks first, showing backdropLayout with its yes and no answers.
        a.colorButton.performClick();
        assertEquals(View.VISIBLE, a.backdropLayout.getVisibility());
        a.noButton.performClick();
        assertEquals(View.INVISIBLE, a.backdropLayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.backdropLayout.getVisibility());
        a.noButton.performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        a.yesButton.performClick();
        assertTrue(a.isFinishing());

        // On a fresh screen, yes pressed straight after colorButton finishes the screen too.
        a = open("womenSuit");
        a.colorButton.performClick();
        a.yesButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneHandsEraserTheCaptureAndTheSuitNumber() throws Exception {
        SuitSelectActivity a = open("menSuit");
        // Two next clicks move from suit 1 to suit 3, the value later sent as suit_pos.
        a.cancelButton.performClick();
        a.cancelButton.performClick();
        // sizeButton shows a dialog and, within the 1000 ms idled below, starts Eraser1 and
        // dismisses the dialog.
        a.sizeButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Eraser1.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("suit_pos", 0));
        // The capture is passed as a URI string in the zoom extra and read back through the
        // content resolver.
        Bitmap capture = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(Uri.parse(next.getStringExtra("zoom"))));
        assertEquals(a.findViewById(R.id.suitCaptureLayout).getHeight(), capture.getHeight());
        // The fitted photo alone: its pixels, and none of the suit's.
        assertEquals(Color.GREEN, capture.getPixel(30, 30));
        // Red at (210,210) shows the photo reaches beyond its 200 source pixels there, because it
        // was fitted to the layout.
        assertEquals(Color.RED, capture.getPixel(210, 210));
        // A pixel taken from this suit's drawable; no capture pixel may equal it, which shows the
        // suit was left out.
        int suit = BitmapFactory.decodeResource(a.getResources(), R.drawable.police_3).getPixel(0, 119);
        for (int x = 0; x < capture.getWidth(); x++)
            for (int y = 0; y < capture.getHeight(); y++) assertTrue(capture.getPixel(x, y) != suit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void entryShowsALoadedInterstitialAndTheReceiverLivesWithTheScreen() throws Exception {
        final Object[] shown = new Object[2];
        // The planted interstitial is shown on entry; finally resets it so other tests do not see
        // it.
        InterstitialAdLoader.interstitialAd = new InterstitialAd() {
            @Override public void show(android.app.Activity activity) { shown[0] = activity; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { shown[1] = c; }
        };
        try {
            SuitSelectActivity a = open("menSuit");
            assertSame(a, shown[0]);
            assertTrue(shown[1] instanceof AdCallbackListener);
        } finally {
            InterstitialAdLoader.interstitialAd = null;
        }
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // sendBroadcast returns whether any receiver matched: true while the screen lives, false
        // after destroy unregisters it.
        assertTrue(broadcasts.sendBroadcast(new Intent("AdLoadedNotification")));
        controller.pause().stop().destroy();
        assertFalse(broadcasts.sendBroadcast(new Intent("AdLoadedNotification")));
    }
}

package com.norberel.policephotoeditor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChooseOptionTest {
    /**
     * Alpha 0xdc marks the selected crop button; unselected ones have alpha 0.
     */
    private static final int HIGHLIGHT = 0xdc054643;
    private Application app;
    private ChooseOption activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically; each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // A private static field, reached by reflection and emptied before each test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // As MainActivity's menu buttons start it.
        activity = Robolectric.buildActivity(ChooseOption.class,
                new Intent(app, ChooseOption.class)).setup().get();
        shadow = shadowOf(activity);
    }

    private static void png(OutputStream out, int w, int h) throws Exception {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One flat colour; the tests care only about the image size.
        bm.eraseColor(0xff336699);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closes the stream, so each call needs a fresh one.
        out.close();
    }

    private Intent pickGallery() {
        activity.findViewById(R.id.gallery_button).performClick();
        return shadow.getNextStartedActivity();
    }

    /** Picks a 2000x1000 image (or junk bytes) in the gallery. */
    private void loadFromGallery(boolean decodable) throws Exception {
        // Granted first so the gallery button opens the picker, not a permission request.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        File f = new File(app.getFilesDir(), "pick.png");
        if (decodable) {
            png(new FileOutputStream(f), 2000, 1000);
        } else {
            OutputStream out = new FileOutputStream(f);
            // Bytes that do not form an image, for the undecodable case.
            out.write(new byte[]{1, 2, 3, 4});
            out.close();
        }
        // Replies to the pick as the gallery would, with a file URI.
        shadow.receiveResult(pickGallery(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Runs work posted on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShownScaled() {
        // 2:1 image fitted into the screen less 50dp: the width binds.
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        assertEquals(dm.widthPixels, activity.cropImageView.getLayoutParams().width);
        // On a 320 px wide screen, the 2000 x 1000 image is shown at 320 x 160.
        assertEquals(dm.widthPixels / 2, activity.cropImageView.getLayoutParams().height);
        assertEquals(dm.widthPixels, activity.bitmap.getWidth());
    }

    @Test
    public void galleryClearsTempOpensPickerAndShowsScaledImage() throws Exception {
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());
        File temp = new File(app.getCacheDir(), "temp");
        temp.mkdirs();
        new File(temp, "old.png").createNewFile();
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        Intent pick = pickGallery();
        // Pressing the gallery button deletes the whole temp folder, not just its files.
        assertFalse(temp.exists());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        loadFromGallery(true);
        assertShownScaled();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: junk gives no bitmap
    public void undecodableImageHidesPreview() throws Exception {
        loadFromGallery(false);
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionsGalleryAndCameraAskForThem() {
        shadowOf(app).denyPermissions(READ_MEDIA_IMAGES, CAMERA);
        // Without permission, the button starts the system permission request instead of the
        // picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, pickGallery().getAction());
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES}, shadow.getLastRequestedPermission().requestedPermissions);
        activity.findViewById(R.id.camera_button).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // openCamera not reached
        assertArrayEquals(new String[]{CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: an empty file gives no bitmap
    public void cameraWritesSharedFileAndResultIsShown() throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        activity.findViewById(R.id.camera_button).performClick();
        // No activity handles image capture yet, so a toast appears and nothing starts.
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers a handler so the capture intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.camera_button).performClick();
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The write grant lets the camera app fill the shared file.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norberel.policephotoeditor.fileprovider", out.getAuthority());
        // The camera app writes into the shared file, which lies in the app's external files folder.
        File[] shots = app.getExternalFilesDir(null).listFiles();
        // Exactly one file is created for the shot before the capture starts.
        assertEquals(1, shots.length);
        assertTrue(out.getPath().endsWith(shots[0].getName()));
        // A shot the camera app did not write is reported, not shown.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        // The camera app has now written its image, so the same result shows it.
        png(new FileOutputStream(shots[0]), 2000, 1000);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertShownScaled();
    }

    @Test
    public void deniedPermissionOpensSettingsDialogOrSnackbar() {
        // No rationale to show: permanently denied, so the app-settings dialog opens.
        activity.onRequestPermissionsResult(102, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The app-settings dialog is opened through the EasyPermissions holder activity.
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());

        // With a rationale to show, the denial is not permanent, so a snackbar appears instead of
        // the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(102, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The snackbar shows only after posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("App Requires Permissions. Please Enable it", text.getText().toString());
        TextView enable = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("ENABLE", enable.getText().toString());
        enable.performClick();
        Intent settings = shadow.getNextStartedActivity();
        // ENABLE opens this app's details page in the system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.norberel.policephotoeditor"), settings.getData());
    }

    private int color(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void cropModesFlipAndRotate() throws Exception {
        loadFromGallery(true);
        // After loading, the smile mode is selected.
        assertEquals(HIGHLIGHT, color(R.id.smile));
        activity.findViewById(R.id.free).performClick();
        assertFalse(activity.cropImageView.isFixAspectRatio());
        assertEquals(HIGHLIGHT, color(R.id.free));
        // Only the alpha byte is checked: an unselected background is fully transparent, whatever
        // its colour.
        assertEquals(0, color(R.id.smile) >>> 24);
        activity.findViewById(R.id.smile).performClick();
        assertTrue(activity.cropImageView.isFixAspectRatio());
        // Smile mode fixes a 5:5 ratio, that is, a square.
        assertEquals(5, (int) activity.cropImageView.getAspectRatio().first);
        assertEquals(5, (int) activity.cropImageView.getAspectRatio().second);
        assertEquals(HIGHLIGHT, color(R.id.smile));
        assertEquals(0, color(R.id.free) >>> 24);
        activity.findViewById(R.id.flip).performClick();
        assertTrue(activity.cropImageView.isFlippedHorizontally());
        activity.findViewById(R.id.rotate).performClick();
        // One click on rotate turns the image 90 degrees.
        assertEquals(90, activity.cropImageView.getRotatedDegrees());
    }

    @Test
    public void nextSavesCropAndOpensSuitSelect() throws Exception {
        loadFromGallery(true);
        activity.findViewById(R.id.next).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SuitSelectActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("image_Uri"));
        assertEquals("com.norberel.policephotoeditor.fileprovider", uri.getAuthority());
        // The crop is the only file left in cache/temp.
        assertEquals(1, new File(app.getCacheDir(), "temp").list().length);
        // Reading back through the content resolver shows that the provider URI resolves to the
        // saved crop.
        InputStream in = app.getContentResolver().openInputStream(uri);
        Bitmap crop = BitmapFactory.decodeStream(in);
        assertNotNull(crop);
        assertTrue(crop.getWidth() > 10 && crop.getHeight() > 10);
        // The preview hides once next is pressed.
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());
    }

    @Test
    public void otherAppsButtonsOpenTheirStorePages() {
        int[] ids = {R.id.btnNinjaEffect, R.id.btnGodFrame, R.id.btnGodFatherEffect, R.id.btnPoliceEffect,
                R.id.btnDoubleExposure, R.id.btnAdvocateEffect, R.id.btnA_B_Name, R.id.btnCCTVEffect, R.id.btnNameArt};
        Set<String> pages = new HashSet<>();
        for (int id : ids) {
            activity.findViewById(id).performClick();
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.sampleapps."));
            pages.add(view.getDataString());
        }
        // Every button opens a different page; no two buttons share one.
        assertEquals(ids.length, pages.size());
    }

    @Test
    public void adCardHiddenWhenAdFails() {
        // Made visible first, so the final check shows that the failed load hid it.
        activity.adCard.setVisibility(View.VISIBLE);
        // The load fails under the test runner; idling delivers the failure callback.
        activity.adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.adCard.getVisibility());
    }
}

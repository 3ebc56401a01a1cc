/*
 * Lets the user pick a photo from the gallery or take one with the camera, then shows it in a crop
 * view where it can be cropped square or freely, flipped and rotated. A click on either button
 * first checks the runtime permission; with it granted, openGallery or openCamera starts another
 * activity for a result. Without it, EasyPermissions asks, and a denial leads to
 * requestPermissionsOrShowSettings. onActivityResult decodes the returned image into the shared
 * bitmap field, scales it to the screen with scaleBitmap and sizes cropImageView to match.
 * photoUri links openCamera to onActivityResult and is kept across recreation through the saved
 * instance state.
 */
package com.norberel.policephotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import base.BaseActivity;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.editor.gesture.AdFailureHideListener;
import app.editor.gesture.ChooseOptionClickListener;
import app.editor.gesture.NativeAdLoadedListener;
import app.editor.gesture.OpenAppSettingsListener;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand the
 * system's answer back to onPermissionsGranted and onPermissionsDenied on this activity.
 */
public class ChooseOption extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the camera capture; onActivityResult tells the camera path from the gallery
     * path by this value alone.
     */
    private static final int REQUEST_CODE = 1888;

    /**
     * Request code for the gallery pick, checked separately from REQUEST_CODE in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 20;
    /**
     * Shared by the storage and camera permission requests, so a result cannot show which of them
     * was asked for.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 102;
    public static final int DEFAULT_FLAG = 0;

    public String manufacturer;
    /**
     * Holds the last decoded and scaled image; onActivityResult replaces it on each result and
     * onDestroy recycles it.
     */
    public Bitmap bitmap;
    /**
     * Destroyed in onDestroy when it is not null; nothing in this class assigns it.
     */
    public NativeAd nativeAd;
    public AdLoader adLoader;
    /**
     * Read once when the activity object is built; it picks the branch that decodes camera results
     * in onActivityResult.
     */
    public final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public RelativeLayout previewLayout;
    public ImageButton galleryButton, cameraButton;
    public CropImageView cropImageView;
    /**
     * Only photoUri is set explicitly; it stays null until openCamera creates a file, and
     * onRestoreInstanceState may bring it back after recreation.
     */
    public Uri imageUri, photoUri = null;
    public CardView adCard;


    /**
     * Static and given the activity, so the click listener can call it with ChooseOption.this.
     */
    public static void openGallery(ChooseOption activity) {
        // From API 33 (TIRAMISU) image access needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE, so exactly one permission is checked.
        String[] perms = {(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_MEDIA_IMAGES :
                Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPermission = EasyPermissions.hasPermissions(activity, perms);
        if (hasPermission) {
            //start gallery

            activity.clearTempFolder();

            Intent gallery = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The pick comes back in onActivityResult under RESULT_LOAD_IMAGE.
            activity.startActivityForResult(gallery, RESULT_LOAD_IMAGE);
        } else {
            // The pick is not started after this request; a later grant reaches
            // onPermissionsGranted under the shared request code.
            EasyPermissions.requestPermissions(activity,
                    "Storage permission is required to open gallery",
                    REQUEST_CODE_ASK_PERMISSIONS,
                    perms);
        }
    }

    /**
     * Deletes a file, or a directory with everything below it, depth first. It returns false for
     * null or for a path that is neither file nor directory. It also stops and returns false at
     * the first child it cannot delete, leaving the rest in place.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory can only be removed once it is empty, so this runs after all of its
            // children are gone.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Clears the "temp" folder under the app cache directory and then tries to remove the folder
     * itself.
     */
    public final void clearTempFolder() {
        File folderToDelete = new File(getCacheDir(), "temp");

        System.out.println("Deleting folder: " + folderToDelete);

        if (folderToDelete.exists() && folderToDelete.isDirectory()) {

            // Delete all files inside the folder
            File[] files = folderToDelete.listFiles();
            if (files != null) {

                for (File file : files) {

                    // Only direct children are removed and the results are ignored; a subdirectory
                    // that still has contents stays, and the folder delete below then returns
                    // false.
                    file.delete();
                }

            }



            // Delete the folder
            boolean deleted = folderToDelete.delete();

            System.out.println("Folder deleted: " + deleted);

        }
    }

    /**
     * Makes an empty .jpg file in the app-specific external files directory for the camera to
     * write into.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        // createTempFile adds digits between the prefix and ".jpg" so each name is unique, for
        // example JPEG_20240101_120000_1234.jpg. If getExternalFilesDir returns null, Java uses
        // the default temporary directory.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    /**
     * Starts the camera with photoUri as its output target; the photo is read back from that URI
     * when REQUEST_CODE returns.
     */
    public final void openCamera() {
        clearTempFolder();
        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePicIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {

            }
            // If file creation threw, photoFile stays null and no camera is started, without any
            // message to the user.
            if (photoFile != null) {
                // Continue only if the File was successfully created
                photoUri = FileProvider.getUriForFile(this,
                        "com.norberel.policephotoeditor.fileprovider",photoFile);
                takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the content URI, which it has no access to by
                // default.
                takePicIntent.addFlags(
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePicIntent, REQUEST_CODE);
            }
        } else {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reacts to a denied permission. If any of them was permanently denied, only the system
     * settings screen can grant it, so AppSettingsDialog is shown. Otherwise an indefinite
     * snackbar offers an ENABLE action.
     */
    public final void requestPermissionsOrShowSettings(List<String> permissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    "App Requires Permissions. Please Enable it", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OpenAppSettingsListener(this));
            snackbar.setActionTextColor(Color.RED);
            // Looks up the snackbar's own text view by the Material library ID to change its
            // color.
            TextView snackbarText = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarText.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    // Fits the bitmap inside maxWidth x maxHeight while keeping its aspect ratio
    public final Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float finalWidth = maxWidth;
        float finalHeight = maxHeight;
        // When both sides already equal the limits, the ratios are skipped and the size stays the
        // same.
        if(height!=maxHeight || width!=maxWidth) {
            float widthRatio = (float) maxWidth/(float) width;
            float heightRatio = (float) maxHeight/(float) height;
            // The smaller ratio makes both sides fit. Example: 4000x3000 into 1080x2263 gives
            // ratios 0.27 and 0.754; with 0.27 the result is 1080x810.
            float scale = Math.min(widthRatio,heightRatio);
            finalWidth = (float) width * scale;
            finalHeight = (float) height * scale;
        }
        // The float sizes are cast down to ints, so fractions are cut off.
        Bitmap image = Bitmap.createScaledBitmap(bm, (int) finalWidth, (int) finalHeight, true);
        return image;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Camera result. Devices at API 19 or lower read the image from the returned intent; newer
        // ones read the file behind photoUri.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(sdkVersion <= 19)
            {
                Uri selectedImage = result.getData();
                if(null == selectedImage) {
                    // With no data URI, this falls back to the "data" extra, the small bitmap the
                    // camera may return in the intent.
                    bitmap = (Bitmap) result.getExtras().get("data");
                } else {
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A null stream or data that cannot be decoded leaves bitmap null, which the
                    // check below turns into the "Incompatible image" toast.
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bitmap == null) {
                    previewLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(ChooseOption.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    return;
                }

                previewLayout.setVisibility(View.VISIBLE);

                int screen_height = getResources().getDisplayMetrics().heightPixels;
                int screen_width = getResources().getDisplayMetrics().widthPixels;
                // Keeps 50 dp free below the image. Example: at density 2.75 this is 137 px, so a
                // 2400 px tall screen leaves 2263 px.
                int reserve_space = (int) (50 * getResources().getDisplayMetrics().density);
                screen_height -= reserve_space;

                bitmap = scaleBitmap(bitmap, screen_width, screen_height);

                // Images with either side of 10 px or less after scaling are not shown, though the
                // preview stays visible.
                if (bitmap != null && bitmap.getWidth() > 10 && bitmap.getHeight() > 10) {

                    // Sizes the crop view to the scaled bitmap so that the view matches the image.
                    cropImageView.getLayoutParams().width = bitmap.getWidth();
                    cropImageView.getLayoutParams().height = bitmap.getHeight();
                    System.out.println("###################" + bitmap.getWidth() + " ### " + bitmap.getHeight());

                    cropImageView.setImageBitmap(bitmap);

                    cropImageView.setAspectRatio(5,5);
                    cropImageView.setFixedAspectRatio(false);
                    // Resets the mode highlight so that smile looks selected and free looks
                    // unselected; the transparent color hides the free background.
                    findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
                    findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
                }
            }else if(sdkVersion >= 20) {
                if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                    // The camera wrote to the file given as EXTRA_OUTPUT, so the image is read
                    // from photoUri and not from the result intent.
                    Uri selectedImage = photoUri;
                    InputStream imageStream = null;
                    try {
                        // If photoUri was lost, for example after recreation without saved state,
                        // this call gets a null URI.
                        imageStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap == null) {
                        previewLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChooseOption.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    previewLayout.setVisibility(View.VISIBLE);

                    int screen_height = getResources().getDisplayMetrics().heightPixels;
                    int screen_width = getResources().getDisplayMetrics().widthPixels;

                    int reserve_space = (int) (50 * getResources().getDisplayMetrics().density);
                    screen_height -= reserve_space;

                    bitmap = scaleBitmap(bitmap, screen_width, screen_height);

                    if (bitmap != null && bitmap.getWidth() > 10 && bitmap.getHeight() > 10) {

                        cropImageView.getLayoutParams().width = bitmap.getWidth();
                        cropImageView.getLayoutParams().height = bitmap.getHeight();
                        System.out.println("###################" + bitmap.getWidth() + " ### " + bitmap.getHeight());

                        cropImageView.setImageBitmap(bitmap);

                        cropImageView.setAspectRatio(5,5);
                        cropImageView.setFixedAspectRatio(false);

                        findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
                        findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
                    }

                }
            }
        }
        // Gallery result: the picked image's content URI comes back in result.getData().
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = result.getData();
            if (selectedImage != null) {
                // This outer try also catches the NullPointerException that scaleBitmap throws on
                // a null bitmap, so an image that cannot be decoded hides the preview and shows
                // the toast.
                try {
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    previewLayout.setVisibility(View.VISIBLE);

                    int screen_height = getResources().getDisplayMetrics().heightPixels;
                    int screen_width = getResources().getDisplayMetrics().widthPixels;

                    int reserve_space = (int) (50 * getResources().getDisplayMetrics().density);
                    screen_height -= reserve_space;

                    // Uses the same screen-fit sizing as the camera path: full width, and height
                    // less 50 dp.
                    bitmap = scaleBitmap(bitmap, screen_width, screen_height);

                    if (bitmap != null && bitmap.getWidth() > 10 && bitmap.getHeight() > 10) {

                        cropImageView.getLayoutParams().width = bitmap.getWidth();
                        cropImageView.getLayoutParams().height = bitmap.getHeight();
                        System.out.println("###################" + bitmap.getWidth() + " ### " + bitmap.getHeight());

                        cropImageView.setImageBitmap(bitmap);

                        cropImageView.setAspectRatio(5,5);
                        cropImageView.setFixedAspectRatio(false);

                        cropImageView.setFixedAspectRatio(false);
                        findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
                        findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
                    }
                } catch (Exception e) {
                    previewLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(ChooseOption.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_option);

        // A builder with nothing set gives an empty VM policy, which replaces whatever VM policy
        // was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Loads one native ad through the ad unit ID from resources. The listener classes get this
        // activity to react to a loaded ad or a failure.
        AdLoader.Builder adLoaderBuilder =
                new AdLoader.Builder(this, getResources().getString(R.string.native_app_install_ad_unit_id));
        adLoader =
                adLoaderBuilder.forNativeAd(
                        new NativeAdLoadedListener(this))
                        .withAdListener(
                                new AdFailureHideListener(this, 0))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        ImageView adContainer = findViewById(R.id.navigation_view);

        galleryButton = findViewById(R.id.gallery_button);
        cameraButton = findViewById(R.id.camera_button);

        Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_zoom_out);
        galleryButton.startAnimation(zoomIn);
        cameraButton.startAnimation(zoomIn);

        // The ad card starts hidden so that it takes up its space without showing anything.
        adCard = findViewById(R.id.banner_container);
        adCard.setVisibility(View.INVISIBLE);
        manufacturer = android.os.Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);

        // Gallery clicks go through openGallery, which checks storage permission first.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openGallery(ChooseOption.this);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23 (M); below that the camera is opened
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasCameraPermission =
                            EasyPermissions.hasPermissions(ChooseOption.this, Manifest.permission.CAMERA);
                    if (hasCameraPermission) {
                        openCamera();
                    } else {
                        String[] perms = {Manifest.permission.CAMERA};
                        // Denial is routed through onPermissionsDenied to
                        // requestPermissionsOrShowSettings.
                        EasyPermissions.requestPermissions(ChooseOption.this,
                                "Camera permission is required to take a photo",
                                REQUEST_CODE_ASK_PERMISSIONS,
                                perms);
                    }
                } else {
                    openCamera();
                }

            }
        });

        // The preview stays hidden until an image result arrives or a crop mode is tapped.
        previewLayout = findViewById(R.id.preview_layout);
        previewLayout.setVisibility(View.INVISIBLE);

        cropImageView = findViewById(R.id.croppedImageView);
        // Next crops, saves and hands the image on to SuitSelectActivity.
        findViewById(R.id.next).setOnClickListener(new ChooseOptionClickListener(this, 5));


        // Smile is the default mode; onStart and each loaded image set this same highlight again.
        findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
        findViewById(R.id.smile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
                findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
                previewLayout.setVisibility(View.VISIBLE);

                cropImageView.setAspectRatio(5,5);
                // Smile mode locks the crop window to 5:5, which is square.
                cropImageView.setFixedAspectRatio(true);
            }
        });
        findViewById(R.id.free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#00ffffff"));
                findViewById(R.id.free).setBackgroundColor(Color.parseColor("#dc054643"));
                previewLayout.setVisibility(View.VISIBLE);

                // Free mode unlocks the ratio; the last ratio set stays only as the starting
                // shape.
                cropImageView.setFixedAspectRatio(false);
            }
        });

        findViewById(R.id.flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipImageHorizontally();
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap turns the image by another 90 degrees.
                cropImageView.rotateImage(90);
            }
        });
    }

    /**
     * Frees the bitmap and native ad, then wipes the whole cache directory, including the cache
     * folder itself.
     */
    @Override
    public final void onDestroy() {
        if (bitmap != null) {
            // bitmap is set to null after recycle so that no later code uses the recycled pixels.
            bitmap.recycle();
            bitmap = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Any exception from the delete is swallowed so that super.onDestroy always runs; a false
        // result is ignored too.
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // EasyPermissions matches the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The shared request code cannot tell gallery from camera: the user taps again.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // perms holds only the denied permissions from this request.
        requestPermissionsOrShowSettings(perms);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Pairs with onSaveInstanceState under the key "picUri"; a missing entry gives null.
        photoUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output URI so that a result arriving after the activity is recreated
        // can still find the photo.
        outState.putParcelable("picUri", photoUri);
    }

    @Override
    public final void onStart() {
        // Runs each time the activity becomes visible, so the highlight returns to smile, while
        // the crop view keeps its current ratio setting.
        findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
        findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
        super.onStart();
    }

    /**
     * Maps the ID of the tapped view to the store listing of another app and opens it with
     * ACTION_VIEW.
     */
    public void openApps(View view)
    {

        Intent intent;
        if (view.getId() == R.id.btnNinjaEffect)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.wildanimalphotoframe"));
        }
        else if (view.getId() == R.id.btnGodFrame)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.villagephotoframes"));
        }
        else if (view.getId() == R.id.btnGodFatherEffect)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.quotesapp"));
        }
        else if (view.getId() == R.id.btnPoliceEffect)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.policephotoeditor"));
        }
        else if (view.getId() == R.id.btnDoubleExposure)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.naturephotoeditor"));
        }
        else if (view.getId() == R.id.btnAdvocateEffect)
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.sampleapps.hoardingphotoframe"));
        }
        else if (view.getId() == R.id.btnA_B_Name)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.hindiquotesapp"));
        }
        else if (view.getId() == R.id.btnCCTVEffect)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.echomirroreffect"));
        }
        else if (view.getId() == R.id.btnNameArt)
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampleapps.photolabeditor"));
        }
        else
        {
            // Views whose ID is not listed start nothing.
            return;
        }
        startActivity(intent);
    }
}

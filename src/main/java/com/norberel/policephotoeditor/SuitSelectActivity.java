/*
 * Loads the photo named by the intent's image_Uri extra into a preview that the user can scale,
 * rotate and move by touch, and lays a drawable over it that is picked from one of two scrolling
 * tile panels. A gender string from default shared preferences, where "menSuit" selects the men's
 * set, decides which panel, which tile rows and which drawable name prefix are used. onCreate
 * decodes the photo, sizes the tiles, builds four gesture detectors and wires the buttons. onTouch
 * passes each event through those detectors and then rebuilds the view matrix from the public
 * fields scaleFactor, rotationAngle, imageX and imageY. onDestroy recycles the bitmaps and deletes
 * the cache directory.
 */
package com.norberel.policephotoeditor;

import gestures.ScaleListener;

import app.editor.gesture.RotationDetector;
import app.editor.gesture.DragDetector;
import app.editor.gesture.ButtonClickListener;
import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.MoveListener;
import app.editor.gesture.RotationListener;
import app.editor.gesture.DragListener;
import app.editor.gesture.InterstitialAdLoader;
import app.editor.gesture.MoveDetector;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.AdLoadedReceiver;
import base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The activity is its own touch listener for the preview, and it passes itself to every detector
 * listener, click listener and ad helper it creates, so those objects can reach its public fields.
 */
public class SuitSelectActivity extends BaseActivity implements View.OnTouchListener {
    public Uri imageUri = null;
    public ImageView previewView, patternView;
    public ImageButton cancelButton, acceptButton, genderButton, sizeButton, panelButton,
            toggleButton, colorButton;
    public Button yesButton, noButton;
    /**
     * Final, so it is one shared instance. It is reset and rebuilt from scratch on every touch
     * event rather than added to.
     */
    public final Matrix transformMatrix = new Matrix();
    public int bitmapWidth, bitmapHeight;
    /**
     * Uniform scale applied to the photo. At 1 the photo is drawn at its own pixel size.
     */
    public float scaleFactor = 1.f;
    /**
     * Rotation in degrees, as Matrix.postRotate takes it, about the centre of the scaled photo.
     */
    public float rotationAngle = 0f;
    /**
     * Anchor for the translate step. It starts at the photo's centre in bitmap pixels, and the
     * photo's top-left is placed at imageX minus the scaled width over 2.5.
     */
    public float imageX = 0.0f;
    public float imageY = 0.0f;
    public int alpha = 255;
    public float offsetX, offsetY; // 이미지 가로, 세로 길이, 시작지점
    public Bitmap originalBitmap = null, currentBitmap = null, tempBitmap, patternBitmap;
    public ScrollView menSuitPanel, womenSuitPanel;
    public ScaleGestureDetector scaleDetector;
    public RotationDetector rotationDetector;
    public MoveDetector moveDetector;
    public DragDetector dragDetector;
    public ProgressDialog progressDialog;
    public String gender;
    public RelativeLayout backdropLayout;
    public int screenWidth, screenHeight;
    public LinearLayout menRow1, menRow2, menRow3, menRow4, menRow5, menRow6, menRow7, menRow8,
            menRow9;
    public LinearLayout womenRow1, womenRow2, womenRow3, womenRow4, womenRow5, womenRow6,
            womenRow7;
    /**
     * Number used in the drawable name. It starts at 1, so the first overlay is police_1 or
     * womenpolice_1, and it is updated from a tapped tile's tag.
     */
    public int selectedIndex = 1;
    public int patternIndex = 1;
    /**
     * Holds a reference to this same activity, for the resource lookups in onCreate.
     */
    public final SuitSelectActivity activity = SuitSelectActivity.this;
    /**
     * Tile width in pixels: a third of the screen width, one of three columns.
     */
    public int itemWidth;
    /**
     * Tile height, 1.3 times itemWidth. It is cast to int when it is applied to a tile.
     */
    public double itemHeight;


    /**
     * Deletes a file, or a directory depth first. The result is true only if every nested entry
     * and the directory itself were removed. It stops at the first child that fails, leaving the
     * rest, and it returns false for null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!SuitSelectActivity.deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
            // A directory can only be deleted once it is empty, so this runs after all children
            // are gone.
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_select);

        // Registered before any early return below. This keeps the unregister in onDestroy matched
        // even when the screen closes over a bad image.
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AdLoadedNotification"));

        // The flag is false when this app's own package is on top, and only
        // then is the ad block entered.
        Boolean otherAppOnTop = isOtherAppOnTop(getApplicationContext());
        // isOtherAppOnTop also returns false when the task query throws or comes back empty, so
        // those cases enter the ad block as well.
        if (!otherAppOnTop) {
            System.out.println("########### fourground share ----------- ");
            // Any exception in this block is swallowed, including one from setting the callback
            // while the static ad is still null, so screen setup always continues.
            try {
                InterstitialAd interstitialAd = InterstitialAdLoader.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    new InterstitialAdLoader(this);
                }
                // The callback is set after show has been called, on whatever ad the static field
                // holds at this point.
                InterstitialAdLoader.interstitialAd.setFullScreenContentCallback(new AdCallbackListener(this, 3));
            } catch (Exception e) {
            }

        }

        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Default is the empty string. Anything other than "menSuit", including a missing value,
        // takes the women's branch everywhere below.
        gender = prefs.getString("TempValue", "");
        previewView = findViewById(R.id.preview_view);
        patternView = findViewById(R.id.pattern_view);

        cancelButton = findViewById(R.id.cancelButton);
        acceptButton = findViewById(R.id.acceptButton);
        genderButton = findViewById(R.id.genderButton);
        sizeButton = findViewById(R.id.sizeButton);
        panelButton = findViewById(R.id.panelButton);
        toggleButton = findViewById(R.id.toggleButton);
        colorButton = findViewById(R.id.colorButton);

        menSuitPanel = findViewById(R.id.menSuitPanel);
        womenSuitPanel = findViewById(R.id.womenSuitPanel);
        yesButton = findViewById(R.id.yesButton);
        noButton = findViewById(R.id.noButton);
        backdropLayout = findViewById(R.id.relativeLayout1);


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        acceptButton.setColorFilter(Color.parseColor("#ffffff"));
        cancelButton.setColorFilter(Color.parseColor("#ffffff"));

        Intent intent = getIntent();
        String uriString = intent.getStringExtra("image_Uri");
        // The launching intent must carry image_Uri as a string extra holding a URI the content
        // resolver can open.
        Uri uri = Uri.parse(uriString);
        InputStream inputStream;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the URI cannot be opened, the stream stays null and decodeStream returns null,
            // so the screen closes.
            inputStream = null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // Closed as soon as decoding finishes, because the decoded bitmap no longer needs the
        // stream.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // decodeStream returns null both for an unopened stream and for data it cannot decode. The
        // early return keeps the code below from touching a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        originalBitmap = bitmap;

        // Both fields point at the same bitmap object. onDestroy recycles it through each
        // reference in turn.
        currentBitmap = originalBitmap;
        previewView.setImageBitmap(currentBitmap);

        int width = screenWidth;
        int height = screenWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        bitmapWidth = currentBitmap.getWidth();
        bitmapHeight = currentBitmap.getHeight();

        transformMatrix.reset();
        // Example: a 1000 by 800 photo gives an anchor of (500, 400).
        imageX = bitmapWidth / 2.0f;
        imageY = bitmapHeight / 2.0f;

        System.out.println("##### mFocusX : ++++ " + imageX + " mFocusY : ++++ " + imageY);

        ImageView imageView = findViewById(R.id.preview_view);
        imageView.setOnTouchListener(this);

        System.out.println("##### " + bitmapWidth + " mFocusY : ++++ " + bitmapHeight);

        // Half of the scaled size. With scaleFactor 1 and the 1000 by 800 photo this is (500,
        // 400).
        offsetX = bitmapWidth * scaleFactor / 2.0f;
        offsetY = bitmapHeight * scaleFactor / 2.0f;

        transformMatrix.reset();
        transformMatrix.postScale(scaleFactor, scaleFactor);
        // Dividing by 2.5 instead of 2 shifts the photo right and down of the anchor. For the 1000
        // by 800 photo at scale 1, the x offset is 500 - 400 = 100 and the y offset is 400 - 320 =
        // 80, so the top-left lands at (100, 80).
        transformMatrix.postTranslate(imageX - (bitmapWidth * scaleFactor) / 2.5f,
                imageY - (bitmapHeight * scaleFactor) / 2.5f);
        imageView.setImageMatrix(transformMatrix);

        System.out.println("MFocus x:" + imageX + "MFocus y:" + imageY + "New x" + (imageX
                - offsetX) + "New Y:" + (imageY - offsetY));
        // All four detectors must exist before the first touch arrives, because onTouch calls each
        // one without a null check.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener(this));
        rotationDetector = new RotationDetector(getApplicationContext(), new RotationListener(this));
        moveDetector = new MoveDetector(getApplicationContext(), new MoveListener(this));
        dragDetector = new DragDetector(getApplicationContext(), new DragListener(this));

        if (gender.equals("menSuit")) {
            genderButton.setImageResource(R.drawable.manicon);

            // The name is built from selectedIndex, giving police_1 at start. getIdentifier
            // returns 0 when no drawable has that name.
            int resourceId = activity.getResources().getIdentifier("police_" + selectedIndex,
                    "drawable",
                    activity.getPackageName());
            patternView.setImageResource(resourceId);

            menRow1 = findViewById(R.id.menRow1);
            menRow2 = findViewById(R.id.menRow2);
            menRow3 = findViewById(R.id.menRow3);
            menRow4 = findViewById(R.id.menRow4);
            menRow5 = findViewById(R.id.menRow5);
            menRow6 = findViewById(R.id.menRow6);
            menRow7 = findViewById(R.id.menRow7);
            menRow8 = findViewById(R.id.menRow8);
            menRow9 = findViewById(R.id.menRow9);


            // Example: a 1080-pixel-wide screen gives itemWidth 360 and itemHeight 468.0, which
            // becomes 468 when cast.
            itemWidth = getResources().getDisplayMetrics().widthPixels / 3; // Number of columns
            int displayHeight = getResources().getDisplayMetrics().heightPixels;
            // Kept in patternBitmap so that onDestroy recycles it. Its size is read only for the
            // ratio below.
            patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p2);
            int patternWidth = patternBitmap.getWidth();
            int patternHeight = patternBitmap.getHeight();

            // Integer division truncates. A 600 by 800 drawable gives 0 and a 1600 by 800 one
            // gives 2.
            int aspectRatio = patternWidth / patternHeight;

            itemHeight = itemWidth * 1.3;


            System.out.println("########## newSizeWidth " + itemHeight);

            // Every child of a row must be a RelativeLayout, or the cast throws. The layout params
            // are changed in place before the first layout pass, so the new sizes apply when the
            // panel is first measured. The same loop repeats for each row below.
            for (int i = 0; i < menRow1.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow1.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow2.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow2.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow3.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow3.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow4.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow4.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow5.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow5.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow6.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow6.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow7.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow7.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow8.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow8.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < menRow9.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) menRow9.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

        } else {
            genderButton.setImageResource(R.drawable.womanicon);

            // Same lookup as the men's branch, with the womenpolice_ prefix, so the first overlay
            // is womenpolice_1.
            int resourceId = activity.getResources().getIdentifier("womenpolice_" + selectedIndex,
                    "drawable",
                    activity.getPackageName());
            patternView.setImageResource(resourceId);

            womenRow1 = findViewById(R.id.womenRow1);
            womenRow2 = findViewById(R.id.womenRow2);
            womenRow3 = findViewById(R.id.womenRow3);
            womenRow4 = findViewById(R.id.womenRow4);
            womenRow5 = findViewById(R.id.womenRow5);
            womenRow6 = findViewById(R.id.womenRow6);
            womenRow7 = findViewById(R.id.womenRow7);

            itemWidth = getResources().getDisplayMetrics().widthPixels / 3; // Number of columns
            int displayHeight = getResources().getDisplayMetrics().heightPixels;
            // Kept for recycling in onDestroy, as in the men's branch.
            patternBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wp1);
            int patternWidth = patternBitmap.getWidth();
            int patternHeight = patternBitmap.getHeight();

            int aspectRatio = patternWidth / patternHeight;

            itemHeight = itemWidth * 1.3;


            System.out.println("########## newSizeWidth " + itemHeight);

            for (int i = 0; i < womenRow1.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow1.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow2.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow2.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow3.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow3.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow4.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow4.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow5.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow5.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow6.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow6.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }

            for (int i = 0; i < womenRow7.getChildCount(); i++) {
                RelativeLayout tile = (RelativeLayout) womenRow7.getChildAt(i);
                System.out.println("########### imgButton " + tile + " i " + i);
                tile.getLayoutParams().width = itemWidth;
                tile.getLayoutParams().height = (int) itemHeight;
            }
        }

        // Each button gets a ButtonClickListener with its own code, 0 to 5. Codes 6 and 7 are
        // given to the yes and no buttons in onBackPressed.
        cancelButton.setOnClickListener(new ButtonClickListener(this, 0));
        acceptButton.setOnClickListener(new ButtonClickListener(this, 1));
        panelButton.setOnClickListener(new ButtonClickListener(this, 2));
        toggleButton.setOnClickListener(new ButtonClickListener(this, 3));
        sizeButton.setOnClickListener(new ButtonClickListener(this, 4));
        colorButton.setOnClickListener(new ButtonClickListener(this, 5));

    }

    /**
     * Returns a new bitmap of the same size, mirrored left to right. The flip at x = 0 is moved
     * back into range by createBitmap, and the last argument turns on filtering. The source bitmap
     * is left as it was.
     */
    public static Bitmap flipHorizontal(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.f, 1.f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }
    @Override
    public final void onDestroy() {
        // Unregistered first, before the bitmaps it could touch through this activity are
        // recycled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
        // Each bitmap is checked for null, because an early finish in onCreate leaves some of them
        // unset.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (patternBitmap != null) {
            patternBitmap.recycle();
            patternBitmap = null;
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        try {
            // deleteRecursive removes the cache directory itself as well as its contents. Any
            // exception is ignored so that super.onDestroy still runs.
            File cacheDirectory = getCacheDir();
            SuitSelectActivity.deleteRecursive(cacheDirectory);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * A field initializer, so the receiver exists before onCreate registers it.
     */
    public final AdLoadedReceiver adReceiver = new AdLoadedReceiver(11, this);

    @Override
    public final void onBackPressed() {
        if (womenSuitPanel.getVisibility() == View.VISIBLE || menSuitPanel.getVisibility() == View.VISIBLE) {
            womenSuitPanel.setVisibility(View.INVISIBLE);
            menSuitPanel.setVisibility(View.INVISIBLE);
        } else {

            backdropLayout.setVisibility(View.VISIBLE);
            // New listeners are attached each time the backdrop is shown, and each replaces the
            // one before.
            yesButton.setOnClickListener(new ButtonClickListener(this, 6));
            noButton.setOnClickListener(new ButtonClickListener(this, 7));
        }
    }

    /**
     * suitUnflipped copies the value of previewUnflipped once, at construction. Changing
     * previewUnflipped later does not change suitUnflipped.
     */
    public Boolean previewUnflipped = true;
    public Boolean suitUnflipped = previewUnflipped;

    /**
     * getRunningTasks(1) returns at most one task. The result is true only when that top task's
     * activity belongs to another package, and false for an empty list or any exception.
     */
    public final boolean isOtherAppOnTop(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = null;
            tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName()))
                    return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public void OnClickBackground(View view) {
        // The tile's tag must be a String holding an integer, or parseInt throws. A tag of "3"
        // sets selectedIndex to 3.
        selectedIndex = Integer.parseInt((String) view.getTag());

        int bgResource;
        if (gender.equals("menSuit")) {
            // A tag of "3" looks up police_3. An unknown name gives 0.
            bgResource = getApplicationContext().getResources().getIdentifier("police_" + view.getTag(),
                    "drawable",
                    getApplicationContext().getPackageName());
        } else {
            bgResource = getApplicationContext().getResources().getIdentifier("womenpolice_" + view.getTag(),
                    "drawable",
                    getApplicationContext().getPackageName());
        }

        // The returned drawable is not used. The call throws Resources.NotFoundException for
        // identifier 0, before patternBitmap is replaced.
        getResources().getDrawable(bgResource);

        // A bitmap of its own, not the resources' cached one, since onDestroy recycles it. It
        // replaces whatever patternBitmap held before.
        patternBitmap = BitmapFactory.decodeResource(getResources(), bgResource);
        patternView.setImageBitmap(patternBitmap);

        // Both panels are hidden whichever gender is active, so the grid closes after a pick.
        menSuitPanel.setVisibility(View.INVISIBLE);
        womenSuitPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Clears the color button's background and sets its tint to a fully transparent color on
        // every touch event.
        colorButton.setBackgroundColor(0x00000000);
        colorButton.setColorFilter(Color.parseColor("#00ffffff"));
        // Only the preview has this listener, so the cast holds.
        final ImageView imageView = (ImageView) view;

        // All four detectors see every event, in this order. The matrix below is built from the
        // fields as they stand after all four have run.
        scaleDetector.onTouchEvent(motionEvent); // 줌 인식
        rotationDetector.onTouchEvent(motionEvent); // 회전 인식
        moveDetector.onTouchEvent(motionEvent); // 이동 인식
        dragDetector.onTouchEvent(motionEvent); // 드래그 인식

        // The order is scale, then rotate about the centre of the scaled photo, then translate by
        // the same 2.5 offset used in onCreate. At scale 1 with no rotation or movement, this
        // reproduces the onCreate placement.
        transformMatrix.reset();
        transformMatrix.postScale(scaleFactor, scaleFactor);
        transformMatrix.postRotate(rotationAngle, bitmapWidth * scaleFactor / 2.0f,
                bitmapHeight * scaleFactor / 2.0f);
        transformMatrix.postTranslate(imageX - (bitmapWidth * scaleFactor) / 2.5f,
                imageY - (bitmapHeight * scaleFactor) / 2.5f);
        imageView.setImageMatrix(transformMatrix);

        // Returning true consumes ACTION_DOWN, so the rest of the gesture keeps coming to this
        // listener.
        return true;
    }


    /**
     * Toggles the panel for the current gender between VISIBLE and INVISIBLE. A panel set to GONE
     * matches neither branch and stays as it is.
     */
    public void suitButton(View view) {
        if (gender.equals("menSuit")) {
            if (menSuitPanel.getVisibility() == (View.INVISIBLE)) {
                menSuitPanel.setVisibility(View.VISIBLE);
            } else if (menSuitPanel.getVisibility() == View.VISIBLE) {
                menSuitPanel.setVisibility(View.INVISIBLE);
            }

        } else {
            if (womenSuitPanel.getVisibility() == (View.INVISIBLE)) {
                womenSuitPanel.setVisibility(View.VISIBLE);
            } else if (womenSuitPanel.getVisibility() == View.VISIBLE) {
                womenSuitPanel.setVisibility(View.INVISIBLE);
            }

        }
    }

}

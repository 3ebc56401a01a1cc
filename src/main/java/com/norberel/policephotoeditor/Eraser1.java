/*
 * Hosts the erasing screen that lays an editable photo over a chosen suit picture. onCreate
 * registers for ad-load broadcasts and may show a full-screen ad. It then decodes the image at the
 * URI from the "zoom" extra and builds an EraserView over that bitmap, configuring its paints and
 * gesture detector. Next it loads the suit drawable picked by preference and position, mirroring
 * it when AppState.suitFlipped is set, and wires seven tool buttons and four seek bars to listener
 * objects told apart by an integer index. onStart puts the screen back into zoom mode each time it
 * becomes visible. onStop and onDestroy delete the cache directory, and onDestroy also recycles
 * bitmaps and clears the static undo and redo lists.
 */
package com.norberel.policephotoeditor;

import gestures.ScaleListener;

import text.Strings;

import app.editor.gesture.EraserView;
import app.editor.gesture.SaveUndoStateTask;
import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.EraserSeekBarListener;
import app.editor.gesture.EraserToolListener;
import app.editor.gesture.InterstitialAdLoader;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.AdLoadedReceiver;
import base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import state.AppState;

public class Eraser1 extends BaseActivity {
    /**
     * These three panels and the four mode flags below are static, so they belong to the class
     * rather than to one screen instance; onCreate and onStart reset the flags each time.
     */
    public static LinearLayout toolPanelLayout;
    public static RelativeLayout brushPanelLayout;
    public static RelativeLayout opacityPanelLayout;
    public static boolean isEraseEnabled = true;
    public static boolean isRestoreEnabled;
    public static boolean isAutoEnabled;
    public static boolean isZoomEnabled;
    public SeekBar strengthSeekBar;
    public EraserView drawingView;
    public ImageButton eraseButton, undoButton, zoomInButton, saveButton, resetButton, redoButton, zoomOutButton;
    public TextView eraseLabel, undoLabel, zoomInLabel, saveLabel, resetLabel, redoLabel, zoomOutLabel;
    public SeekBar brushSizeSeekBar;
    public SeekBar featherSeekBar;
    public SeekBar spacingSeekBar;
    public Uri imageUri = null;
    public ProgressDialog progressDialog;

    /**
     * Deletes depth-first and returns false at the first child that fails, leaving the rest in
     * place. A null path, or one that is neither a file nor a directory, also gives false. For a
     * directory holding file a and subdirectory b with file c, it deletes a, c, b and then the
     * directory, in the order dir.list() returns names.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is removed only after its children, because File.delete fails on a
            // non-empty directory.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns all seven tool buttons and their labels to the default icon and text colours;
     * onStart calls this first and then highlights only zoom-in.
     */
    public final void resetIconColors() {
        eraseButton.setColorFilter(getResources().getColor(R.color.text_color));
        eraseLabel.setTextColor(getResources().getColor(R.color.text_color2));

        undoButton.setColorFilter(getResources().getColor(R.color.text_color));
        undoLabel.setTextColor(getResources().getColor(R.color.text_color2));

        redoButton.setColorFilter(getResources().getColor(R.color.text_color));
        redoLabel.setTextColor(getResources().getColor(R.color.text_color2));

        zoomInButton.setColorFilter(getResources().getColor(R.color.text_color));
        zoomInLabel.setTextColor(getResources().getColor(R.color.text_color2));

        zoomOutButton.setColorFilter(getResources().getColor(R.color.text_color));
        zoomOutLabel.setTextColor(getResources().getColor(R.color.text_color2));

        resetButton.setColorFilter(getResources().getColor(R.color.text_color));
        resetLabel.setTextColor(getResources().getColor(R.color.text_color2));

        saveButton.setColorFilter(getResources().getColor(R.color.text_color));
        saveLabel.setTextColor(getResources().getColor(R.color.text_color2));

    }
    public String suitType;
    public RelativeLayout canvasContainer;
    public Bitmap sourceBitmap;
    public ImageView photoView;
    /**
     * Created during construction, so it posts to the thread that built the activity.
     */
    public final Handler handler = new Handler();
    public final Eraser1 activity = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_eraser1);


        // This receiver stays registered until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,
                new IntentFilter("AdLoadedNotification"));

        // The ad path runs only when this app's task is on top. Any exception from it is
        // swallowed, so a failed ad never stops the rest of the setup.
        if (!isAppInBackground(getApplicationContext())) {
            System.out.println("########### fourground share ----------- ");
            try {
                if (InterstitialAdLoader.interstitialAd != null) {
                    InterstitialAdLoader.interstitialAd.show(Eraser1.this);
                } else {
                    // When no interstitial is ready, a new loader is constructed instead of
                    // showing one.
                    new InterstitialAdLoader(activity);
                }
                InterstitialAdLoader.interstitialAd.setFullScreenContentCallback(new AdCallbackListener(activity, 1));
            } catch (Exception e) {
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Eraser1.this);
        // A missing key yields a non-null default, so the equals call further down cannot throw.
        suitType = preferences.getString("TempValue", "");


        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.MainLayout);
        canvasContainer = (RelativeLayout) this.findViewById(R.id.saveLayout);
        RelativeLayout paintAreaLayout = (RelativeLayout) this.findViewById(R.id.paintAreaLayout);
        photoView = (ImageView) this.findViewById(R.id.photoItem);
        eraseButton = (ImageButton) this.findViewById(R.id.erase_btn);
        undoButton = (ImageButton) this.findViewById(R.id.undo_btn);
        redoButton = (ImageButton) this.findViewById(R.id.redo_btn);
        zoomInButton = (ImageButton) this.findViewById(R.id.zoomIn_btn);
        saveButton = (ImageButton) this.findViewById(R.id.save_btn);
        resetButton = (ImageButton) this.findViewById(R.id.reset_btn);
        zoomOutButton = (ImageButton) this.findViewById(R.id.zoomOut_btn);
        eraseLabel = (TextView) this.findViewById(R.id.erase_text);
        undoLabel = (TextView) this.findViewById(R.id.undo_text);
        zoomInLabel = (TextView) this.findViewById(R.id.zoomIn_text);
        redoLabel = (TextView) this.findViewById(R.id.redo_text);
        saveLabel = (TextView) this.findViewById(R.id.save_text);
        resetLabel = (TextView) this.findViewById(R.id.reset_text);
        zoomOutLabel = (TextView) this.findViewById(R.id.zoomOut_text);
        toolPanelLayout = (LinearLayout) this.findViewById(R.id.toolsLayout);
        brushPanelLayout = (RelativeLayout) this.findViewById(R.id.brushSizePanel);
        opacityPanelLayout = (RelativeLayout) this.findViewById(R.id.strengthPanel);
        this.brushSizeSeekBar = (SeekBar) this.findViewById(R.id.sb_brush_size);
        this.strengthSeekBar = (SeekBar) this.findViewById(R.id.sb_strength);
        this.featherSeekBar = (SeekBar) this.findViewById(R.id.sb_feather);
        this.spacingSeekBar = (SeekBar) this.findViewById(R.id.sb_spacing);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        float density = this.getResources().getDisplayMetrics().density;

        String path = getIntent().getStringExtra("zoom");
        int suitPos = getIntent().getIntExtra("suit_pos", 0);
        imageUri = Uri.parse(path);

        InputStream imageStream;
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageStream = null;
        }
        // Without decodable image data at the URI the screen closes.
        sourceBitmap = BitmapFactory.decodeStream(imageStream);
        // The stream is closed only after decoding has read it, and a failed close is just logged.
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the rest of onCreate from touching a null bitmap.
            return;
        }

        // Set up the eraser view over the decoded photo
        EraserView eraserView = new EraserView(this);
        eraserView.mPaint = new Paint();
        eraserView.currPath = new Path();
        eraserView.underlayPaint = new Paint();
        eraserView.finalMaskLayerPaint = new Paint();
        // The starting values line up with the seek bars below: progressValue 30 matches brush
        // size 30, thresholdValue 20 matches the feather bar's 20, and blurValue 15 matches the
        // spacing bar's 15.
        eraserView.progressValue = 30;
        eraserView.finalBrushSize = 30;
        eraserView.cursorOffsetSize = 100;
        eraserView.cursorOffset = 100;
        eraserView.brushX = 100;
        eraserView.brushY = 100;
        eraserView.blurValue = 15;
        eraserView.thresholdValue = 20;
        eraserView.zoomFactor = 1.0F;
        Paint cursorPaint = new Paint();
        eraserView.cursorPaint = cursorPaint;
        eraserView.setFocusable(true);
        eraserView.setFocusableInTouchMode(true);
        eraserView.setOnTouchListener(eraserView);
        // Both fields hold the same decoded bitmap object, not two separate bitmaps.
        eraserView.backupBitmap = sourceBitmap;
        eraserView.originalBitmap = sourceBitmap;
        eraserView.finalTempCanvas = new Canvas();
        eraserView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // These resets run only after the bitmaps, paints and canvas above are assigned, so they
        // act on the configured view.
        eraserView.resetWorkBitmap();
        eraserView.resetStrokePaint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setXfermode(null);
        cursorPaint.setAntiAlias(true);
        // Pinch gestures go to a ScaleListener bound to this same view.
        eraserView.scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener(eraserView));
        // Started once, after the view's bitmaps are in place, with an empty argument array.
        new SaveUndoStateTask(eraserView).execute(new Void[0]);
        Paint brushPaint = new Paint();
        eraserView.brushPaint = brushPaint;
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.RED);
        brushPaint.setStrokeWidth(5.0F);
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint crosshairPaint = new Paint();
        eraserView.crosshairPaint = crosshairPaint;
        crosshairPaint.setColor(Color.BLUE);
        crosshairPaint.setAntiAlias(true);
        crosshairPaint.setStrokeWidth(5.0F);
        crosshairPaint.setStyle(Paint.Style.STROKE);
        crosshairPaint.setStrokeJoin(Paint.Join.ROUND);
        crosshairPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint circlePaint = new Paint();
        eraserView.circlePaint = circlePaint;
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(2.0F);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        eraserView.invalidate();

        this.drawingView = eraserView;
        // Index 0 makes the eraser view the first child, so the container draws it beneath its
        // other children.
        this.canvasContainer.addView(this.drawingView, 0);

        System.out.println("zzzzzzzzzz Eraser1 image" + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());

        if (suitType.equals("menSuit")) {
            // getIdentifier returns 0 when no drawable has the built name, and the men's or
            // women's prefix is chosen by the stored preference.
            suitPic = getResources().getIdentifier(Strings.joinNumber("police_", suitPos, ""), "drawable", activity.getPackageName());
        } else {
            suitPic = getResources().getIdentifier(Strings.joinNumber("womenpolice_", suitPos, ""), "drawable", activity.getPackageName());
        }
        photoView.setImageResource(suitPic);
        if (AppState.suitFlipped) {
            flippedBitmap = BitmapFactory.decodeResource(getResources(), suitPic);
            Matrix matrix = new Matrix();
            // Scaling x by -1 mirrors the suit left to right, and createBitmap applies that matrix
            // to make a new, filtered bitmap.
            matrix.preScale(-1, 1);
            flippedBitmap = Bitmap.createBitmap(flippedBitmap, 0, 0, flippedBitmap.getWidth(), flippedBitmap.getHeight(), matrix, true);
            photoView.setImageBitmap(flippedBitmap);
        } else {
            photoView.setImageResource(suitPic);
        }

        this.drawingView.updateCursorColors(false, false);

        // The screen starts in zoom mode with erase, restore and auto all off, the same state
        // onStart restores.
        isEraseEnabled = false;
        isRestoreEnabled = false;
        isAutoEnabled = false;
        isZoomEnabled = true;

        // One listener class serves every button, and the index 0–6 given to each instance tells
        // it which action to run.
        saveButton.setOnClickListener(new EraserToolListener(this, 0));
        resetButton.setOnClickListener(new EraserToolListener(this, 1));
        zoomOutButton.setOnClickListener(new EraserToolListener(this, 2));
        eraseButton.setOnClickListener(new EraserToolListener(this, 3));
        undoButton.setOnClickListener(new EraserToolListener(this, 4));
        redoButton.setOnClickListener(new EraserToolListener(this, 5));
        zoomInButton.setOnClickListener(new EraserToolListener(this, 6));

        brushPanelLayout.setVisibility(View.INVISIBLE);
        toolPanelLayout.setVisibility(View.INVISIBLE);
        opacityPanelLayout.setVisibility(View.INVISIBLE);

        /*Eraserr Tool Init*/
        this.brushSizeSeekBar.setMax(100);
        // Brush size runs 0–100 from 30; strength runs 0–200 from its midpoint 100; feather runs
        // 0–50 from 20; spacing runs 0–40 from 15.
        this.brushSizeSeekBar.setProgress(30);
        this.brushSizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.brushSizeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        // Seek-bar listener indices are 2 for brush size, 3 for strength, 0 for feather and 1 for
        // spacing.
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this, 2));

        this.strengthSeekBar.setMax(200);
        this.strengthSeekBar.setProgress(100);
        this.strengthSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.strengthSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.strengthSeekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this, 3));

        this.featherSeekBar.setMax(50);
        this.featherSeekBar.setProgress(20);
        this.featherSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.featherSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.featherSeekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this, 0));

        this.spacingSeekBar.setMax(40);
        this.spacingSeekBar.setProgress(15);
        this.spacingSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.spacingSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        this.spacingSeekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this, 1));

    }

    /**
     * Built with code 8 and this activity, and registered for "AdLoadedNotification" broadcasts in
     * onCreate.
     */
    public final AdLoadedReceiver adLoadedReceiver = new AdLoadedReceiver(8, this);

    public int suitPic;
    /**
     * Each of these bitmaps is recycled and nulled in onDestroy if it is set.
     */
    public Bitmap flippedBitmap, previewBitmap, resultBitmap, backupBitmap;

    /**
     * Reports background only when the top task's top activity belongs to another package. An
     * empty task list or any exception leaves the result false, so that case counts as foreground.
     */
    public final boolean isAppInBackground(Context context) {
        boolean isInBackground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {

                ComponentName topActivity = taskInfo.get(0).topActivity;

                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    isInBackground = true;
                }
            }
        } catch (Exception e) {
        }
        return isInBackground;
    }

    @Override
    public final void onDestroy() {
        // Cleanup order: unregister the receiver, recycle every bitmap that is set, empty the
        // paint area, clear history, then delete the cache.
        Runtime.getRuntime().gc();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }if (flippedBitmap != null) {
            flippedBitmap.recycle();
            flippedBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (backupBitmap != null) {
            backupBitmap.recycle();
            backupBitmap = null;
        }
        canvasContainer = (RelativeLayout) this.findViewById(R.id.paintAreaLayout);
        canvasContainer.removeAllViews();
        // These lists are static and outlive this instance, so they are cleared to keep the next
        // editor from inheriting old strokes.
        EraserView.undoPaths.clear();
        EraserView.redoPaths.clear();

        try {
            // The boolean result is ignored and exceptions are swallowed, so leftover cache files
            // never block destruction.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        try {
            // The cache directory is wiped every time the screen stops, so nothing written there
            // survives leaving the screen.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onStop();
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen at once, with no confirmation.
        this.finish();
    }

    @Override
    public final void onStart() {

        this.resetIconColors();
        // After the reset, only zoom-in is highlighted with text_color3, matching zoom being the
        // active mode below.
        this.zoomInButton.setColorFilter(this.getResources().getColor(R.color.text_color3));
        this.zoomInLabel.setTextColor(this.getResources().getColor(R.color.text_color3));
        this.isAutoEnabled = false;
        this.isEraseEnabled = false;
        this.isRestoreEnabled = false;
        this.isZoomEnabled = true;
        // Passing false twice matches the erase and restore flags just turned off.
        this.drawingView.updateCursorColors(false, false);
        this.brushPanelLayout.setVisibility(View.INVISIBLE);
        this.toolPanelLayout.setVisibility(View.INVISIBLE);
        opacityPanelLayout.setVisibility(View.INVISIBLE);

        super.onStart();
    }



}

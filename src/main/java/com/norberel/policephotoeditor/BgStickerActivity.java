/*
 * Lets the user place a photo on screen, move, scale and rotate it by touch, choose sticker sets,
 * apply color effects, and see banner and full-screen ads around it. onCreate opens the image
 * named by the "erase_Uri" extra, fits it to the screen, copies it into scratchBitmap and makes
 * this activity the touch handler of mainImage. Each touch goes through four gesture detectors,
 * and then imageMatrix is rebuilt from the shared public fields scaleFactor, rotationAngle,
 * mFocusX and mFocusY. setSticker fills the sticker grid for one category, and setEffect runs a
 * filter chain on scratchBitmap and shows the result. Touches and effects rely on the bitmaps,
 * sizes and detectors that onCreate sets up, and onDestroy unregisters the ad receiver and
 * recycles the bitmaps.
 */
package com.norberel.policephotoeditor;

import gestures.ScaleListener;

import utils.FilterUtils;

import app.editor.gesture.ToolbarClickListener;
import app.editor.gesture.RotationDetector;
import app.editor.gesture.DragDetector;
import app.editor.gesture.StickerView;
import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.AdStatusListener;
import app.editor.gesture.StickerRecyclerAdapter;
import app.editor.gesture.StickerGridAdapter;
import app.editor.gesture.MoveListener;
import app.editor.gesture.RotationListener;
import app.editor.gesture.DragListener;
import app.editor.gesture.InterstitialAdLoader;
import app.editor.gesture.GridSpacingItemDecoration;
import app.editor.gesture.MoveDetector;

import curves.CurvePoint;

import filters.ImageFilter;

import subfilters.BlurFilter;
import subfilters.ColorFilter;
import subfilters.CurveFilter;
import subfilters.ExposureFilter;
import subfilters.HueFilter;
import subfilters.SaturationFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.editor.gesture.PostedTask;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import base.AdLoadedReceiver;
import base.BaseActivity;
import base.GridItemClickListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onCreate registers this activity as the OnTouchListener of mainImage, so onTouch below receives
 * every touch on the photo.
 */
public class BgStickerActivity extends BaseActivity implements View.OnTouchListener {
    public static final int NONE;
    public Button beardButton;
    public Button brocButton;
    public Button capsButton;
    public Button effectsButton;
    public ImageButton firstToolButton;
    public HorizontalScrollView effectScroll;
    public RelativeLayout effectPanel;
    public RelativeLayout stickerPanel;
    public Button glassButton;
    public Button gunButton;
    public Button hairButton;
    public Button mustacheButton;
    /**
     * Holds the result of the last effect, or originalBitmap after the "none" effect; it is
     * recycled in onDestroy.
     */
    public Bitmap previewBitmap;
    public Bitmap backupBitmap;
    public ImageView previewImage;
    /**
     * The effect button that currently shows the check box; setEffect clears its background before
     * it moves the mark to the tapped button.
     */
    public ImageButton selectedEffectButton;
    public ImageView mainImage;
    public RelativeLayout mainMenuLayout;
    public StickerView stickerView;
    /**
     * ARGB_8888 copy of the displayed photo, drawn by prepareScratchBitmap; it is the input of
     * every filter chain in setEffect.
     */
    public Bitmap scratchBitmap;
    public ArrayList stickerList;
    public GridView stickerGrid;
    public RecyclerView thumbnailList;
    public StickerRecyclerAdapter stickerLoader;
    public Button stickersButton;
    public RelativeLayout topLayout;
    public ImageButton secondToolButton;
    public ImageButton thirdToolButton;
    public ImageButton fourthToolButton;
    public ImageButton fifthToolButton;
    public Bitmap originalBitmap;
    public ProgressDialog progressDialog;
    public Uri imageUri;
    /**
     * Read in onCreate from the default shared preferences under the key "TempValue".
     */
    public String tempValue;
    /**
     * The four detectors are created in onCreate, each with the application context and a listener
     * that holds this activity, and onTouch feeds each event to all four of them.
     */
    public ScaleGestureDetector scaleDetector;
    public RotationDetector rotationDetector;
    public MoveDetector moveDetector;
    public DragDetector dragDetector;
    public AdView topAd;
    public AdView bottomAd;
    public AdRequest adRequest;
    /**
     * These three finals are copied into the GridSpacingItemDecoration of thumbnailList in
     * onCreate.
     */
    public final int itemSpacing;
    public final int edgeSpacing;
    public final boolean includeEdge;

    /**
     * Sets the three spacing constants before onCreate reads them, and creates the
     * AdLoadedReceiver with the code 7 and this activity; onCreate registers it and onDestroy
     * unregisters it.
     */
    public BgStickerActivity() {
        this.imageUri = null;
        this.itemSpacing = 3;
        this.edgeSpacing = 5;
        this.includeEdge = true;
        this.previewBitmap = null;
        this.backupBitmap = null;
        this.originalBitmap = null;
        this.adLoadedReceiver = new AdLoadedReceiver(7, this);
    }

    static {
        // The static initializer runs once, when the class is first initialized, so the native
        // library is loaded before any instance is built.
        NONE = 0;
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * A final field declared after the constructor is still assigned by it, because Java runs
     * instance initializers before the constructor body.
     */
    public final AdLoadedReceiver adLoadedReceiver;

    /**
     * Shows originalBitmap in mainImage and then paints that drawable into a new bitmap of the
     * same intrinsic size, so scratchBitmap becomes a separate copy for filters to read. It needs
     * originalBitmap to be non-null, which onCreate checks before its first call. Because it also
     * resets mainImage to the original, the "none" effect relies on it to put the unfiltered image
     * back on screen.
     */
    public final void prepareScratchBitmap() {
        mainImage.setImageBitmap(originalBitmap);
        Drawable content = mainImage.getDrawable();
        // The width and height come from the drawable's intrinsic size rather than from the view,
        // so the copy keeps the photo's own size and not the view's size.
        this.scratchBitmap = Bitmap.createBitmap(content.getIntrinsicWidth(), content.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (this.scratchBitmap != null) {
            System.out.println("########### Bitmap not null");
        } else {
            System.out.println("########### Bitmap  null");
        }
        // Before the first layout (onCreate) the drawable has no bounds yet, so they are set here.
        content.setBounds(0, 0, content.getIntrinsicWidth(), content.getIntrinsicHeight());
        // The Canvas draws straight into scratchBitmap, and after this line the copy holds the
        // same pixels as the drawable.
        content.draw(new Canvas(this.scratchBitmap));
    }

    /**
     * Each call builds a new StickerGridAdapter for stickerCount items from the given folder and
     * replaces the grid's adapter. It also sets a new click listener with the code 1 and clickTag,
     * so the last category chosen decides what a tap on the grid reports.
     */
    public final void loadStickerGrid(int stickerCount, String clickTag, String folder) {
        StickerGridAdapter adapter = new StickerGridAdapter(this, this, stickerCount, folder);
        this.stickerGrid.setAdapter(adapter);
        stickerGrid.setOnItemClickListener(new GridItemClickListener(this,1,clickTag));
    }

    /**
     * Applies the hint_color resource as a color filter to all five tool buttons.
     */
    public final void tintToolButtons() {
        firstToolButton.setColorFilter(getResources().getColor(R.color.hint_color));
        secondToolButton.setColorFilter(getResources().getColor(R.color.hint_color));
        thirdToolButton.setColorFilter(getResources().getColor(R.color.hint_color));
        fourthToolButton.setColorFilter(getResources().getColor(R.color.hint_color));
        fifthToolButton.setColorFilter(getResources().getColor(R.color.hint_color));
    }

    /**
     * Returns true only when the list of running tasks is not empty and its first task's top
     * activity belongs to a package other than this app's. An empty list gives false, and so does
     * any exception, including one from a null top activity or a failed service lookup.
     */
    public final boolean isOtherAppForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for at most one task, the most recent, so only that one is
            // compared.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName componentInfo = tasks.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Clears the background of all seven sticker category buttons; "#00ffffff" has alpha 00, so it
     * is fully transparent and the buttons show no highlight.
     */
    public final void resetStickerButtons() {
        hairButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        capsButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        brocButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        gunButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        glassButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        beardButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        mustacheButton.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Both ad views are hidden before they load, so the layout shows no empty ad space;
     * AdStatusListener gets the code 0 for the top view and 1 for the bottom one. The same
     * AdRequest is used for both loads.
     */
    private void initAdvertisement() {

        // The ads SDK is initialized before any loadAd call below.
        MobileAds.initialize(this);


        topAd = findViewById(R.id.top_imageView);
        topAd.setVisibility(View.GONE);

        bottomAd = findViewById(R.id.adv);
        bottomAd.setVisibility(View.GONE);

        adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(this);

        topAd.loadAd(adRequest);
        bottomAd.loadAd(adRequest);

        topAd.setAdListener(new AdStatusListener(this,0));
        bottomAd.setAdListener(new AdStatusListener(this,1));
        // PostedTask with the code 13 holds this activity and runs on the UI thread after the ad
        // setup above.
        this.runOnUiThread(new PostedTask(13, this));
    }

    /**
     * The order of steps matters: the ad receiver is registered first, the views are looked up
     * before they are used, and the photo is decoded and checked before any matrix or size math.
     * If decoding fails, the method returns early after finish(), so the detectors and the toolbar
     * listeners are never set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_sticker);

        // Registered at the very start, so even the early return after a failed decode leaves a
        // receiver that onDestroy can unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification"));
        // The interstitial is shown only when isOtherAppForeground returns false, which includes
        // the case where the check itself fails.
        if (!isOtherAppForeground(getApplicationContext())) {
            // do something  when application is in foreground
            System.out.println("########### fourground share ----------- ");
            try {
                if (InterstitialAdLoader.interstitialAd != null) {
                    InterstitialAdLoader.interstitialAd.show(BgStickerActivity.this);
                } else {
                    new InterstitialAdLoader(BgStickerActivity.this);
                }
                // If interstitialAd is still null at this point, this call throws, and the empty
                // catch below lets onCreate carry on.
                InterstitialAdLoader.interstitialAd.setFullScreenContentCallback(new AdCallbackListener(this,0));
            } catch (Exception ex) {

            }

        }


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.tempValue = sharedPrefs.getString("TempValue", "");
        this.topLayout = (RelativeLayout) findViewById(R.id.bottomframe);
        this.mainImage = (ImageView) findViewById(R.id.preview_image);
        this.previewImage = (ImageView) findViewById(R.id.preview_image1);
        this.firstToolButton = (ImageButton) findViewById(R.id.effects);
        this.secondToolButton = (ImageButton) findViewById(R.id.sticker);
        this.thirdToolButton = (ImageButton) findViewById(R.id.paint);
        this.fourthToolButton = (ImageButton) findViewById(R.id.overlay);
        this.fifthToolButton = (ImageButton) findViewById(R.id.aroundframe);
        this.thumbnailList = (RecyclerView) findViewById(R.id.thumbnails);
        // Thumbnails are laid out in 3 columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        this.thumbnailList.setLayoutManager(manager);
        // spanCount receives itemSpacing (3), which matches the 3 columns above, and spacing
        // receives edgeSpacing (5); includeEdge is true.
        final GridSpacingItemDecoration dividerItemDecoration = new GridSpacingItemDecoration();
        dividerItemDecoration.spanCount = itemSpacing;
        dividerItemDecoration.spacing = edgeSpacing;
        dividerItemDecoration.includeEdge = includeEdge;
        this.thumbnailList.addItemDecoration(dividerItemDecoration);
        this.stickerGrid = (GridView) findViewById(R.id.stickerGrid);
        this.effectPanel = (RelativeLayout) findViewById(R.id.effectView);
        this.stickerPanel = (RelativeLayout) findViewById(R.id.stickerView);
        // Both tool panels and the effect strip start hidden; onBackPressed hides the panels again
        // when either one is showing.
        this.effectPanel.setVisibility(View.INVISIBLE);
        stickerPanel.setVisibility(View.INVISIBLE);
        this.effectScroll = (HorizontalScrollView) findViewById(R.id.effectscroll);
        effectScroll.setVisibility(View.INVISIBLE);
        // The "none" effect button starts checked, which matches the unfiltered image shown at
        // start and gives setEffect a previous selection to clear.
        this.selectedEffectButton = (ImageButton) findViewById(R.id.none);
        this.selectedEffectButton.setBackgroundResource(R.drawable.ic_check_box_white_24dp);
        this.effectsButton = (Button) findViewById(R.id.selffect);
        this.stickersButton = (Button) findViewById(R.id.stickers);
        this.mainMenuLayout = (RelativeLayout) findViewById(R.id.fullToolbar);
        stickerList = new ArrayList();
        hairButton = findViewById(R.id.hair);
        capsButton  = findViewById(R.id.caps);
        glassButton  = findViewById(R.id.glass);
        brocButton  = findViewById(R.id.broc);
        gunButton  = findViewById(R.id.bullet);
        beardButton  = findViewById(R.id.beard);
        mustacheButton  = findViewById(R.id.mustache);
        // The screen size in pixels is kept in fields and passed to resizeImage as the box the
        // photo must fit.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The intent must carry a string extra named "erase_Uri" that points to an image the
        // content resolver can open.
        Uri parsedUri = Uri.parse(getIntent().getStringExtra("erase_Uri"));
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(parsedUri);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the stream could not be opened, it is null here. Decoding then yields null, and the
        // screen closes.
        this.originalBitmap = BitmapFactory.decodeStream(in);
        // The stream is closed only when it was opened; decodeStream has already read it
        // completely.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A photo that cannot be decoded closes the screen before anything below reads
        // originalBitmap.
        if (this.originalBitmap == null) {
            Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // resizeImage keeps the aspect ratio. For example, a 1000x2000 photo on a 1080x1920 screen
        // is scaled to 960x1920.
        this.originalBitmap = resizeImage(originalBitmap,screenWidth, screenHeight);

        mainImage.setImageBitmap(originalBitmap);
        // The scratch copy is made from the resized bitmap, so every filter works on the size that
        // is shown on screen.
        prepareScratchBitmap();

        RelativeLayout.LayoutParams layoutParams = new   RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The bitmap size is cached in fields because onTouch uses it for the pivot and the offset
        // of the matrix on every event.
        bitmapWidth = originalBitmap.getWidth();

        bitmapHeight = originalBitmap.getHeight();

        // The focus starts at the photo's size divided by 2.5. For a 960x1920 bitmap, mFocusX is
        // 384 and mFocusY is 768.
        mFocusX = (float) bitmapWidth / 2.5f;
        mFocusY = (float) bitmapHeight / 2.5f;
        System.out.println("##### mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        // Starts from the identity matrix so that nothing from an earlier instance state carries
        // over.
        imageMatrix.reset();

        final ImageView stickerImage = mainImage;
        // From here on, every touch on mainImage goes to onTouch, which rewrites the image matrix.
        stickerImage.setOnTouchListener(BgStickerActivity.this);

        System.out.println("##### " + bitmapWidth + " mFocusY : ++++ " + bitmapHeight);

        // halfScaledWidth and halfScaledHeight are only used in the log line below.
        halfScaledWidth = (bitmapWidth * scaleFactor) / 2;
        halfScaledHeight = (bitmapHeight * scaleFactor) / 2;

        // With scaleFactor 1 and the focus at size/2.5, the offset comes out as 0. For a 960 wide
        // bitmap, 384 - 960/2.5 = 0, so the first matrix leaves the photo at the top-left corner.
        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor, scaleFactor);

        imageMatrix.postTranslate(mFocusX - (bitmapWidth * scaleFactor) / 2.5f, mFocusY - (bitmapHeight * scaleFactor) / 2.5f);
        stickerImage.setImageMatrix(imageMatrix);

        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "New x"
                + (mFocusX - halfScaledWidth) + "New Y:" + (mFocusY - halfScaledHeight));

        // The detectors are created only after bitmapWidth, bitmapHeight and the focus fields are
        // set, because onTouch combines their effect with those values.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(),
                new ScaleListener(this));

        rotationDetector = new RotationDetector(getApplicationContext(), new RotationListener(this));
        moveDetector = new MoveDetector(getApplicationContext(), new MoveListener(this));
        dragDetector = new DragDetector(getApplicationContext(), new DragListener(this));

        // Called after the content view is set, because it looks up both ad views by id.
        initAdvertisement();

        // The five tool buttons share one listener class and are told apart by the codes 2 to 6;
        // codes 0 and 1 are used for the two menu buttons in onBackPressed.
        this.firstToolButton.setOnClickListener(new ToolbarClickListener(this, 2));
        this.secondToolButton.setOnClickListener(new ToolbarClickListener(this,3));
        this.thirdToolButton.setOnClickListener(new ToolbarClickListener(this, 4));
        this.fourthToolButton.setOnClickListener(new ToolbarClickListener(this, 5));
        this.fifthToolButton.setOnClickListener(new ToolbarClickListener(this, 6));
    }


    /**
     * If either the effect panel or the sticker panel is showing, the first press hides both and
     * stops there. Otherwise it shows the main menu and attaches the menu button listeners.
     * Neither branch calls super.onBackPressed(), so this method never closes the screen.
     */
    @Override
    public final void onBackPressed() {
        if (this.effectPanel.getVisibility() == View.VISIBLE || stickerPanel.getVisibility() == View.VISIBLE) {
            this.effectPanel.setVisibility(View.INVISIBLE);
            this.stickerPanel.setVisibility(View.INVISIBLE);
            return;
        }
        this.mainMenuLayout.setVisibility(View.VISIBLE);
        // Within this class, effectsButton and stickersButton get their click listeners only here,
        // with the codes 0 and 1.
        this.effectsButton.setOnClickListener(new ToolbarClickListener(this,0));
        this.stickersButton.setOnClickListener(new ToolbarClickListener(this,1));
    }

    /**
     * Undoes what onCreate set up: it unregisters the receiver registered there and recycles each
     * bitmap field that is not null, then clears the field so no later read sees a recycled
     * bitmap.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        // previewBitmap can be the same object as originalBitmap (after "none") or as
        // scratchBitmap, so more than one of these fields may point to the same bitmap.
        if (this.previewBitmap != null) {
            this.previewBitmap.recycle();
            this.previewBitmap = null;
        }
        if (this.backupBitmap != null) {
            this.backupBitmap.recycle();
            this.backupBitmap = null;
        }
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        if (this.scratchBitmap != null) {
            this.scratchBitmap.recycle();
            this.scratchBitmap = null;
        }
        // Finalization and a garbage collection are requested after the bitmaps are released and
        // before the superclass tears down the activity.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * These fields are public and are read by onTouch on every event. scaleFactor starts at 1 and
     * rotationAngle at 0 degrees.
     */
    public float scaleFactor = 1.f;
    public final Matrix imageMatrix = new Matrix();
    public float rotationAngle = 0.0f;
    public int alphaValue = 255;
    public int bitmapWidth, bitmapHeight, screenWidth, screenHeight;
    /**
     * halfScaledWidth and halfScaledHeight are set once in onCreate; mFocusX and mFocusY set where
     * the scaled photo is placed.
     */
    public float halfScaledWidth, halfScaledHeight, mFocusX = 0.0f, mFocusY = 0.0f;

    /**
     * Every event goes to all four detectors in a fixed order: scale, rotation, move, drag. After
     * that the matrix is rebuilt from scratch using the current shared fields, so the result
     * depends only on their values and not on the previous matrix.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Each touch on the photo clears the fifth tool button's background and sets its color
        // filter to transparent.
        fifthToolButton.setBackgroundColor(0);
        fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));
        ImageView stickerImage = (ImageView) view;

        scaleDetector.onTouchEvent(motionEvent);
        rotationDetector.onTouchEvent(motionEvent);
        moveDetector.onTouchEvent(motionEvent);
        dragDetector.onTouchEvent(motionEvent);

        // stickerView may not exist yet, so it is checked for null before it is taken out of edit
        // mode.
        if(stickerView != null) {
            stickerView.setInEdit(false);
        }

        // The order is scale, then rotate, then translate. Rotating after scaling means the pivot
        // must be given in scaled units, and that is why it uses bitmapWidth * scaleFactor.
        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor, scaleFactor);
        // Example: a 960x1920 bitmap at scaleFactor 1.5 rotates about (720, 1440), the centre of
        // the scaled photo.
        imageMatrix.postRotate(rotationAngle, (bitmapWidth * scaleFactor) / 2, (bitmapHeight * scaleFactor) / 2);

        // With the same numbers and a focus of (384, 768), the offset is 384 - 1440/2.5 = -192 and
        // 768 - 2880/2.5 = -384.
        imageMatrix.postTranslate(mFocusX - (bitmapWidth * scaleFactor) / 2.5f, mFocusY - (bitmapHeight * scaleFactor) / 2.5f);
        stickerImage.setImageMatrix(imageMatrix);
        // Returning true consumes the touch, so this view keeps getting the move and up events of
        // the same gesture.
        return true;

    }

    /**
     * Maps each of the seven category button ids to an item count, a click tag and a folder name.
     * Any other id does nothing.
     */
    public void setSticker(View view) {
        if (view.getId() == R.id.hair) {
            // The hair category has 50 items, and "hair_" is used both as the click tag and as the
            // folder.
            loadStickerGrid(50, "hair_", "hair_");
            // The reset comes before the highlight, so only the tapped button ends up highlighted.
            resetStickerButtons();
            hairButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.caps) {
            loadStickerGrid(18, "caps", "caps");
            resetStickerButtons();
            capsButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.broc) {
            loadStickerGrid(17, "broc","broc");
            resetStickerButtons();
            brocButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.bullet) {
            loadStickerGrid(16, "gun","gun");
            resetStickerButtons();
            gunButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.beard) {
            loadStickerGrid(32, "beard_","beard_");
            resetStickerButtons();
            beardButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.glass) {
            loadStickerGrid(31, "glass_","glass_");
            resetStickerButtons();
            glassButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        } else if (view.getId() == R.id.mustache) {
            loadStickerGrid(31, "mustache_","mustache_");
            resetStickerButtons();
            mustacheButton.setBackgroundColor(getResources().getColor(R.color.list_highlight_color));
        }

    }

    /**
     * Moves the check mark to the tapped effect button, then either restores the original ("none")
     * or runs a filter chain on scratchBitmap and shows its result. Each chain starts from the
     * list that FilterUtils.createFilterList returns, and one effect-specific filter is appended
     * to it. An id that matches no branch returns early, after the check mark has already moved.
     */
    public void setEffect(View view) {
        // The previous button is cleared before the field is overwritten; otherwise two buttons
        // would show the check box.
        if (this.selectedEffectButton != null) {
            selectedEffectButton.setBackgroundResource(0);
        }
        selectedEffectButton = (ImageButton) view;
        selectedEffectButton.setBackgroundResource(R.drawable.ic_check_box_white_24dp);
        Bitmap bitmap = null;
        // scratchBitmap is prepared in onCreate once the photo is loaded, and "none" rebuilds it.
        // Every other effect reads it.
        if (view.getId() == R.id.none) {
            // Back to the unfiltered image; the scratch copy is rebuilt for later filters
            this.previewBitmap = this.originalBitmap;
            prepareScratchBitmap();
            // Returns before the shared display step at the end, because prepareScratchBitmap has
            // already put originalBitmap in mainImage.
            return;
        }
        else if (view.getId() == R.id.clarendon) {
            // Every branch rebuilds its list, so filter objects are never shared between taps.
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            // ColorFilter takes three floats; the branches below differ mainly in these three
            // values, for example (0.0, 0.4, 1.0) for gingham.
            arrayList.add(new ColorFilter(0.7f, 0.0f, 1.0f));
            // Each chain reads the current scratchBitmap, so a result depends on what that bitmap
            // holds at the moment of the tap.
            bitmap = this.scratchBitmap;
            // When scratchBitmap is null, bitmap stays null and the image view is cleared below.
            if (bitmap != null)
            {
                for (ImageFilter filter : arrayList) {
                    try {
                        // Each filter takes the output of the one before it, so the order of the
                        // list is the order in which they are applied.
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        // On OutOfMemoryError the same filter is tried once more after a
                        // collection request. If that also fails, bitmap keeps the previous
                        // stage's output and the loop moves on to the next filter.
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.gingham) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.0f, 0.4f, 1.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.moon) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.5f, 0.5f, 0.5f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.lark) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.1f, 1.0f, 0.8f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.oldman) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.3f, 0.5f, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.lavita) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.8f, 0.0f, 0.5f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.happyhrs) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            float red = 0.8f ;
            // The happyhrs effect puts 0.8 in the first ColorFilter argument and zero in the other
            // two.
            arrayList.add(new ColorFilter(red, 0.0f, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.oldtv) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            float green = 0.6f ;
            // The oldtv effect uses the second argument alone, set to 0.6.
            arrayList.add(new ColorFilter(0.0f, green, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.deepblue) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.0f, 0.0f, 1.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.sunrise) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            float yellow = 1.0f ;

            // The sunrise effect passes (1.0, 0.5, 0.0), the same values as the warm branch below.
            arrayList.add(new ColorFilter(yellow, 0.5f, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.warm) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(1.0f, 0.5f, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.violet) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.3f, 0.0f, 0.8f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.blur) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);

            Context context = getApplicationContext();
            // BlurFilter is set up through its public fields instead of a constructor: it is given
            // the application context and a radius of 200.
            BlurFilter blurFilter = new BlurFilter();
            blurFilter.context = context;
            blurFilter.radius = 200;

            arrayList.add(blurFilter);
            bitmap = this.scratchBitmap;

            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.pink) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);

            // Three control points, with both ends fixed at (0, 0) and (255, 255); pink and
            // lighten differ only in the middle point, (100, 159) here and (100, 200) for lighten.
            CurvePoint[] curvePoints = new CurvePoint[]{new CurvePoint(0.0f, 0.0f), new CurvePoint(100.0f, 159.0f), new CurvePoint(255.0f, 255.0f)};
            arrayList.add(new CurveFilter(curvePoints));
            bitmap = this.scratchBitmap;

            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.lighten) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);

            CurvePoint[] curvePoints = new CurvePoint[]{new CurvePoint(0.0f, 0.0f), new CurvePoint(100.0f, 200.0f), new CurvePoint(255.0f, 255.0f)};
            arrayList.add(new CurveFilter(curvePoints));
            bitmap = this.scratchBitmap;

            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.darken) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            arrayList.add(new ColorFilter(0.2f, 0.2f, 0.0f));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.withsat) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            // The saturation filter's value is set to 1.2 through a public field before it is
            // added.
            SaturationFilter saturationFilter = new SaturationFilter();
            float multiply= 1.2f ;
            saturationFilter.value = multiply;
            arrayList.add(saturationFilter);
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.changehue) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            // HueFilter's angle field is set to 30 before the filter joins the chain.
            HueFilter hueFilter = new HueFilter();
            hueFilter.angle = 30;

            arrayList.add(hueFilter);
            bitmap = this.scratchBitmap;

            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.superbright) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            // ExposureFilter takes its level in the constructor: 4.3 for superbright and 2.3 for
            // dark.
            float superbright= 4.3f ;
            arrayList.add(new ExposureFilter(superbright));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                for (ImageFilter filter : arrayList) {
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else if (view.getId() == R.id.dark) {
            ArrayList<ImageFilter> arrayList = FilterUtils.createFilterList(this);
            float dark= 2.3f ;
            arrayList.add(new ExposureFilter(dark));
            bitmap = this.scratchBitmap;
            if (bitmap != null) {
                // An explicit Iterator walks the list in the same order as the for-each loops in
                // the other branches, with the same out-of-memory retry.
                Iterator it = arrayList.iterator();

                while (it.hasNext()) {
                    ImageFilter filter = (ImageFilter) it.next();
                    try {
                        bitmap = filter.apply(bitmap);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            bitmap = filter.apply(bitmap);
                        } catch (OutOfMemoryError oom2) {
                        }
                    }
                }
            }
        }
        else {
            // Reached for a view id with no effect branch; mainImage and previewBitmap stay as
            // they were.
            return;
        }

        // bitmap can be the same object as scratchBitmap if the filters return their input. In that
        // case later effects would build on this result.
        mainImage.setImageBitmap(bitmap);
        // The shown result is also kept in previewBitmap, and onDestroy recycles that field.
        this.previewBitmap = bitmap;
    }

    // Scales the bitmap to fit the screen while keeping its aspect ratio
    private Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {

        // The width and height are read before any change, so the aspect-ratio math uses the
        // decoded size.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A bitmap that already matches the box keeps the size it was asked for; otherwise one
        // scale factor is used for both axes.
        if (height != newHeight || width != newWidth) {
            float widthScale = newWidth / ((float) width);
            float heightScale = newHeight / ((float) height);
            // The smaller of the two ratios wins, so the result fits inside the box on both axes.
            // For 1000x2000 into 1080x1920 the ratios are 1.08 and 0.96, so 0.96 is used for both.
            if (widthScale < heightScale) {
                heightScale = widthScale;
            } else {
                widthScale = heightScale;
            }
            // The cast to int truncates: 1000 * 0.96 gives 960 and 2000 * 0.96 gives 1920.
            newWidth = (int) (((float) width) * widthScale);
            newHeight = (int) (((float) height) * heightScale);
        }
        // With filtering set to true, pixels are smoothed when scaled; the method always returns
        // the bitmap that createScaledBitmap produces, even when the size did not change.
        return Bitmap.createScaledBitmap(bitmap,newWidth, newHeight, true);
    }

}

/*
 * Image eraser surface. A touch does one of three things: it strokes a path into finalImg through
 * finalTempCanvas, it samples a color and makes matching pixels transparent, or it pans and zooms.
 * onTouch first reapplies setMode, then maps the finger into bitmap space using newRect, which
 * only onDraw fills, so no touch is handled until one frame has been drawn. mPaint is rebuilt
 * after each stroke and restyled on the next touch. Each finished stroke or color removal queues a
 * SaveUndoStateTask, and the view also toggles Eraser1's static panels.
 */
package app.editor.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.norberel.policephotoeditor.Eraser1;

import java.util.ArrayList;

/**
 * Touch-driven eraser canvas. Strokes and color-range removal are drawn into finalImg through
 * finalTempCanvas, while onDraw shows the result zoomed and panned over originalBitmap. Which
 * tool is active comes from the static flags of Eraser1.
 */
public final class EraserView extends View implements View.OnTouchListener {
    public static final ArrayList redoPaths = new ArrayList<>();
    public static final ArrayList undoPaths = new ArrayList<>();
    /**
     * Holds the color-removal result that resetWorkBitmap copies into a fresh finalImg.
     */
    public Bitmap backupBitmap;
    public int bitmapHeight;
    public int bitmapWidth;
    /**
     * Blur radius before the zoom division; setSmoothness and setMode divide it by zoomFactor.
     */
    public int blurValue;
    /**
     * Its alpha sets how strongly originalBitmap shows under finalImg; setMode sets it to 0 or
     * 100.
     */
    public Paint underlayPaint;
    public Paint brushPaint;
    public Paint circlePaint;
    /**
     * Finger position in bitmap coordinates, recomputed on every touch.
     */
    public int circleX;
    public int circleY;
    public Paint crosshairPaint;
    public Paint cursorPaint;
    public Path currPath;
    /**
     * cursorOffsetSize divided by zoomFactor, so the brush point stays the same screen distance
     * above the finger at any zoom.
     */
    public int cursorOffset;
    public int cursorOffsetSize;
    public int[] editorPixels;
    public int finalBrushSize;
    /**
     * 10 screen pixels expressed in bitmap units, for example 5 at zoomFactor 2.
     */
    public float finalCircleRadius;
    /**
     * Working bitmap that strokes change and onDraw shows; resetWorkBitmap replaces it and rebinds
     * finalTempCanvas to the new one.
     */
    public Bitmap finalImg;
    public Paint finalMaskLayerPaint;
    public Canvas finalTempCanvas;
    /**
     * Previous pointer position in zoom-divided units, used for pan deltas; ACTION_UP resets it to
     * 0.
     */
    public float lastX;
    public float lastY;
    public Paint mPaint;
    /**
     * Applied by canvas.translate after the scale, so it is measured in bitmap units.
     */
    public float mPanX;
    public float mPanY;
    public int mode;
    /**
     * Visible area in bitmap coordinates; its left and top are the origin for mapping touches.
     */
    public Rect newRect;
    /**
     * Last point added to currPath, used as the control point of the next quadratic segment.
     */
    public int px;
    public int py;
    public Bitmap originalBitmap;
    public int brushX;
    public int brushY;
    public ScaleGestureDetector scaleGestureDetector;
    /**
     * Raw brush size from the caller, before the zoom division.
     */
    public int progressValue;
    /**
     * Per-channel tolerance for the auto tool's color removal.
     */
    public int thresholdValue;

    /**
     * Every touch coordinate and size conversion divides by this value, so it must be set to a
     * nonzero zoom before touches and draws.
     */
    public float zoomFactor;

    /**
     * finalImg size at the canvas density; refreshed on every onDraw and used as the scale pivot
     * and for the pan limits.
     */
    public int scaledHeight;
    public int scaledWidth;


    /**
     * View size recorded at the end of each onDraw and used for the pan limits.
     */
    public int viewWidth;
    public int viewHeight;


    /**
     * Copies finalImg's pixels through editorPixels into a new ARGB_8888 bitmap, so later strokes
     * don't change the returned one. It also overwrites bitmapWidth, bitmapHeight and
     * editorPixels.
     */
    public Bitmap getBitmap() {

        bitmapWidth = finalImg.getWidth();
        bitmapHeight = finalImg.getHeight();
        editorPixels = new int[bitmapWidth * bitmapHeight];
        finalImg.getPixels(editorPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);


        Bitmap bitmap = Bitmap.createBitmap(editorPixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        return bitmap;
    }


    /**
     * Sets up no paints, bitmaps, canvas or detector, yet onDraw and onTouch use them directly, so
     * they must be assigned before the view is drawn or touched.
     */
    public EraserView(Context context) {
        super(context);


    }




    /**
     * The radius is divided by zoom so the soft edge keeps the same width on screen: 20 at zoom 2
     * gives a 10-pixel blur in the bitmap. The filter goes on the current mPaint, which
     * resetStrokePaint later replaces.
     */
    public void setSmoothness(int smoothness) {
        blurValue = smoothness;
        mPaint.setMaskFilter(new BlurMaskFilter(blurValue / zoomFactor, BlurMaskFilter.Blur.NORMAL));

        invalidate();

    }

    /**
     * Converts the screen brush size to bitmap units. Progress 40 at zoom 2 gives width 20, and
     * the cast truncates, so 45 at zoom 2 gives 22. It also refreshes the cursor radius of 10
     * divided by zoom.
     */
    public void setPaintStrokeWidth(int progressVal) {
        progressValue = progressVal;
        this.finalCircleRadius = 10.0f / zoomFactor;
        finalBrushSize = (int) (progressValue / zoomFactor);
        this.mPaint.setStrokeWidth(finalBrushSize);

        invalidate();
        mPaint.setStrokeWidth(finalBrushSize);
        invalidate();
    }


    /**
     * Called with true when a gesture ends and with false while touching. With true, the flags are
     * checked in the order auto, erase, restore. Auto shows the brush and tool panels; erase shows
     * the tool and opacity panels; restore shows the tool panel only; with no flag set, nothing
     * changes. Every path except erase and no flag ends with the opacity panel hidden.
     */
    public static void updateButtonVisibility(boolean showPanels) {

        if (showPanels) {

            if (Eraser1.isAutoEnabled) {
                Eraser1.brushPanelLayout.setVisibility(View.VISIBLE);
            } else if (Eraser1.isEraseEnabled) {
                Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
                Eraser1.toolPanelLayout.setVisibility(View.VISIBLE);
                Eraser1.opacityPanelLayout.setVisibility(View.VISIBLE);
                return;
            } else if (!Eraser1.isRestoreEnabled) {
                return;
            } else {
                Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
            }
            Eraser1.toolPanelLayout.setVisibility(View.VISIBLE);
        } else {
            Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
            Eraser1.toolPanelLayout.setVisibility(View.INVISIBLE);
        }
        Eraser1.opacityPanelLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {


        // Runs on every event, so a paint freshly rebuilt by resetStrokePaint gets its mode's
        // xfermode, blur and shader back before it draws.
        setMode(this.mode);
        if (this.newRect == null) {
            return false;
        }
        // Divides by zoom and adds the visible area's top-left: clip left 100 and touch x 300 at
        // zoom 2 give circleX 250.
        this.circleX = (int) ((((float) this.newRect.left) + (motionEvent.getX() / this.zoomFactor)));
        this.circleY = (int) ((((float) this.newRect.top) + (motionEvent.getY() / this.zoomFactor)));


        // the brush point sits above the finger by the scaled cursor offset
        brushX = circleX;
        brushY = circleY - cursorOffset;


        // Sizes are recomputed on each event so that zoom changes take effect at once.
        this.finalCircleRadius = 10.0f / this.zoomFactor;
        finalBrushSize = (int) (progressValue / zoomFactor);
        mPaint.setStrokeWidth(finalBrushSize);
        invalidate();
        // The offset is refreshed after brushY was first set, so brushY is computed again with the
        // current value.
        cursorOffset = (int) (cursorOffsetSize / zoomFactor);
        brushY = circleY - cursorOffset;
        invalidate();
        // Erase and restore share this stroke code; the colors show the blue brush circle and red
        // finger dot and hide the crosshair.
        if (Eraser1.isEraseEnabled || Eraser1.isRestoreEnabled) {
            mPaint.setStrokeWidth(finalBrushSize);
            this.circlePaint.setColor(Color.BLUE);
            this.cursorPaint.setColor(Color.RED);
            this.crosshairPaint.setColor(0);
            int action = motionEvent.getAction();
            Paint paint = this.brushPaint;
            Path path = this.currPath;
            // Any other action, including pointer down and up, leaves the event unconsumed.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    // A segment is added only once the brush moves at least 4 bitmap pixels on
                    // either axis. Midpoints use integer division, so px 10 and brushX 15 give 12.
                    float dx = Math.abs(this.brushX - this.px);
                    float dy = Math.abs(this.brushY - this.py);
                    if (dx >= 4.0f || dy >= 4.0f) {
                        path.quadTo(this.px, this.py, (this.brushX + this.px) / 2, (this.brushY + this.py) / 2);
                        this.px = this.brushX;
                        this.py = this.brushY;
                        // setMode leaves brushPaint at alpha 0 in modes 0 and 1. Meanwhile onDraw
                        // previews currPath with mPaint.
                        this.finalTempCanvas.drawPath(path, paint);
                    }
                } else {
                    // On release, the whole path is committed with mPaint. Then the paint is
                    // rebuilt, the path is cleared and an undo snapshot is queued.
                    updateButtonVisibility(true);
                    path.lineTo((float) this.brushX, (float) this.brushY);
                    this.finalTempCanvas.drawPath(path, this.mPaint);
                    resetStrokePaint();
                    this.currPath.reset();
                    new SaveUndoStateTask(this).execute(new Void[0]);
                }
            } else {
                // Panels are hidden while the finger is down, and the path restarts at the brush
                // point.
                updateButtonVisibility(false);
                path.reset();
                path.moveTo((float) this.brushX, (float) this.brushY);
                this.px = this.brushX;
                this.py = this.brushY;
                this.finalTempCanvas.drawPath(path, paint);
            }
            invalidate();
        } else if (Eraser1.isAutoEnabled) {
            // Picker styling: the red crosshair and finger dot are shown and the brush circle is
            // hidden.
            this.circlePaint.setColor(0);
            this.cursorPaint.setColor(Color.RED);
            this.crosshairPaint.setColor(Color.RED);
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                updateButtonVisibility(false);
                invalidate();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (brushY > this.finalImg.getHeight()) {
                    System.out.println("     ");
                }
                try {
                    // getPixel throws for a point outside finalImg. The catch then ends the event
                    // with nothing removed and the controls shown again.
                    int pixel = this.finalImg.getPixel(brushX, brushY);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);

                    System.out.println("### r g b " + red + " " + green + " " + blue);
                    // Builds a box of plus or minus threshold around the tapped color. Tapping
                    // (120, 80, 200) with threshold 30 removes red 90 to 150, green 50 to 110 and
                    // blue 170 to 230. A bound below 0 or above 255 simply takes in every value on
                    // that side.
                    int threshold = this.thresholdValue;
                    int minRed = red - threshold;
                    int minGreen = green - threshold;
                    int minBlue = blue - threshold;

                    int maxRed = red + threshold;

                    int maxGreen = green + threshold;
                    int maxBlue = blue + threshold;
                    // A black sample, which includes a cleared pixel reading 0, removes nothing
                    // and only shows the panels again.
                    if (red == 0 && green == 0 && blue == 0) {
                        updateButtonVisibility(true);
                    } else {
                        this.backupBitmap = removeColorRange(this.finalImg, minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue);
                        // The xfermode is dropped first so that resetWorkBitmap copies
                        // backupBitmap through mPaint instead of clearing with mode 0's CLEAR.
                        this.mPaint.setXfermode(null);
                        resetWorkBitmap();
                        // The undo snapshot is queued once finalImg holds the result.
                        new SaveUndoStateTask(this).execute(new Void[0]);
                        this.finalMaskLayerPaint.setAlpha(255);
                        invalidate();
                        updateButtonVisibility(true);
                    }
                } catch (Exception unused) {
                    updateButtonVisibility(true);
                }
            }
        } else if (Eraser1.isZoomEnabled) {

            // The scale detector sees every event first. Panning below is skipped while it reports
            // a pinch in progress, so a pinch does not also drag the image.
            this.scaleGestureDetector.onTouchEvent(motionEvent);

            int maskedAction = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (maskedAction != MotionEvent.ACTION_DOWN) {
                if (maskedAction == MotionEvent.ACTION_UP) {
                    this.lastX = 0.0f;
                    this.lastY = 0.0f;
                    invalidate();
                } else if (maskedAction == MotionEvent.ACTION_MOVE) {
                    // Dividing by zoom puts the pan deltas in bitmap units, matching the translate
                    // applied after the scale.
                    float x = (motionEvent.getX() - 0.0f) / this.zoomFactor;
                    float y = (motionEvent.getY() - 0.0f) / this.zoomFactor;
                    if (!this.scaleGestureDetector.isInProgress()) {
                        this.mPanX += x - this.lastX;
                        this.mPanY += y - this.lastY;
                        // keep the panned image partly inside the view
                        if (((double) this.mPanX) <= (-(this.scaledWidth * 0.5))) {
                            this.mPanX = -(float) (this.scaledWidth * 0.5);
                        }
                        if (((double) this.mPanY) <= (-(this.scaledHeight * 0.5))) {
                            this.mPanY = -(float) (this.scaledHeight * 0.5);
                        }
                        if (((double) this.mPanX) >= (this.viewWidth * 0.5)) {
                            this.mPanX = (float) (this.viewWidth * 0.5);
                        }

                        if (zoomFactor > 2.2) {
                            if (((double) this.mPanY) >= (this.viewHeight * 0.35)) {
                                this.mPanY = (float) (this.viewHeight * 0.35);
                            }
                        } else {
                            if (((double) this.mPanY) >= (this.viewHeight * 0.55)) {
                                this.mPanY = (float) (this.viewHeight * 0.55);
                            }
                        }
                        invalidate();
                    }
                    // Stored even during a pinch, so the first pan step after the pinch does not
                    // jump.
                    this.lastX = x;
                    this.lastY = y;
                }
            } else {
                // Down only records the start point; no pan happens until the first move.
                float x = (motionEvent.getX() - 0.0f) / this.zoomFactor;
                float y = (motionEvent.getY() - 0.0f) / this.zoomFactor;
                this.lastX = x;
                this.lastY = y;
            }
        }
        // The event is consumed here, including when no tool flag is set and for every action in
        // zoom mode.
        invalidate();
        return true;
    }


    /**
     * A new Paint is built each time, so the previous mode's xfermode, mask filter and shader are
     * gone until setMode runs on the next touch. setColor(Color.WHITE) overrides the alpha set
     * just before it.
     */
    public final void resetStrokePaint() {

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setAlpha(0);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setStrokeWidth((float) this.finalBrushSize);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setAntiAlias(true);
    }


    /**
     * Copies backupBitmap into a new bitmap of the same size through mPaint, so mPaint's current
     * filter and shader apply to the copy. Rebinding finalTempCanvas makes later strokes land on
     * the new bitmap.
     */
    public final void resetWorkBitmap() {

        this.finalImg = Bitmap.createBitmap(this.backupBitmap.getWidth(), this.backupBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.finalTempCanvas.setBitmap(this.finalImg);
        this.finalTempCanvas.drawBitmap(this.backupBitmap, 0.0f, 0.0f, this.mPaint);
        invalidate();
    }

    public void setThresholdSize(int threshold) {
        this.thresholdValue = threshold;
        invalidate();
    }


    /**
     * Makes every pixel whose R, G and B all lie in their inclusive ranges fully transparent;
     * alpha is not checked. It returns a new bitmap and leaves source unchanged.
     */
    public final Bitmap removeColorRange(Bitmap source, int startR, int endR, int startG, int endG, int startB, int endB) {

        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();

        int[] pixels = new int[imageWidth * imageHeight];

        source.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        for (int j = 0; j < imageHeight; j++) {
            for (int i = 0; i < imageWidth; i++) {
                // Row-major index; the stride equals the width because getPixels was called with
                // imageWidth as the stride.
                int currentPixel = j * imageWidth + i;

                if (Color.red(pixels[currentPixel]) >= startR && Color.red(pixels[currentPixel]) <= endR &&
                        Color.green(pixels[currentPixel]) >= startG && Color.green(pixels[currentPixel]) <= endG &&
                        Color.blue(pixels[currentPixel]) >= startB && Color.blue(pixels[currentPixel]) <= endB) {
                    pixels[currentPixel] = Color.TRANSPARENT;
                }
            }
        }

        Bitmap resultBitmap = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        return resultBitmap;
    }


    /**
     * In mode 0, mPaint clears pixels with a blurred edge and the originalBitmap underlay is
     * hidden. In mode 1, mPaint paints originalBitmap back through a shader and originalBitmap
     * shows at alpha 100 as a guide.
     * Mode 2 only hides the underlay and returns without invalidating.
     */
    public void setMode(int newMode) {
        int mode = newMode;
        this.mode = mode;
        switch (mode) {
            case 0:
                this.underlayPaint.setAlpha(0);
                this.mPaint.setColor(Color.WHITE);
                this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // The blur is divided by zoom so the soft edge keeps its width on screen.
                this.mPaint.setMaskFilter(new BlurMaskFilter(((float) this.blurValue) / this.zoomFactor, BlurMaskFilter.Blur.NORMAL));
                this.brushPaint.setAlpha(0);
                this.brushPaint.setColor(0);
                break;
            case 1:
                this.underlayPaint.setAlpha(100);
                this.mPaint.setXfermode(null);
                this.mPaint.setMaskFilter(null);
                this.brushPaint.setAlpha(0);
                this.mPaint.setColor(Color.WHITE);
                // The shader samples originalBitmap at each stroke's own coordinates, so repaired
                // areas line up with the underlay drawn at 0,0 in onDraw.
                BitmapShader bitmapShader = new BitmapShader(this.originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.mPaint.setShader(bitmapShader);
                break;
            case 2:
                this.underlayPaint.setAlpha(0);
                return;
            default:
                return;
        }
        invalidate();
    }

    /**
     * strokeTool selects the erase/repair look. Otherwise pickerTool shows the red cursor and
     * crosshair, and both false hides all three.
     */
    public final void updateCursorColors(boolean strokeTool, boolean pickerTool) {
        Paint crosshair = this.crosshairPaint;
        Paint cursor = this.cursorPaint;
        Paint circle = this.circlePaint;
        if (strokeTool) {

            circle.setColor(Color.BLUE);
            cursor.setColor(Color.RED);
            crosshair.setColor(0);
        } else {

            circle.setColor(0);
            if (pickerTool) {

                cursor.setColor(Color.RED);
                crosshair.setColor(Color.RED);
            } else {

                cursor.setColor(0);
                crosshair.setColor(0);
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        this.scaledWidth = this.finalImg.getScaledWidth(canvas);
        this.scaledHeight = this.finalImg.getScaledHeight(canvas);
        float zoom = this.zoomFactor;
        // Scales around the bitmap's center and then translates by the pan, so the clip bounds
        // read below reflect both.
        canvas.scale(zoom, zoom, (float) (this.scaledWidth / 2), (float) (this.scaledHeight / 2));
        canvas.translate(this.mPanX, this.mPanY);
        // The faint underlay is drawn first, then the edited result on top.
        canvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, this.underlayPaint);
        canvas.drawBitmap(this.finalImg, 0.0f, 0.0f, this.finalMaskLayerPaint);
        // These clip bounds are the visible region in bitmap coordinates, which onTouch uses to
        // map fingers.
        this.newRect = canvas.getClipBounds();
        // Live preview of the current stroke, drawn on the view rather than into finalImg.
        canvas.drawPath(this.currPath, this.mPaint);
        if (Eraser1.isAutoEnabled) {
            // crosshair around the brush point
            this.circlePaint.setColor(0);
            canvas.drawLine((float) (this.brushX - (this.finalBrushSize / 2)), (float) this.brushY, (float) (this.brushX - 2), (float) this.brushY, this.crosshairPaint);
            canvas.drawLine((float) (this.brushX + 2), (float) this.brushY, (float) ((this.finalBrushSize / 2) + this.brushX), (float) this.brushY, this.crosshairPaint);
            canvas.drawLine((float) this.brushX, (float) (this.brushY - (this.finalBrushSize / 2)), (float) this.brushX, (float) (this.brushY - 2), this.crosshairPaint);
            canvas.drawLine((float) this.brushX, (float) (this.brushY + 2), (float) this.brushX, (float) ((this.finalBrushSize / 2) + this.brushY), this.crosshairPaint);
            canvas.drawCircle((float) this.brushX, (float) this.brushY, (float) (this.finalBrushSize / 2), this.crosshairPaint);
        }
        // Red dot at the finger, drawn at a radius of 10 divided by zoom.
        canvas.drawCircle((float) this.circleX, (float) this.circleY, this.finalCircleRadius, this.cursorPaint);
        canvas.drawCircle((float) this.brushX, (float) this.brushY, (float) (this.finalBrushSize / 2), this.circlePaint);
        // Recorded after drawing, so the pan limits use the size from the last frame.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }
}

/*
 * A movable sticker drawn from stickerImage through the transform matrix, with corner icons shown
 * while inEdit: delete at top right, scale-and-rotate at bottom right, flip at bottom left, layer
 * at top left. onDraw maps the bitmap's corners through the matrix and stores each icon's hit
 * rectangle around its corner. onTouchEvent checks those rectangles on ACTION_DOWN to choose an
 * operation, so hits use the positions from the last draw. Later moves drag, pinch-scale or rotate
 * the matrix by the flags set on down, and any claimed touch makes this the activity's edited
 * sticker through the StickerOperationHandler listener.
 */
package app.editor.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import listeners.StickerOperationHandler;
import state.AppState;

public final class StickerView extends AppCompatImageView {
    /**
     * Pivot for pinch and handle scaling; updateCenter sets it to the midpoint between the touch
     * and the mapped top-left corner.
     */
    public final PointF center;
    public boolean isPinching;
    public float lastAngle;
    public float lastDistance;
    /**
     * Two-finger span at pinch start; every move's factor compares against it, not against the
     * previous span.
     */
    public float initialPinchSpan;
    /**
     * Reference length that the rotate-handle size limits divide the touch distance by.
     */
    public double baseDistance;
    public Bitmap stickerImage;
    public Bitmap deleteIcon;
    public Bitmap scaleIcon;
    public Bitmap flipIcon;
    public Bitmap layerIcon;
    /**
     * Starts true; setInEdit changes it and redraws.
     */
    public boolean inEdit;
    /**
     * Maps bitmap pixels to view coordinates; only scale, rotate and translate are posted to it.
     */
    public final Matrix transform;
    /**
     * The four hit rectangles are rebuilt on every draw, centered on the mapped corners, whether
     * or not the icons are drawn.
     */
    public final Rect deleteRect;
    public final Rect scaleRect;
    public final Rect flipRect;
    public final Rect layerRect;
    public final Paint borderPaint;
    public final int screenWidth;
    /**
     * Upper bounds for drag positions; the lower bound is 100 on both axes.
     */
    public int maxX;
    public int maxY;
    public int deleteIconWidth;
    public int deleteIconHeight;
    public int scaleIconWidth;
    public int scaleIconHeight;

    public int flipIconWidth;
    public int flipIconHeight;
    public int layerIconWidth;
    public int layerIconHeight;
    /**
     * Must be a StickerOperationHandler, since onTouchEvent casts to it.
     */
    public StickerOperationListener operationListener;
    public boolean isRotating = false;
    public boolean isDragging;
    public float lastY;
    public float lastX;
    public StickerView(Context context) {
        super(context);
        this.center = new PointF();
        this.isPinching = false;
        this.isRotating = false;
        this.transform = new Matrix();
        this.inEdit = true;
        // Size limits for pinch and handle scaling, as ratios from 0.4 to 1.0.
        this.minScale = 0.4f;
        this.maxScale = 1.0f;
        this.initialScale = 0.0f;
        this.deleteRect = new Rect();
        this.scaleRect = new Rect();
        this.flipRect = new Rect();
        this.layerRect = new Rect();
        final Paint borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        this.borderPaint = borderPaint;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Tests only the first pointer, with edges inclusive.
     */
    public static boolean isTouchInRect(MotionEvent event, Rect rect) {
        final int left = rect.left;
        final int right = rect.right;
        final int top = rect.top;
        final int bottom = rect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    public static float getFingerSpacing(MotionEvent event) {
        // Any pointer count other than exactly two gives 0, which the pinch code treats as no
        // scaling.
        if (event.getPointerCount() == 2) {
            final float dx = event.getX(0) - event.getX(1);
            final float dy = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(dy * dy + dx * dx);
        }
        return 0.0f;
    }

    public final float getDistanceToCenter(MotionEvent event) {
        // Distance from the first pointer to center, used as the radius for handle scaling.
        return (float)Math.hypot(event.getX(0) - this.center.x, event.getY(0) - this.center.y);
    }

    public final boolean isInScaleHandle(MotionEvent event) {
        final int left = this.scaleRect.left;
        final int marginTopLeft = 20;
        // The scale handle's hit area is the drawn rect grown by 20 px on each side, e.g. a 40x40
        // icon is hit-tested as 80x80.
        final int handleLeft = left - marginTopLeft;
        final int handleTop = this.scaleRect.top - marginTopLeft;
        final int right = this.scaleRect.right;
        final int marginBottomRight = 20;
        final int handleRight = right + marginBottomRight;
        final int handleBottom = this.scaleRect.bottom + marginBottomRight;
        return event.getX(0) >= handleLeft && event.getX(0) <= handleRight && event.getY(0) >= handleTop && event.getY(0) <= handleBottom;
    }

    public final void updateCenter(MotionEvent event) {
        float[] values = new float[9];
        Matrix imageMatrix = this.transform;
        imageMatrix.getValues(values);
        // mapped position of the sticker's top-left corner
        float cornerX = values[0] * 0 + values[1] * 0 + values[2];
        float cornerY = values[3] * 0 + values[4] * 0 + values[5];

        // midpoint between the touch and that corner
        this.center.set((event.getX(0) + cornerX) / 2, (event.getY(0) + cornerY) / 2);
    }

    public final float getRotationAngle(MotionEvent event) {
        float[] values = new float[9];
        Matrix imageMatrix = this.transform;
        imageMatrix.getValues(values);
        // mapped position of the sticker's top-left corner
        float cornerX = values[0] * 0 + values[1] * 0 + values[2];
        float cornerY = values[3] * 0 + values[4] * 0 + values[5];

        // Angle in degrees from the mapped top-left corner to the touch, between -180 and 180.
        return (float)Math.toDegrees(Math.atan2(event.getY(0) - cornerY, event.getX(0) - cornerX));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.stickerImage != null) {
            final float[] values = new float[9];
            final Matrix transform = this.transform;
            transform.getValues(values);
            // Corners are mapped by hand as x' = a*x + b*y + c. This holds because only scale,
            // rotate and translate are ever posted.
            final float topLeftX = values[0] * 0 + values[1] * 0 + values[2];
            final float topLeftY = values[3] * 0 + values[4] * 0 + values[5];
            final float topRightX = values[0] * this.stickerImage.getWidth() + values[1] * 0 + values[2];
            final float topRightY = values[3] * this.stickerImage.getWidth() + values[4] * 0 + values[5];
            final float bottomLeftX = values[0] * 0 + values[1] * this.stickerImage.getHeight() + values[2];
            final float bottomLeftY = values[3] * 0 + values[4] * this.stickerImage.getHeight() + values[5];
            final float bottomRightX = values[0] * this.stickerImage.getWidth() + values[1] * this.stickerImage.getHeight() + values[2];
            final float bottomRightY = values[3] * this.stickerImage.getWidth() + values[4] * this.stickerImage.getHeight() + values[5];
            canvas.save();
            // The matrix goes to drawBitmap instead of onto the canvas, so the icon rects below
            // stay in plain view coordinates.
            canvas.drawBitmap(this.stickerImage, transform, (Paint)null);
            final Rect deleteRect = this.deleteRect;
            // Icon sizes are ints, so the halving truncates; a width of 41 gives a rect about 40
            // pixels wide.
            deleteRect.left = (int)(topRightX - this.deleteIconWidth / 2);
            deleteRect.right = (int)(topRightX + this.deleteIconWidth / 2);
            deleteRect.top = (int)(topRightY - this.deleteIconHeight / 2);
            deleteRect.bottom = (int)(topRightY + this.deleteIconHeight / 2);
            final Rect scaleRect = this.scaleRect;
            scaleRect.left = (int)(bottomRightX - this.scaleIconWidth / 2);
            scaleRect.right = (int)(bottomRightX + this.scaleIconWidth / 2);
            scaleRect.top = (int)(bottomRightY - this.scaleIconHeight / 2);
            scaleRect.bottom = (int)(bottomRightY + this.scaleIconHeight / 2);
            final Rect flipRect = this.flipRect;
            flipRect.left = (int)(bottomLeftX - this.flipIconWidth / 2);
            flipRect.right = (int)(bottomLeftX + this.flipIconWidth / 2);
            flipRect.top = (int)(bottomLeftY - this.flipIconHeight / 2);
            flipRect.bottom = (int)(bottomLeftY + this.flipIconHeight / 2);
            final Rect layerRect = this.layerRect;
            layerRect.left = (int)(topLeftX - this.layerIconWidth / 2);
            layerRect.right = (int)(topLeftX + this.layerIconWidth / 2);
            layerRect.top = (int)(topLeftY - this.layerIconHeight / 2);
            layerRect.bottom = (int)(topLeftY + this.layerIconHeight / 2);
            // The icon bitmaps must be non-null whenever inEdit is true. The layer icon sits on
            // the top-left corner.
            if (this.inEdit) {
                // The border joins the four mapped corners, so it follows rotation and flips.
                canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.borderPaint);
                canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.borderPaint);
                canvas.drawBitmap(this.deleteIcon, (Rect)null, this.deleteRect, (Paint)null);
                canvas.drawBitmap(this.scaleIcon, (Rect)null, this.scaleRect, (Paint)null);
                canvas.drawBitmap(this.flipIcon, (Rect)null, this.flipRect, (Paint)null);
                canvas.drawBitmap(this.layerIcon, (Rect)null, this.layerRect, (Paint)null);
            }
            canvas.restore();
        }
    }
    public float initialScale;
    public float minScale;
    public float maxScale;
    /**
     * Returning true claims the gesture and makes this sticker the edited one.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        Rect flipRect = this.flipRect;
        // claimed starts true, so pointer down, move, up and cancel are always claimed; only a
        // down that misses every icon and the body clears it.
        boolean claimed = true;
        switch (event.getActionMasked()) {
            default:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when the two are more than 20 px apart, and
                // it ends any drag or rotation in progress.
                if (getFingerSpacing(event) > 20.0f) {
                    this.initialPinchSpan = getFingerSpacing(event);
                    this.isPinching       = true;
                    this.updateCenter(event);
                } else {
                    this.isPinching = false;
                }
                this.isDragging = false;
                this.isRotating = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.isRotating = false;
                this.isDragging = false;
                this.isPinching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.isPinching) {
                    final float span = getFingerSpacing(event);
                    float factor;
                    // A zero span covers pointer counts other than two.
                    if (span == 0.0f || span < 20.0f) {
                        factor = 1.0f;
                    } else {
                        // e.g. a start span of 200 and a current span of 300 give (1.5 - 1) * 0.09
                        // + 1 = 1.045; the factor is applied anew on every move, so a held spread
                        // keeps enlarging.
                        factor = (span / this.initialPinchSpan - 1.0f) * 0.09f + 1.0f;
                    }
                    // Current size is estimated from the distance between the flip and scale rects
                    // (bottom corners as last drawn), divided by initialScale. initialScale must
                    // be set to a positive width before pinching, or these limits mean nothing.
                    final float size = (float)Math.hypot(flipRect.left - this.scaleRect.left, flipRect.top - this.scaleRect.top) * factor / this.initialScale;
                    // e.g. initialScale 500 and a measured 400 px with factor 1.045 give 0.836,
                    // inside 0.4 to 1.0, so the step applies; at a limit only the direction
                    // pushing further out is blocked.
                    if ((size <= this.minScale && factor < 1.0f) || (size >= this.maxScale && factor > 1.0f)) {
                        factor = 1.0f;
                    } else {
                        // lastDistance follows the touch-to-center distance whenever a scale step
                        // is accepted.
                        this.lastDistance = this.getDistanceToCenter(event);
                    }
                    this.transform.postScale(factor, factor, this.center.x, this.center.y);
                    this.invalidate();
                } else if (this.isRotating) {
                    float factor = 1.0f;
                    // The angle change is doubled: dragging 10 degrees around the corner rotates
                    // the sticker 20 degrees about center.
                    transform.postRotate((this.getRotationAngle(event) - this.lastAngle) * 2, this.center.x, this.center.y);
                    this.lastAngle = this.getRotationAngle(event);
                    // ratio compares this move's distance to center with the last accepted one,
                    // e.g. 110 / 100 gives 1.1.
                    final float ratio = this.getDistanceToCenter(event) / this.lastDistance;

                    // Out of limits the scale step is dropped (factor stays 1), and once the
                    // finger is outside the enlarged handle, rotating stops until the next down.
                    if ((this.getDistanceToCenter(event) / this.baseDistance <= this.minScale && ratio < 1.0f) || (this.getDistanceToCenter(event) / this.baseDistance >= this.maxScale && ratio > 1.0f)) {
                        if (!this.isInScaleHandle(event)) {
                            this.isRotating     = false;
                        }
                    } else {
                        this.lastDistance       = this.getDistanceToCenter(event);
                        factor = ratio;
                    }
                    this.transform.postScale(factor, factor, this.center.x, this.center.y);
                    this.invalidate();
                } else if (this.isDragging) {
                    float x = event.getX(0);
                    float y = event.getY(0);
                    // The touch is clamped to 100..maxX and 100..maxY before the delta is taken,
                    // so the sticker stops following at those bounds.
                    if (x <= 100) x = 100;
                    if (y <= 100) y = 100;
                    if (x > maxX) x = maxX;
                    if (y > maxY) y = maxY;
                    // The delta runs from the last clamped point, e.g. a move from 150 to 90
                    // clamps to 100 and shifts by -50.
                    this.transform.postTranslate(x - this.lastX, y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.isRotating = false;
                this.isDragging = false;
                this.isPinching = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Icons are tested in the order delete, scale handle, flip, layer, then the body,
                // and the first hit wins where rects overlap. Delete and flip are claimed even
                // outside edit mode but act only while inEdit, and layer acts regardless.
                if (isTouchInRect(event, this.deleteRect)) {
                    if (this.inEdit && this.operationListener != null) {
                        final StickerOperationHandler handler = (StickerOperationHandler)this.operationListener;
                        // The layout, the list and AppState.stickerCount are changed together, so
                        // the count and list keep matching the stickers shown.
                        handler.activity.topLayout.removeView(handler.sticker);
                        handler.activity.stickerList.remove(handler.sticker);
                        AppState.stickerCount--;
                    }
                    claimed = true;
                } else if (this.inEdit && this.isInScaleHandle(event)) {
                    // Rotation state is seeded here so the first move starts from zero angle
                    // change and a distance ratio of 1.
                    this.isRotating = true;
                    this.lastAngle = this.getRotationAngle(event);
                    this.updateCenter(event);
                    this.lastDistance = this.getDistanceToCenter(event);
                    claimed = true;
                } 
                else if (isTouchInRect(event, flipRect)) {
                    if (this.inEdit) {
                        final PointF center = new PointF();
                        final float[] values = new float[9];
                        this.transform.getValues(values);
                        final float scaleX = values[0];
                        final float topLeftX = scaleX * 0 + values[1] * 0 + values[2];
                        final float topLeftY = values[3] * 0 + values[4] * 0 + values[5];
                        final float bottomRightX = scaleX * this.stickerImage.getWidth() + values[1] * this.stickerImage.getHeight() + values[2];
                        final float bottomRightY = values[3] * this.stickerImage.getWidth() + values[4] * this.stickerImage.getHeight() + values[5];
                        // The midpoint of the mapped diagonal is the sticker's center, so the
                        // mirror keeps it in place.
                        center.set((topLeftX + bottomRightX) / 2.0f, (topLeftY + bottomRightY) / 2.0f);
                        // A negative x scale about that center mirrors in view space; after a
                        // rotation the mirror axis is the screen vertical through the center.
                        this.transform.postScale(-1.0f, 1.0f, center.x, center.y);
                        this.invalidate();
                    }
                    claimed = true;
                } else if (isTouchInRect(event, this.layerRect)) {
                    // bringToFront reorders the parent's children; moving this sticker to the end
                    // of stickerList keeps the list in drawing order, and nothing moves if it is
                    // already last.
                    this.bringToFront();
                    if (this.operationListener != null) {
                        final StickerOperationHandler handler = (StickerOperationHandler)this.operationListener;
                        final int index = handler.activity.stickerList.indexOf(this);
                        if (index != handler.activity.stickerList.size() - 1) {
                            final StickerView sticker = (StickerView) handler.activity.stickerList.remove(index);
                            handler.activity.stickerList.add(handler.activity.stickerList.size(), sticker);
                        }
                    }
                    claimed = true;
                } else {
                    final float[] values = new float[9];
                    this.transform.getValues(values);
                    final float scaleX = values[0];
                    final float topLeftX = scaleX * 0 + values[1] * 0 + values[2];
                    final float topLeftY = values[3] * 0 + values[4] * 0 + values[5];
                    final float topRightX = scaleX * this.stickerImage.getWidth() + values[1] * 0 + values[2];
                    final float topRightY = values[3] * this.stickerImage.getWidth() + values[4] * 0 + values[5];
                    final float bottomLeftX = scaleX * 0 + values[1] * this.stickerImage.getHeight() + values[2];
                    final float bottomLeftY = values[3] * 0 + values[4] * this.stickerImage.getHeight() + values[5];
                    final float bottomRightX = values[0] * this.stickerImage.getWidth() + values[1] * this.stickerImage.getHeight() + values[2];
                    final float bottomRightY = values[3] * this.stickerImage.getWidth() + values[4] * this.stickerImage.getHeight() + values[5];
                    final float[] cornersX = {topLeftX, topRightX, bottomRightX, bottomLeftX};
                    final float[] cornersY = {topLeftY, topRightY, bottomRightY, bottomLeftY};
                    final float touchX = event.getX(0);
                    final float touchY = event.getY(0);
                    // topSide and rightSide are adjacent sides. Their product is the area because
                    // the mapped shape stays a rectangle.
                    final double topSide = Math.hypot(cornersX[0] - cornersX[1], cornersY[0] - cornersY[1]);
                    final double rightSide = Math.hypot(cornersX[1] - cornersX[2], cornersY[1] - cornersY[2]);
                    final double bottomSide = Math.hypot(cornersX[3] - cornersX[2], cornersY[3] - cornersY[2]);
                    final double leftSide = Math.hypot(cornersX[0] - cornersX[3], cornersY[0] - cornersY[3]);
                    // e.g. for a 100x100 unrotated sticker touched at its center, each of the four
                    // triangles has area 2500 and they sum to 10000 = 100 * 100, so the touch is
                    // inside; for a point outside the sum exceeds the area.
                    final double toTopLeft = Math.hypot(touchX - cornersX[0], touchY - cornersY[0]);
                    final double toTopRight = Math.hypot(touchX - cornersX[1], touchY - cornersY[1]);
                    final double toBottomRight = Math.hypot(touchX - cornersX[2], touchY - cornersY[2]);
                    final double toBottomLeft = Math.hypot(touchX - cornersX[3], touchY - cornersY[3]);
                    final double semiTop = (topSide + toTopLeft + toTopRight) / 2.0;
                    final double semiRight = (rightSide + toTopRight + toBottomRight) / 2.0;
                    final double semiBottom = (bottomSide + toBottomRight + toBottomLeft) / 2.0;
                    final double semiLeft = (leftSide + toBottomLeft + toTopLeft) / 2.0;
                    // inside when the four triangle areas (Heron) add up to the sticker's area
                    if (Math.abs(topSide * rightSide - (Math.sqrt((semiTop - toTopRight) * ((semiTop - toTopLeft) * ((semiTop - topSide) * semiTop))) + Math.sqrt((semiRight - toBottomRight) * ((semiRight - toTopRight) * ((semiRight - rightSide) * semiRight))) + Math.sqrt((semiBottom - toBottomLeft) * ((semiBottom - toBottomRight) * ((semiBottom - bottomSide) * semiBottom))) + Math.sqrt((semiLeft - toTopLeft) * ((semiLeft - toBottomLeft) * ((semiLeft - leftSide) * semiLeft))))) < 0.5) {
                        this.isDragging = true;
                        // clamped as the move points are, so the first move does not jump
                        this.lastX = Math.min(Math.max(event.getX(0), 100), maxX);
                        this.lastY = Math.min(Math.max(event.getY(0), 100), maxY);
                        claimed = true;
                    } else {
                        // A down that returns false leaves the sticker unclaimed, and the rest of
                        // that gesture is not delivered to this view.
                        claimed = false;
                    }
                }
        }
        handled = claimed;
        // The activity's previous edited sticker loses its icons and this one gains them;
        // activity.stickerView must be non-null here.
        if (handled && this.operationListener != null) {
            final StickerOperationHandler handler = (StickerOperationHandler)this.operationListener;
            handler.activity.stickerView.setInEdit(false);
            handler.activity.stickerView = this;
            this.setInEdit(true);
        }
        return handled;
    }
    public void setInEdit(final boolean inEdit) {
        this.inEdit = inEdit;
        this.invalidate();
    }
    
    public void setOperationListener(final StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }
}

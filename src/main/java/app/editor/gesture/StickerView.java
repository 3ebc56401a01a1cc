package app.editor.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.norberel.policephotoeditor.BgStickerActivity;
import listeners.StickerOperationHandler;
import state.AppState;

/**
 * An image sticker positioned by one Matrix. In edit mode it draws a border plus delete, scale,
 * flip and layer icons. A touch on an icon removes, rotates/scales, mirrors or reorders the
 * sticker, and a touch on the body drags it.
 */
public final class StickerView extends AppCompatImageView {
    public final PointF center;
    public boolean isPinching;
    public float lastAngle;
    public float lastDistance;
    public float initialPinchSpan;
    public double baseDistance;
    public Bitmap stickerImage;
    public Bitmap deleteIcon;
    public Bitmap scaleIcon;
    public Bitmap flipIcon;
    public Bitmap layerIcon;
    public boolean inEdit;
    public final Matrix transform;
    public final Rect deleteRect;
    public final Rect scaleRect;
    public final Rect flipRect;
    public final Rect layerRect;
    public final Paint borderPaint;
    public final int screenWidth;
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
        this.minScale = 0.4f;
        this.maxScale = 1.0f;
        this.initialScale = 0.0f;
        this.deleteRect = new Rect();
        this.scaleRect = new Rect();
        this.flipRect = new Rect();
        this.layerRect = new Rect();
        final Paint borderPaint = new Paint();
        borderPaint.setColor(-1);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        this.borderPaint = borderPaint;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Tests only the first pointer, and all four edges count as inside. The icon rects hold the
     * positions from the latest onDraw and are all zero before the first draw.
     */
    public static boolean isTouchInRect(MotionEvent event, Rect view) {
        final int left = view.left;
        final int right = view.right;
        final int top = view.top;
        final int bottom = view.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Returns 0 unless exactly two pointers are down, so a third finger reads as no spacing.
     * Example: pointers at (0,0) and (30,40) give 50.
     */
    public static float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            final float n = event.getX(0) - event.getX(1);
            final float n2 = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(n2 * n2 + n * n);
        }
        return 0.0f;
    }

    /**
     * Measured from the pivot set by updateCenter, not from the sticker's middle.
     */
    public final float getDistanceToCenter(MotionEvent event) {
        return (float)Math.hypot(event.getX(0) - this.center.x, event.getY(0) - this.center.y);
    }

    /**
     * The scale rect grown by 20 px on every side so the handle is easier to hit. Example: a rect
     * spanning x 100..140 accepts x 80..160.
     */
    public final boolean isInScaleHandle(MotionEvent event) {
        final int left = this.scaleRect.left;
        final int n = 20;
        final int n2 = left - n;
        final int n3 = this.scaleRect.top - n;
        final int right = this.scaleRect.right;
        final int n4 = 20;
        final int n5 = right + n4;
        final int n6 = this.scaleRect.bottom + n4;
        return event.getX(0) >= n2 && event.getX(0) <= n5 && event.getY(0) >= n3 && event.getY(0) <= n6;
    }

    /**
     * Moves the pivot used by rotation and scaling. It is reset on every pinch start and every
     * scale-handle press.
     */
    public final void updateCenter(MotionEvent event) {
        float[] values = new float[9];
        Matrix imageMatrix = this.transform;
        imageMatrix.getValues(values);
        // mapped position of the sticker's top-left corner
        float x1 = values[0] * 0 + values[1] * 0 + values[2];
        float y1 = values[3] * 0 + values[4] * 0 + values[5];

        // midpoint between the touch and that corner
        this.center.set((event.getX(0) + x1) / 2, (event.getY(0) + y1) / 2);
    }

    /**
     * Degrees of the first pointer as seen from the mapped top-left corner, within -180..180 as
     * atan2 returns.
     */
    public final float getRotationAngle(MotionEvent event) {
        float[] values = new float[9];
        Matrix imageMatrix = this.transform;
        imageMatrix.getValues(values);
        // mapped position of the sticker's top-left corner
        float x1 = values[0] * 0 + values[1] * 0 + values[2];
        float y1 = values[3] * 0 + values[4] * 0 + values[5];

        return (float)Math.toDegrees(Math.atan2(event.getY(0) - y1, event.getX(0) - x1));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // While stickerImage is null nothing is drawn and the icon rects keep their old values.
        if (this.stickerImage != null) {
            final float[] values = new float[9];
            final Matrix transform = this.transform;
            transform.getValues(values);
            // Corners are mapped by hand as x' = a*x + b*y + c: (n,n2) top-left, (n3,n4)
            // top-right, (n5,n6) bottom-left, (n7,n8) bottom-right. This holds because only scale,
            // rotate and translate are ever posted.
            final float n = values[0] * 0 + values[1] * 0 + values[2];
            final float n2 = values[3] * 0 + values[4] * 0 + values[5];
            final float n3 = values[0] * this.stickerImage.getWidth() + values[1] * 0 + values[2];
            final float n4 = values[3] * this.stickerImage.getWidth() + values[4] * 0 + values[5];
            final float n5 = values[0] * 0 + values[1] * this.stickerImage.getHeight() + values[2];
            final float n6 = values[3] * 0 + values[4] * this.stickerImage.getHeight() + values[5];
            final float n7 = values[0] * this.stickerImage.getWidth() + values[1] * this.stickerImage.getHeight() + values[2];
            final float n8 = values[3] * this.stickerImage.getWidth() + values[4] * this.stickerImage.getHeight() + values[5];
            canvas.save();
            canvas.drawBitmap(this.stickerImage, transform, (Paint)null);
            // Icon rects are recomputed on every draw, even outside edit mode, so later hit tests
            // follow the current transform. Integer halving: a 45 px icon gets 22 each side, so
            // the rect is 44 wide.
            final Rect deleteRect = this.deleteRect;
            deleteRect.left = (int)(n3 - this.deleteIconWidth / 2);
            deleteRect.right = (int)(n3 + this.deleteIconWidth / 2);
            deleteRect.top = (int)(n4 - this.deleteIconHeight / 2);
            deleteRect.bottom = (int)(n4 + this.deleteIconHeight / 2);
            final Rect scaleRect = this.scaleRect;
            scaleRect.left = (int)(n7 - this.scaleIconWidth / 2);
            scaleRect.right = (int)(n7 + this.scaleIconWidth / 2);
            scaleRect.top = (int)(n8 - this.scaleIconHeight / 2);
            scaleRect.bottom = (int)(n8 + this.scaleIconHeight / 2);
            final Rect flipRect = this.flipRect;
            flipRect.left = (int)(n5 - this.flipIconWidth / 2);
            flipRect.right = (int)(n5 + this.flipIconWidth / 2);
            flipRect.top = (int)(n6 - this.flipIconHeight / 2);
            flipRect.bottom = (int)(n6 + this.flipIconHeight / 2);
            final Rect layerRect = this.layerRect;
            layerRect.left = (int)(n - this.layerIconWidth / 2);
            layerRect.right = (int)(n + this.layerIconWidth / 2);
            layerRect.top = (int)(n2 - this.layerIconHeight / 2);
            layerRect.bottom = (int)(n2 + this.layerIconHeight / 2);
            // The icon bitmaps must be non-null whenever inEdit is true. The layer icon sits on
            // the top-left corner.
            if (this.inEdit) {
                canvas.drawLine(n, n2, n3, n4, this.borderPaint);
                canvas.drawLine(n3, n4, n7, n8, this.borderPaint);
                canvas.drawLine(n5, n6, n7, n8, this.borderPaint);
                canvas.drawLine(n5, n6, n, n2, this.borderPaint);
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
     * Masked actions: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 5 POINTER_DOWN. Returning true claims the
     * gesture and makes this sticker the edited one.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean b;
        Rect rect = this.flipRect;
        boolean b2 = true;
        switch (event.getActionMasked()) {
            default:
                break;
            case 5:
                // A second finger starts a pinch only when the fingers are over 20 px apart.
                // Either way it ends dragging and rotating.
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
            // Cancel ends every mode, the same as UP.
            case 3:
                this.isRotating = false;
                this.isDragging = false;
                this.isPinching = false;
                break;
            case 2:
                if (this.isPinching) {
                    final float n = getFingerSpacing(event);
                    float n2;
                    // Damped pinch factor: (span / initial span - 1) * 0.09 + 1. Example: a span
                    // of 200 against an initial 100 gives 1.09. It is applied on every move event,
                    // so it compounds while the fingers stay apart.
                    if (n == 0.0f || n < 20.0f) {
                        n2 = 1.0f;
                    } else {
                        n2 = (n / this.initialPinchSpan - 1.0f) * 0.09f + 1.0f;
                    }
                    // Current size is estimated from the distance between the flip and scale rects
                    // (bottom corners as last drawn), divided by initialScale. initialScale must
                    // be set to a positive width before pinching, or these limits mean nothing.
                    final float n3 = (float)Math.hypot(rect.left - this.scaleRect.left, rect.top - this.scaleRect.top) * n2 / this.initialScale;
                    if ((n3 <= this.minScale && n2 < 1.0f) || (n3 >= this.maxScale && n2 > 1.0f)) {
                        n2 = 1.0f;
                    } else {
                        this.lastDistance = this.getDistanceToCenter(event);
                    }
                    this.transform.postScale(n2, n2, this.center.x, this.center.y);
                    this.invalidate();
                } else if (this.isRotating) {
                    float n2 = 1.0f;
                    // Applies twice the angle change around the pivot, then scales by the ratio of
                    // current to last pivot distance.
                    transform.postRotate((this.getRotationAngle(event) - this.lastAngle) * 2, this.center.x, this.center.y);
                    this.lastAngle = this.getRotationAngle(event);
                    final float n3 = this.getDistanceToCenter(event) / this.lastDistance;

                    // Size is judged as pivot distance / baseDistance, which must be nonzero. At a
                    // limit outside the enlarged handle, rotating stops until the next press.
                    if ((this.getDistanceToCenter(event) / this.baseDistance <= this.minScale && n3 < 1.0f) || (this.getDistanceToCenter(event) / this.baseDistance >= this.maxScale && n3 > 1.0f)) {
                        if (!this.isInScaleHandle(event)) {
                            this.isRotating     = false;
                        }
                    } else {
                        this.lastDistance       = this.getDistanceToCenter(event);
                        n2 = n3;
                    }
                    this.transform.postScale(n2, n2, this.center.x, this.center.y);
                    this.invalidate();
                } else if (this.isDragging) {
                    float x = event.getX(0);
                    float y = event.getY(0);
                    // The finger is clamped to [100, maxX] by [100, maxY] before the delta is
                    // taken, so the sticker stops following past those bounds. maxX and maxY must
                    // be set by the owner.
                    if (x <= 100) x = 100;
                    if (y <= 100) y = 100;
                    if (x > maxX) x = maxX;
                    if (y > maxY) y = maxY;
                    this.transform.postTranslate(x - this.lastX, y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                    this.invalidate();
                }
                break;
            case 1:
                this.isRotating = false;
                this.isDragging = false;
                this.isPinching = false;
                break;
            // Checked in order delete, scale, flip, layer, body; where icons overlap, the earlier
            // one wins.
            case 0:
                if (isTouchInRect(event, this.deleteRect)) {
                    // The listener must be a StickerOperationHandler, or the cast throws. The
                    // sticker leaves topLayout and stickerList, and the shared sticker count drops
                    // by one.
                    if (this.inEdit && this.operationListener != null) {
                        final StickerOperationListener operationListener = this.operationListener;
                        final StickerOperationHandler handler = (StickerOperationHandler)operationListener;
                        ((BgStickerActivity) handler.activity).topLayout.removeView((StickerView)handler.sticker);
                        ((BgStickerActivity) handler.activity).stickerList.remove((StickerView)handler.sticker);
                        AppState.stickerCount--;
                    }
                    b2 = true;
                } else if (this.inEdit && this.isInScaleHandle(event)) {
                    // updateCenter must run before the distance is read so lastDistance is
                    // measured from the new pivot. lastAngle, though, is taken from the top-left
                    // corner.
                    this.isRotating = true;
                    this.lastAngle = this.getRotationAngle(event);
                    this.updateCenter(event);
                    this.lastDistance = this.getDistanceToCenter(event);
                    b2 = true;
                } 
                else if (isTouchInRect(event, rect)) {
                    if (this.inEdit) {
                        final PointF center = new PointF();
                        final float[] values = new float[9];
                        this.transform.getValues(values);
                        final float n4 = values[0];
                        final float n5 = n4 * 0 + values[1] * 0 + values[2];
                        final float n6 = values[3] * 0 + values[4] * 0 + values[5];
                        final float n7 = n4 * this.stickerImage.getWidth() + values[1] * this.stickerImage.getHeight() + values[2];
                        final float n8 = values[3] * this.stickerImage.getWidth() + values[4] * this.stickerImage.getHeight() + values[5];
                        // The midpoint of the top-left to bottom-right diagonal is the sticker's
                        // middle, so mirroring about it keeps the sticker in place.
                        center.set((n5 + n7) / 2.0f, (n6 + n8) / 2.0f);
                        this.transform.postScale(-1.0f, 1.0f, center.x, center.y);
                        this.invalidate();
                    }
                    b2 = true;
                } else if (isTouchInRect(event, this.layerRect)) {
                    // Keeps stickerList order equal to z-order by moving this sticker to the end.
                    // This assumes the sticker is in the list; one already last is left alone.
                    this.bringToFront();
                    if (this.operationListener != null) {
                        final StickerOperationListener operationListener2 = this.operationListener;
                        final StickerOperationHandler handler = (StickerOperationHandler)operationListener2;
                        final int indexOf = ((BgStickerActivity) handler.activity).stickerList.indexOf(this);
                        if (indexOf != ((BgStickerActivity) handler.activity).stickerList.size() - 1) {
                            final StickerView sticker = (StickerView) ((BgStickerActivity) handler.activity).stickerList.remove(indexOf);
                            ((BgStickerActivity) handler.activity).stickerList.add(((BgStickerActivity) handler.activity).stickerList.size(), sticker);
                        }
                    }
                    b2 = true;
                } else {
                    final float[] array = new float[9];
                    this.transform.getValues(array);
                    final float n9 = array[0];
                    final float n10 = n9 * 0 + array[1] * 0 + array[2];
                    final float n11 = array[3] * 0 + array[4] * 0 + array[5];
                    final float n12 = n9 * this.stickerImage.getWidth() + array[1] * 0 + array[2];
                    final float n13 = array[3] * this.stickerImage.getWidth() + array[4] * 0 + array[5];
                    final float n14 = n9 * 0 + array[1] * this.stickerImage.getHeight() + array[2];
                    final float n15 = array[3] * 0 + array[4] * this.stickerImage.getHeight() + array[5];
                    final float n16 = array[0] * this.stickerImage.getWidth() + array[1] * this.stickerImage.getHeight() + array[2];
                    final float n17 = array[3] * this.stickerImage.getWidth() + array[4] * this.stickerImage.getHeight() + array[5];
                    // Corners in order top-left, top-right, bottom-right, bottom-left, so
                    // neighbouring entries form the edges.
                    final float[] array2 = {n10, n12, n16, n14};
                    final float[] array3 = {n11, n13, n17, n15};
                    final float x2 = event.getX(0);
                    final float y2 = event.getY(0);
                    // hypot and hypot2 are two adjacent sides. Their product is the area because
                    // the mapped shape stays a rectangle.
                    final double hypot = Math.hypot(array2[0] - array2[1], array3[0] - array3[1]);
                    final double hypot2 = Math.hypot(array2[1] - array2[2], array3[1] - array3[2]);
                    final double hypot3 = Math.hypot(array2[3] - array2[2], array3[3] - array3[2]);
                    final double hypot4 = Math.hypot(array2[0] - array2[3], array3[0] - array3[3]);
                    final double hypot5 = Math.hypot(x2 - array2[0], y2 - array3[0]);
                    final double hypot6 = Math.hypot(x2 - array2[1], y2 - array3[1]);
                    final double hypot7 = Math.hypot(x2 - array2[2], y2 - array3[2]);
                    final double hypot8 = Math.hypot(x2 - array2[3], y2 - array3[3]);
                    // Semi-perimeters of the four triangles from the touch point to each edge.
                    final double n18 = (hypot + hypot5 + hypot6) / 2.0;
                    final double n19 = (hypot2 + hypot6 + hypot7) / 2.0;
                    final double n20 = (hypot3 + hypot7 + hypot8) / 2.0;
                    final double n21 = (hypot4 + hypot8 + hypot5) / 2.0;
                    // inside when the four triangle areas (Heron) add up to the sticker's area
                    if (Math.abs(hypot * hypot2 - (Math.sqrt((n18 - hypot6) * ((n18 - hypot5) * ((n18 - hypot) * n18))) + Math.sqrt((n19 - hypot7) * ((n19 - hypot6) * ((n19 - hypot2) * n19))) + Math.sqrt((n20 - hypot8) * ((n20 - hypot7) * ((n20 - hypot3) * n20))) + Math.sqrt((n21 - hypot5) * ((n21 - hypot8) * ((n21 - hypot4) * n21))))) < 0.5) {
                        this.isDragging = true;
                        // clamped as the move points are, so the first move does not jump
                        this.lastX = Math.min(Math.max(event.getX(0), 100), maxX);
                        this.lastY = Math.min(Math.max(event.getY(0), 100), maxY);
                        b2 = true;
                    } else {
                        // A touch outside the sticker is not claimed, so it reaches views below
                        // and the edited sticker does not change.
                        b2 = false;
                    }
                }
        }
        b = b2;
        // Edit mode passes to this sticker; activity.stickerView must be non-null. Clearing the
        // old one first means a sticker touched again ends up still in edit.
        if (b && this.operationListener != null) {
            final StickerOperationListener operationListener3 = this.operationListener;
            final StickerOperationHandler handler2 = (StickerOperationHandler)operationListener3;
            ((BgStickerActivity) handler2.activity).stickerView.setInEdit(false);
            ((BgStickerActivity) handler2.activity).stickerView = this;
            this.setInEdit(true);
        }
        return b;
    }
    public void setInEdit(final boolean inEdit) {
        this.inEdit = inEdit;
        this.invalidate();
    }
    
    public void setOperationListener(final StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }
}

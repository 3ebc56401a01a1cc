/*
 * Routes seek bar progress to the eraser's drawing view. The variant chosen at construction picks
 * the setting: 0 sets threshold size, 1 smoothness, 2 stroke width, and any other value the cursor
 * offset. Only progress changes are handled; touch start and stop do nothing.
 */
package app.editor.gesture;

import android.widget.SeekBar;

import com.norberel.policephotoeditor.Eraser1;

public final class EraserSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    public EraserSeekBarListener(Eraser1 eraser, int setting)
    {
        variant = setting;
        activity = eraser;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        switch (variant)
        {
        case 0:
            activity.drawingView.setThresholdSize(progress);
            return;

        case 1:
            // The added constants set a minimum: progress 0 gives smoothness 2 and stroke width 8.
            activity.drawingView.setSmoothness(progress + 2);
            return;

        case 2:
            activity.drawingView.setPaintStrokeWidth(progress + 8);
            return;

        default:
            // Moves the cursor away from the touch point by the new offset
            EraserView eraserView = activity.drawingView;
            int offset = eraserView.cursorOffsetSize = progress + 70;
            eraserView.brushX = eraserView.circleX;
            // The offset is divided by the zoom factor. For example, progress 30 gives an offset
            // of 100, and at zoom 2 the brush sits 50 above the circle.
            eraserView.brushY = eraserView.circleY - (eraserView.cursorOffset = (int)(offset / eraserView.zoomFactor));
            eraserView.invalidate();
            eraserView.invalidate();
            return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    public final int variant;
    public final Eraser1 activity;
}

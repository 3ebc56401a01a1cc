package app.editor.gesture;

import android.widget.SeekBar;

import com.norberel.policephotoeditor.Eraser1;

public final class EraserSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    public EraserSeekBarListener(Eraser1 eraser1, int i)
    {
        variant = i;
        activity = eraser1;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        switch (variant)
        {
        // Progress is shifted per setting: smoothness is progress + 2, stroke width is progress +
        // 8, and cursor offset is progress + 70. Progress 0 therefore never yields zero for those
        // three.
        case 0: // '\0'
            activity.drawingView.setThresholdSize(i);
            return;

        case 1: // '\001'
            activity.drawingView.setSmoothness(i + 2);
            return;

        case 2: // '\002'
            activity.drawingView.setPaintStrokeWidth(i + 8);
            return;

        default:
            // Moves the cursor away from the touch point by the new offset
            EraserView eraserview = activity.drawingView;
            // The offset is divided by the view scale. For example, progress 30 gives offset 100,
            // and at scale 2 the cursor sits 50 above the touch point.
            int offset = eraserview.cursorOffsetSize = i + 70;
            eraserview.brushX = eraserview.circleX;
            eraserview.brushY = eraserview.circleY - (eraserview.cursorOffset = (int)(offset / eraserview.zoomFactor));
            eraserview.invalidate();
            eraserview.invalidate();
            return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    public final int variant;
    public final Eraser1 activity;
}

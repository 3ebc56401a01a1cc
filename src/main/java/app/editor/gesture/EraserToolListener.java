/*
 * Handles the eraser screen's tool buttons, with the variant fixed at construction picking the
 * action: undo (0), redo (1), a processing step (2), auto (3), erase (4), restore (5) or zoom (any
 * other value). Undo and redo move Base64 image snapshots between EraserView's static undoPaths
 * and redoPaths lists. They decode the snapshot to show into backupBitmap and reset the work
 * bitmap. The mode cases set the four static Eraser1 flags so that exactly one is true, then set
 * the view's mode and cursor colors and show or hide the three panels. Undo, redo and case 2 post
 * a PostedTask to the activity's handler after a delay.
 */
package app.editor.gesture;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.norberel.policephotoeditor.Eraser1;
import com.norberel.policephotoeditor.R;

public final class EraserToolListener
    implements android.view.View.OnClickListener
{

    public EraserToolListener(Eraser1 eraser, int action)
    {
        variant = action;
        activity = eraser;
    }

    @Override
    public final void onClick(View view)
    {
        switch (variant)
        {
        case 0:
        {
            activity.saveButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.saveLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            EraserView eraserView = activity.drawingView;
            System.out.println("%%%%%% AutoErase_undo.size() " + EraserView.undoPaths.size());
            // Undo needs at least two snapshots: the last one moves to redo and the new last one
            // is shown, so the first snapshot is never undone. For example, with 3 entries, entry
            // 2 goes to redo and entry 1 is decoded.
            if (EraserView.undoPaths.size() > 1)
            {
                String removed = (String)EraserView.undoPaths.remove(EraserView.undoPaths.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + EraserView.undoPaths.size());
                EraserView.redoPaths.add(removed);
                Bitmap bitmap;
                if (EraserView.undoPaths.size() > 0)
                {
                    String encoded = (String)EraserView.undoPaths.get(EraserView.undoPaths.size() - 1);
                    System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (EraserView.undoPaths.size() - 1));
                    try
                    {
                        // Snapshots are Base64 strings of encoded image bytes. A decode failure
                        // leaves backupBitmap null.
                        byte bytes[] = Base64.decode(encoded, 0);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                    catch (Exception exception)
                    {
                        bitmap = null;
                    }
                    eraserView.backupBitmap = bitmap;
                    // The paint's xfermode is cleared before resetWorkBitmap runs, so no blend
                    // mode left by the last tool remains on mPaint.
                    eraserView.mPaint.setXfermode(null);
                    eraserView.resetWorkBitmap();
                    // The mask paint is set to full alpha so the restored work bitmap is shown
                    // as it was saved.
                    eraserView.finalMaskLayerPaint.setAlpha(255);
                    eraserView.invalidate();
                }
            }
            // Task code 15 runs on the activity's handler 300 ms later with this listener, and it
            // is posted whether or not anything was undone.
            activity.handler.postDelayed(new PostedTask(15, this), 300L);
            return;
        }

        case 1:
        {
            activity.resetButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.resetLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            EraserView eraserView = activity.drawingView;
            System.out.println("%%%%%% AutoErase_redo.size() " + EraserView.redoPaths.size());
            // Redo takes the last redo snapshot, pushes it back onto undo and shows it directly,
            // so an undo followed by a redo returns the same image.
            if (EraserView.redoPaths.size() > 0)
            {
                String removed = (String)EraserView.redoPaths.remove(EraserView.redoPaths.size() - 1);
                System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + EraserView.redoPaths.size());
                EraserView.undoPaths.add(removed);
                System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (EraserView.redoPaths.size() - 1));
                Bitmap bitmap;
                try
                {
                    // Flag 0 is Base64.DEFAULT, the same as in undo decoding; a failed decode sets
                    // backupBitmap to null.
                    byte bytes[] = Base64.decode(removed, 0);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                catch (Exception exception)
                {
                    bitmap = null;
                }
                eraserView.backupBitmap = bitmap;
                eraserView.mPaint.setXfermode(null);
                eraserView.resetWorkBitmap();
                eraserView.finalMaskLayerPaint.setAlpha(255);
                eraserView.invalidate();
            }
            // Redo posts task 16 after 300 ms, even when the redo list was empty.
            activity.handler.postDelayed(new PostedTask(16, this), 300L);
            return;
        }

        case 2:
            activity.resetIconColors();
            activity.zoomOutButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.zoomOutLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            // This case opens the dialog, keeps it in activity.progressDialog, sets mode 0 and
            // turns both cursor flags off. It leaves the four tool flags and the panels unchanged,
            // then posts task 17 after 500 ms.
            activity.progressDialog = ProgressDialog.show(activity, "Please Wait", "Image is processing");
            activity.drawingView.setMode(0);
            activity.drawingView.updateCursorColors(false, false);
            activity.handler.postDelayed(new PostedTask(17, this), 500L);
            return;

        case 3:
            // Each mode case calls resetIconColors before tinting its own button and label.
            activity.resetIconColors();
            activity.eraseButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.eraseLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            // These flags and panel layouts are static fields of Eraser1, so their values are
            // shared across every Eraser1 instance.
            Eraser1.isAutoEnabled = true;
            Eraser1.isEraseEnabled = false;
            Eraser1.isRestoreEnabled = false;
            Eraser1.isZoomEnabled = false;
            // Mode 2 is used for auto, 0 for erase and 1 for restore. The zoom case leaves the
            // mode unchanged.
            activity.drawingView.setMode(2);
            // updateCursorColors gets (false, true) only in the auto case. Erase and restore pass
            // (true, false), while zoom and case 2 pass (false, false).
            activity.drawingView.updateCursorColors(false, true);
            // Auto shows the brush and tool panels but not the opacity panel.
            Eraser1.brushPanelLayout.setVisibility(View.VISIBLE);
            Eraser1.toolPanelLayout.setVisibility(View.VISIBLE);
            Eraser1.opacityPanelLayout.setVisibility(View.INVISIBLE);
            return;

        case 4:
            activity.resetIconColors();
            activity.undoButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.undoLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            Eraser1.isAutoEnabled = false;
            Eraser1.isEraseEnabled = true;
            Eraser1.isRestoreEnabled = false;
            Eraser1.isZoomEnabled = false;
            activity.drawingView.setMode(0);
            activity.drawingView.updateCursorColors(true, false);
            // Erase shows the tool and opacity panels, and restore shows only the tool panel.
            Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
            Eraser1.toolPanelLayout.setVisibility(View.VISIBLE);
            Eraser1.opacityPanelLayout.setVisibility(View.VISIBLE);
            return;

        case 5:
            activity.resetIconColors();
            activity.redoButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.redoLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            Eraser1.isAutoEnabled = false;
            Eraser1.isEraseEnabled = false;
            Eraser1.isRestoreEnabled = true;
            Eraser1.isZoomEnabled = false;
            activity.drawingView.setMode(1);
            activity.drawingView.updateCursorColors(true, false);
            Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
            Eraser1.toolPanelLayout.setVisibility(View.VISIBLE);
            Eraser1.opacityPanelLayout.setVisibility(View.INVISIBLE);
            return;

        default:
            activity.resetIconColors();
            activity.zoomInButton.setColorFilter(activity.getResources().getColor(R.color.tool_highlight));
            activity.zoomInLabel.setTextColor(activity.getResources().getColor(R.color.tool_highlight));
            Eraser1.isAutoEnabled = false;
            Eraser1.isEraseEnabled = false;
            Eraser1.isRestoreEnabled = false;
            Eraser1.isZoomEnabled = true;
            activity.drawingView.updateCursorColors(false, false);
            // Zoom hides all three panels.
            Eraser1.brushPanelLayout.setVisibility(View.INVISIBLE);
            Eraser1.toolPanelLayout.setVisibility(View.INVISIBLE);
            Eraser1.opacityPanelLayout.setVisibility(View.INVISIBLE);
            return;
        }
    }

    /**
     * Values outside 0 to 5 all fall to the default branch and act as zoom.
     */
    public final int variant;
    public final Eraser1 activity;
}

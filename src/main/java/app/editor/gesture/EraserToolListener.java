package app.editor.gesture;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.norberel.policephotoeditor.Eraser1;

/**
 * Handles the eraser toolbar. The variant selects undo, redo, processing, or one of four tool
 * modes.
 */
public final class EraserToolListener
    implements android.view.View.OnClickListener
{

    public EraserToolListener(Eraser1 eraser1, int i)
    {
        variant = i;
        forge = eraser1;
    }

    @Override
    public final void onClick(View html5Ãœbersetzer)
    {
        switch (variant)
        {
        // Undo moves the newest snapshot to redoPaths and shows the one now on top. It pops only
        // when more than one exists, so the last snapshot is never removed here.
        case 0: // '\0'
        {
            // The highlight set here is followed by a task posted 300 ms later at the end of this
            // case.
            forge.saveButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.saveLabel.setTextColor(forge.getResources().getColor(2131034746));
            EraserView eraserview = forge.drawingView;
            System.out.println("%%%%%% AutoErase_undo.size() " + EraserView.undoPaths.size());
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
                        // leaves sourceBitmap null.
                        byte abyte0[] = Base64.decode(encoded, 0);
                        bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
                    }
                    catch (Exception exception)
                    {
                        exception.getMessage();
                        bitmap = null;
                    }
                    eraserview.backupBitmap = bitmap;
                    eraserview.mPaint.setXfermode(null);
                    eraserview.resetWorkBitmap();
                    // The mask paint is set to full alpha so the restored work bitmap is shown
                    // as it was saved.
                    eraserview.finalMasktLayerPaint.setAlpha(255);
                    eraserview.invalidate();
                }
            }
            forge.handler.postDelayed(new androidx.activity.d_2(15, this), 300L);
            return;
        }

        case 1: // '\001'
        {
            forge.resetButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.resetLabel.setTextColor(forge.getResources().getColor(2131034746));
            // Redo moves the top of redoPaths back onto undoPaths and shows it. An undo followed
            // by a redo therefore shows the same image again.
            EraserView eraserview1 = forge.drawingView;
            System.out.println("%%%%%% AutoErase_redo.size() " + EraserView.redoPaths.size());
            if (EraserView.redoPaths.size() > 0)
            {
                String removed = (String)EraserView.redoPaths.remove(EraserView.redoPaths.size() - 1);
                System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + EraserView.redoPaths.size());
                EraserView.undoPaths.add(removed);
                System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (EraserView.redoPaths.size() - 1));
                Bitmap bitmap1;
                try
                {
                    byte abyte1[] = Base64.decode(removed, 0);
                    bitmap1 = BitmapFactory.decodeByteArray(abyte1, 0, abyte1.length);
                }
                catch (Exception exception1)
                {
                    exception1.getMessage();
                    bitmap1 = null;
                }
                eraserview1.backupBitmap = bitmap1;
                eraserview1.mPaint.setXfermode(null);
                eraserview1.resetWorkBitmap();
                eraserview1.finalMasktLayerPaint.setAlpha(255);
                eraserview1.invalidate();
            }
            forge.handler.postDelayed(new androidx.activity.d_2(16, this), 300L);
            return;
        }

        // Shows a progress dialog, switches the view to mode 0 and posts a task 500 ms later. The
        // dialog is kept in progressDialog, and nothing in this case dismisses it.
        case 2: // '\002'
            forge.resetIconColors();
            forge.zoomOutButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.zoomOutLabel.setTextColor(forge.getResources().getColor(2131034746));
            forge.progressDialog = ProgressDialog.show(forge, "Please Wait", "Image is processing");
            forge.drawingView.setMode(0);
            forge.drawingView.updateCursorColors(false, false);
            forge.handler.postDelayed(new androidx.activity.d_2(17, this), 500L);
            return;

        // Each tool case sets exactly one of the four static flags to true. Keep them mutually
        // exclusive when adding a mode. These flags and panels are static, so they are shared by
        // all Eraser1 instances.
        case 3: // '\003'
            forge.resetIconColors();
            forge.eraseButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.eraseLabel.setTextColor(forge.getResources().getColor(2131034746));
            Eraser1.isRepairEnabled = true;
            Eraser1.isEraseEnabled = false;
            Eraser1.isBlurEnabled = false;
            Eraser1.isSmoothEnabled = false;
            // Mode 2 is used for repair, 0 for erase and 1 for blur. The smooth case leaves the
            // mode unchanged.
            forge.drawingView.setMode(2);
            forge.drawingView.updateCursorColors(false, true);
            // Repair shows the brush and tool panels but not the opacity panel.
            Eraser1.brushPanelLayout.setVisibility(0);
            Eraser1.toolPanelLayout.setVisibility(0);
            Eraser1.opacityPanelLayout.setVisibility(4);
            return;

        case 4: // '\004'
            forge.resetIconColors();
            forge.undoButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.undoLabel.setTextColor(forge.getResources().getColor(2131034746));
            Eraser1.isRepairEnabled = false;
            Eraser1.isEraseEnabled = true;
            Eraser1.isBlurEnabled = false;
            Eraser1.isSmoothEnabled = false;
            forge.drawingView.setMode(0);
            forge.drawingView.updateCursorColors(true, false);
            // Erase shows the tool and opacity panels, and blur shows only the tool panel.
            Eraser1.brushPanelLayout.setVisibility(4);
            Eraser1.toolPanelLayout.setVisibility(0);
            Eraser1.opacityPanelLayout.setVisibility(0);
            return;

        case 5: // '\005'
            forge.resetIconColors();
            forge.redoButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.redoLabel.setTextColor(forge.getResources().getColor(2131034746));
            Eraser1.isRepairEnabled = false;
            Eraser1.isEraseEnabled = false;
            Eraser1.isBlurEnabled = true;
            Eraser1.isSmoothEnabled = false;
            forge.drawingView.setMode(1);
            forge.drawingView.updateCursorColors(true, false);
            Eraser1.brushPanelLayout.setVisibility(4);
            Eraser1.toolPanelLayout.setVisibility(0);
            Eraser1.opacityPanelLayout.setVisibility(4);
            return;

        default:
            forge.resetIconColors();
            forge.zoomInButton.setColorFilter(forge.getResources().getColor(2131034746));
            forge.zoomInLabel.setTextColor(forge.getResources().getColor(2131034746));
            Eraser1.isRepairEnabled = false;
            Eraser1.isEraseEnabled = false;
            Eraser1.isBlurEnabled = false;
            Eraser1.isSmoothEnabled = true;
            forge.drawingView.updateCursorColors(false, false);
            // Smooth hides all three panels.
            Eraser1.brushPanelLayout.setVisibility(4);
            Eraser1.toolPanelLayout.setVisibility(4);
            Eraser1.opacityPanelLayout.setVisibility(4);
            return;
        }
    }

    public final int variant;
    public final Eraser1 forge;
}

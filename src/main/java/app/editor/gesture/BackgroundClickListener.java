package app.editor.gesture;

import android.view.View;


import com.norberel.policephotoeditor.BgStickerActivity;

/**
 * Click on a background thumbnail; variant 1 is the only one used.
 */
public final class BackgroundClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int variant;

    public BackgroundClickListener(Object target, int position, int variant) {
        this.target = target;
        this.position = position;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            // Puts back<position + 1> into preview_image1, the background behind the photo.
            case 1: {
                // target must be a StickerRecyclerAdapter, or this cast throws ClassCastException.
                BgStickerActivity activity = ((StickerRecyclerAdapter) target).activity;
                // Position 0 maps to back1. getIdentifier returns 0 when no drawable has that
                // name.
                int id = activity.getResources().getIdentifier("back" + (position + 1), "drawable", activity.getPackageName());
                activity.previewImage.setImageResource(id);
                return;
            }
            // Other variants ignore the click.
            default:
        }
    }
}

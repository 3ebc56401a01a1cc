/*
 * Holder for one sticker cell; StickerRecyclerAdapter sets its thumbnail right after construction,
 * not the constructor.
 */
package app.editor.gesture;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerViewHolder extends RecyclerView.ViewHolder {

    
    
    public ImageView thumbnail;

    public StickerViewHolder(View view) {
        super(view);
    }
}

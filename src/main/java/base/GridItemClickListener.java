package base;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.editor.gesture.StickerView;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.R;

import listeners.StickerOperationHandler;
import state.AppState;

/**
 * Item click of the sticker grid. Variant 1 (the only one used) adds a sticker of drawable
 * prefix + (position + 1) over the photo and closes the panel.
 */
public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseActivity activity;
    public final int variant;
    public final String prefix;

    public GridItemClickListener(BaseActivity activity, int variant, String prefix) {
        this.activity = activity;
        this.variant = variant;
        this.prefix = prefix;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (variant != 1) {
            return;
        }
        BgStickerActivity bg = (BgStickerActivity) activity;
        Resources res = bg.getResources();
        StickerView sticker = new StickerView(bg);
        sticker.stickerImage = BitmapFactory.decodeResource(res,
                res.getIdentifier(prefix + (position + 1), "drawable", bg.getPackageName()));
        sticker.deleteIcon = BitmapFactory.decodeResource(res, R.drawable.sticker_delete);
        sticker.scaleIcon = BitmapFactory.decodeResource(res, R.drawable.sticker_scale);
        sticker.flipIcon = BitmapFactory.decodeResource(res, R.drawable.sticker_flip);
        sticker.layerIcon = BitmapFactory.decodeResource(res, R.drawable.sticker_layer);
        sticker.deleteIconWidth = sticker.deleteIcon.getWidth();
        sticker.deleteIconHeight = sticker.deleteIcon.getHeight();
        sticker.scaleIconWidth = sticker.scaleIcon.getWidth();
        sticker.scaleIconHeight = sticker.scaleIcon.getHeight();
        sticker.flipIconWidth = sticker.flipIcon.getWidth();
        sticker.flipIconHeight = sticker.flipIcon.getHeight();
        sticker.layerIconWidth = sticker.layerIcon.getWidth();
        sticker.layerIconHeight = sticker.layerIcon.getHeight();
        // Drags stay within the screen.
        sticker.maxX = bg.screenWidth;
        sticker.maxY = bg.screenHeight;
        // The size limits are scales of the image: a pinch measures the drawn width against
        // initialScale, a turn of the handle the pivot distance against half the diagonal.
        int width = sticker.stickerImage.getWidth();
        int height = sticker.stickerImage.getHeight();
        sticker.initialScale = width;
        sticker.baseDistance = Math.hypot(width, height) / 2;
        // Starts halfway between the smallest and largest size, in the middle of the layout.
        float scale = (sticker.minScale + sticker.maxScale) / 2;
        sticker.transform.postScale(scale, scale);
        sticker.transform.postTranslate((bg.topLayout.getWidth() - width * scale) / 2,
                (bg.topLayout.getHeight() - height * scale) / 2);
        sticker.setOperationListener(new StickerOperationHandler(bg, sticker));
        bg.topLayout.addView(sticker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bg.stickerList.add(sticker);
        if (bg.stickerView != null) {
            bg.stickerView.setInEdit(false);
        }
        bg.stickerView = sticker;
        AppState.stickerCount++;
        bg.effectPanel.setVisibility(View.INVISIBLE);
        bg.secondToolButton.setColorFilter(res.getColor(R.color.white));
    }
}

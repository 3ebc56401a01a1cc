/*
 * Turns a tap on the sticker grid into a new StickerView in BgStickerActivity. It decodes the
 * sticker bitmap and four handle icons, copies their sizes into the view, and sets the drag bounds
 * and size references. It then places the sticker centred at its middle scale and adds it to the
 * activity's top layout and sticker list. The new sticker becomes the activity's current
 * stickerView, and the static AppState.stickerCount goes up by one.
 */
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
        // Other variants do nothing, and the cast below relies on variant 1 being built only with
        // a BgStickerActivity.
        if (variant != 1) {
            return;
        }
        BgStickerActivity bgStickerActivity = (BgStickerActivity) activity;
        Resources resources = bgStickerActivity.getResources();
        StickerView sticker = new StickerView(bgStickerActivity);
        // Position is zero-based while the drawables are numbered from 1, so with prefix "s" the
        // first cell, position 0, loads the drawable named s1.
        sticker.stickerImage = BitmapFactory.decodeResource(resources,
                resources.getIdentifier(prefix + (position + 1), "drawable", bgStickerActivity.getPackageName()));
        sticker.deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.sticker_delete);
        sticker.scaleIcon = BitmapFactory.decodeResource(resources, R.drawable.sticker_scale);
        sticker.flipIcon = BitmapFactory.decodeResource(resources, R.drawable.sticker_flip);
        sticker.layerIcon = BitmapFactory.decodeResource(resources, R.drawable.sticker_layer);
        // These size fields are read from the decoded icons, so this block must come after the
        // decoding above.
        sticker.deleteIconWidth = sticker.deleteIcon.getWidth();
        sticker.deleteIconHeight = sticker.deleteIcon.getHeight();
        sticker.scaleIconWidth = sticker.scaleIcon.getWidth();
        sticker.scaleIconHeight = sticker.scaleIcon.getHeight();
        sticker.flipIconWidth = sticker.flipIcon.getWidth();
        sticker.flipIconHeight = sticker.flipIcon.getHeight();
        sticker.layerIconWidth = sticker.layerIcon.getWidth();
        sticker.layerIconHeight = sticker.layerIcon.getHeight();
        // Drags stay within the screen.
        sticker.maxX = bgStickerActivity.screenWidth;
        sticker.maxY = bgStickerActivity.screenHeight;
        // The size limits are scales of the image: a pinch measures the drawn width against
        // initialScale, a turn of the handle the pivot distance against half the diagonal.
        int width = sticker.stickerImage.getWidth();
        int height = sticker.stickerImage.getHeight();
        // initialScale holds the image width in pixels, not a factor: for a 200x150 image it is
        // 200, and baseDistance is hypot(200, 150) / 2 = 125.
        sticker.initialScale = width;
        sticker.baseDistance = Math.hypot(width, height) / 2;
        // Starts halfway between the smallest and largest size, in the middle of the layout.
        float scale = (sticker.minScale + sticker.maxScale) / 2;
        // Scaling comes before translating, so the offset is computed from the already scaled
        // size. With a layout 1080 wide, an image 200 wide and scale 1.5, the left offset is (1080
        // - 300) / 2 = 390.
        sticker.transform.postScale(scale, scale);
        sticker.transform.postTranslate((bgStickerActivity.topLayout.getWidth() - width * scale) / 2,
                (bgStickerActivity.topLayout.getHeight() - height * scale) / 2);
        // The handler carries both the activity and this sticker, so the view can reach topLayout,
        // stickerList and stickerView when it is operated on.
        sticker.setOperationListener(new StickerOperationHandler(bgStickerActivity, sticker));
        // The view fills the whole top layout, so the centring offsets above are measured from
        // that layout's top-left corner.
        bgStickerActivity.topLayout.addView(sticker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgStickerActivity.stickerList.add(sticker);
        // Only one sticker is current at a time: the previous one, if there is one, leaves edit
        // mode. On the first sticker the field is null and this step is skipped.
        if (bgStickerActivity.stickerView != null) {
            bgStickerActivity.stickerView.setInEdit(false);
        }
        bgStickerActivity.stickerView = sticker;
        // The counter is static, so it persists across activity instances and screens.
        AppState.stickerCount++;
        // INVISIBLE rather than GONE, so the panel keeps its space in the layout; the tool
        // button's tint goes back to white.
        bgStickerActivity.effectPanel.setVisibility(View.INVISIBLE);
        bgStickerActivity.secondToolButton.setColorFilter(resources.getColor(R.color.white));
    }
}

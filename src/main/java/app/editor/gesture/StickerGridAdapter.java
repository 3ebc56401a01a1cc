/*
 * Grid adapter for BgStickerActivity that shows itemCount drawables named by imagePrefix plus the
 * 1-based position, so prefix glass_ at position 0 gives glass_1. Each cell is sized to a third of
 * the screen width and a fifth of its height. Items are identified by position only. Drawables are
 * looked up by name each time a cell is bound.
 */
package app.editor.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.R;

public final class StickerGridAdapter extends BaseAdapter {

    public final Context context;
    public final BgStickerActivity activity;
    public final String imagePrefix;
    public final int itemCount;
    public final int screenWidth;
    public final int screenHeight;

    public StickerGridAdapter(BgStickerActivity activity, Context context, int itemCount, String imagePrefix) {

        this.activity = activity;

        this.context = context;

        this.itemCount = itemCount;

        this.imagePrefix = imagePrefix;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }


    @Override
    public final int getCount() {
        return this.itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = this.context;
        // Reuses the recycled cell when there is one; otherwise it inflates my_view without a
        // parent.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_view, (ViewGroup) null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.itemImg);
        String message = "!!!!!!!!!!!! position " + position;
        System.out.println(message);
        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws,
        // so itemCount must not exceed the numbered drawables.
        int identifier = context.getResources().getIdentifier(this.imagePrefix + (position + 1), "drawable", context.getPackageName());
        // The cast requires each drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(identifier)).getBitmap();
        // Every bound cell overwrites activity.backupBitmap, so it holds the bitmap the grid bound
        // last, not a chosen one.
        this.activity.backupBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The existing params object is changed in place: on a 1080 by 1920 screen, a cell becomes
        // 360 by 384.
        layoutParams.width = this.screenWidth / 3;
        layoutParams.height = this.screenHeight / 5;
        return view;
    }
}

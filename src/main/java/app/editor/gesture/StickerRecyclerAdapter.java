/*
 * RecyclerView adapter over a fixed 18 background thumbnails, the drawables back1 to back18. Each
 * thumbnail is sized to a third of the screen width and a quarter of its height. Tapping one hands
 * this adapter and the position to BackgroundClickListener. Holders come from holder_sticker and
 * are marked non-recyclable when bound.
 */
package app.editor.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.R;

public final class StickerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final BgStickerActivity activity;

    public final int screenHeight;

    public final int screenWidth;

    public final int itemCount;

    /**
     * Both parameters are BgStickerActivity; the second one is used only as the Context.
     */
    public StickerRecyclerAdapter(BgStickerActivity activity, BgStickerActivity context) {

        this.activity = activity;


        this.context = context;
        // Fixed count, so there must be drawables back1 to back18.
        this.itemCount = 18;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        String message = "ggggggggggggggggggggggggg";
        System.out.println(message);
    }


    @Override
    public final int getItemCount() {

        int itemCount = this.itemCount;

        System.out.println("%%%%%%%%%%  size " + itemCount);

        return itemCount;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StickerViewHolder viewHolder = (StickerViewHolder) holder;

        // Keeps this holder out of RecyclerView's reuse pool after it scrolls away.
        viewHolder.setIsRecyclable(false);

        ImageView imageView = viewHolder.thumbnail;

        imageView.setVisibility(View.VISIBLE);


        System.out.println("cccccc " + position);


        Resources resources = context.getResources();

        // 1-based: position 0 loads back1 and position 17 loads back18.
        String resourceName = "back" + (position + 1);

        String resourceType = "drawable";

        String packageName = context.getPackageName();
        int resourceIdentifier = resources.getIdentifier(resourceName, resourceType, packageName);
        imageView.setImageResource(resourceIdentifier);


        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // On a 1080 by 1920 screen, the thumbnail becomes 360 by 480.
        params.width = this.screenWidth / 3;

        params.height = this.screenHeight / 4;

        // Clicks go to BackgroundClickListener with this adapter, the position and 1.
        viewHolder.itemView.setOnClickListener(new BackgroundClickListener(this, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = inflater.inflate(R.layout.holder_sticker, parent, false);


        StickerViewHolder viewHolder= new StickerViewHolder(view);
        ImageView imageView = view.findViewById(R.id.itemImg);
        // The thumbnail is filled in here rather than in the holder's constructor, before
        // onBindViewHolder reads it.
        viewHolder.thumbnail = imageView;


        String message = "dddddddddddddddddd 2222222222222 " + activity.tempValue;

        System.out.println(message);


        return viewHolder;
    }
}

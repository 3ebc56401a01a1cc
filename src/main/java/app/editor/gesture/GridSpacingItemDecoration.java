/*
 * Computes item offsets so a grid's spacing is split evenly across the columns of each row;
 * includeEdge decides whether the outer left, right and top edges also get the spacing. spanCount,
 * spacing and includeEdge start at zero and false and are read on every layout pass.
 */
package app.editor.gesture;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{

    public GridSpacingItemDecoration()
    {
        spanCount = 0;
        spacing = 0;
        includeEdge = false;
    }

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                                     RecyclerView parent, RecyclerView.State state) {
        int position;
        RecyclerView.ViewHolder viewHolder;
        if ((viewHolder = parent.getChildViewHolder(view)) != null) {
            position = viewHolder.getAdapterPosition();
        } else {
            position = -1;
        }
        // spanCount must be set above 0 first, because it divides here. With spanCount 3, spacing
        // 30 and includeEdge on, column 1 gets left 30-10=20 and right 20. With includeEdge off,
        // it gets left 10 and right 30-20=10.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - (column * spacing) / spanCount;
            outRect.right = ((column + 1) * spacing) / spanCount;
            // With edges on, only the first row gets a top gap; with edges off, every row except
            // the first does.
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = (column * spacing) / spanCount;
            outRect.right = spacing - ((column + 1) * spacing) / spanCount;
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}

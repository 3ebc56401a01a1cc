/*
 * Checks the offsets GridSpacingItemDecoration gives six items in a three-column grid with 30 px
 * spacing, once with outer borders and once with gaps only between items. offsets lays out a real
 * RecyclerView at 300x600 under Robolectric. It reads each child's decoration rect back through
 * the layout manager, indexed by adapter position.
 */
package app.editor.gesture;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    /** Lays out 6 items in 3 columns and returns each item's offsets as {left, top, right, bottom}. */
    private static int[][] offsets(boolean includeEdge) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 3));
        // The decoration is set up through public fields, so spanCount has to match the layout
        // manager's 3 columns by hand.
        GridSpacingItemDecoration d = new GridSpacingItemDecoration();
        d.spanCount = 3;
        d.spacing = 30;
        d.includeEdge = includeEdge;
        rv.addItemDecoration(d);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() { return 6; }
        });
        // At 300x600 both 50 px rows fit with their offsets, so all six children are laid out,
        // which the count check below relies on.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 600);
        assertEquals(6, rv.getChildCount());
        int[][] out = new int[6][];
        for (int i = 0; i < 6; i++) {
            View child = rv.getChildAt(i);
            Rect r = new Rect();
            rv.getLayoutManager().calculateItemDecorationsForChild(child, r);
            // Stored by adapter position rather than child index, so the expected arrays line up
            // with item numbers.
            out[rv.getChildAdapterPosition(child)] = new int[]{r.left, r.top, r.right, r.bottom};
        }
        return out;
    }

    @Test
    public void withEdgeEveryGapAndBorderIsTheSpacing() {
        int[][] o = offsets(true);
        // With edges, four 30 px gaps per row are shared by three items, 40 px each: left/right
        // 30/10, 20/20, 10/30. Neighbours therefore add up to 30, the first row alone has a top of
        // 30, and every item has a bottom of 30.
        int[][] want = {{30, 30, 10, 30}, {20, 30, 20, 30}, {10, 30, 30, 30},
                {30, 0, 10, 30}, {20, 0, 20, 30}, {10, 0, 30, 30}};
        for (int i = 0; i < 6; i++) org.junit.Assert.assertArrayEquals("item " + i, want[i], o[i]);
    }

    @Test
    public void withoutEdgeOnlyInnerGapsAreSpaced() {
        int[][] o = offsets(false);
        // Without edges, the two inner gaps share 60 px, 20 per item: left/right 0/20, 10/10,
        // 20/0. Neighbours again add to 30 while the outer sides stay 0, and only the second row
        // gets a top of 30.
        int[][] want = {{0, 0, 20, 0}, {10, 0, 10, 0}, {20, 0, 0, 0},
                {0, 30, 20, 0}, {10, 30, 10, 0}, {20, 30, 0, 0}};
        for (int i = 0; i < 6; i++) org.junit.Assert.assertArrayEquals("item " + i, want[i], o[i]);
    }
}

/*
 * Gives each item view of the RecyclerView it is attached to a bottom inset and nothing on the
 * other sides.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e5.AppUtils;

/**
 * Leaves a 1 dp gap under each footprint row.
 */
public final class FootprintDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public FootprintDecoration(Context context) {
        // The pixel size is worked out once, from the density of this context.
        gap = AppUtils.dpToPx(1.0F, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}

/*
 * Adds one fixed pixel margin, read once from a dimension resource, to all four sides of each list
 * item.
 */
package radio.jow.jow.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same offset on every side of each item of a list.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add the margin, so the gap between two items is twice the offset
        // while the list's outer edges get it once.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}

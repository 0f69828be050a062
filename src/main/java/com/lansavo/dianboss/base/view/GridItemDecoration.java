/*
 * Computes item offsets for a RecyclerView whose items alternate between a left and a right slot.
 * Even adapter positions get the wide outer spacing on the left and the narrow inner spacing on
 * the right, and odd positions get the reverse. Every item gets top spacing, and only the last two
 * positions also get bottom spacing.
 */
package com.lansavo.dianboss.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sytarex.DisplayUtils;

import com.lansavo.dianboss.global.MyApplication;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int outerSpacing = DisplayUtils.dpToPx(MyApplication.getInstance(), 15f);
    public int innerSpacing = DisplayUtils.dpToPx(MyApplication.getInstance(), 7.5f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // Example with the defaults: position 0 gets left 15dp and right 7.5dp, and position 1
        // gets left 7.5dp and right 15dp. The two inner halves add up to a 15dp gap, matching the
        // outer edges.
        if (itemPosition % 2 == 0) {//偶数
            outRect.left = outerSpacing;
            outRect.right = innerSpacing;
        } else {//奇数
            outRect.left = innerSpacing;
            outRect.right = outerSpacing;
        }
        outRect.top = outerSpacing;

        //判断底部
        if (itemPosition < parent.getAdapter().getItemCount() - 2) {
            return;
        }
        outRect.bottom = outerSpacing;

    }
}

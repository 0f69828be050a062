/*
 * Gives two-column items a 15dp outer margin and half of it on the inner side, chosen by whether
 * the adapter position is even or odd. Example: if 15dp is 45px, even positions get left 45 and
 * right 22, and odd positions get left 22 and right 45.
 */
package com.lansavo.dianboss.training;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sytarex.DisplayUtils;

public class PopularItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = DisplayUtils.dpToPx(view.getContext(), 15.0F);
        int index = parent.getChildAdapterPosition(view);
        if (index % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        }else {
            outRect.left = space / 2;
            outRect.right = space;
        }
    }
}

/*
 * Gives every item a left inset of spacing pixels and no other inset, separating items in a row
 * and indenting the first by the same gap.
 */
package com.lansavo.dianboss.home.looppagerecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

  public int spacing;

  public SpacesItemDecoration(int spacing){
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // 设置子view左侧间距
    outRect.left = spacing;
  }

}

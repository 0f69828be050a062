/*
 * Lays out RecyclerView items in one horizontal row and, while looping is true, wraps around so
 * the item after the last is item 0 and the item before item 0 is the last. onLayoutChildren
 * places items from position 0 rightward until the row passes the RecyclerView's width. Each
 * scrollHorizontallyBy call then asks fillHorizontally to add at most one child on the side being
 * scrolled toward. It shifts all children by the consumed distance and finally removes children
 * that are fully off screen. Child index order matches left-to-right screen order because new
 * right-side views are appended and new left-side views are inserted at index 0.
 */
package com.lansavo.dianboss.home.looppagerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LooperLayoutManager extends RecyclerView.LayoutManager {
    public static final String TAG = "LooperLayoutManager";

    /**
     * 是否无限轮播
     * true 无限轮播
     * false 不是无限轮播
     */
    public boolean looping = true;

    /**
     * Read on each fill, so a change applies to the next scroll; views already attached by
     * wrapping stay in place.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }


    /**
     * 设置每个子View都是wrap—content
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 此方法是用来放置itemViews的
     * 这里我们将itemViews放在RecyclerView的左上角，并且横向成直线排动并充满RecyclerView的宽度，即第一个itemView的左边=recyclerView的左边，
     * 当累计放置的itemView的宽度 大于 RecyclerView的宽度时，则停止放置itemView
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //无数据则退出
        if (getItemCount() <= 0) {
            return;
        }
        //预布局阶段不处理
        if (state.isPreLayout()) {
            return;
        }
        // 将所有的子View设置成 游离于屏幕状态，界面不会显示
        detachAndScrapAttachedViews(recycler);

        // 遍历每个子View
        int offsetX = 0;
        // Example: with a width of 1000 and 300-pixel items, children go at 0, 300, 600 and 900,
        // and the loop breaks when offsetX reaches 1200, leaving the fourth child partly off
        // screen; if all items fit, every item is placed and the row ends short of the right edge.
        for (int i = 0; i < getItemCount(); i++) {
            // 复用缓存中的View
            View view = recycler.getViewForPosition(i);
            // 添加View
            addView(view);
            // measureChildWithMargins
            measureChildWithMargins(view, 0, 0);

            // 获取View的宽、高
            int width = getDecoratedMeasuredWidth(view);
            // Every child is laid out from top 0 with its own height, so rows of differing heights
            // are top-aligned.
            int height = getDecoratedMeasuredHeight(view);

            // 排版View
            layoutDecorated(view, offsetX, 0, offsetX + width, height);

            // 累计偏移量
            offsetX += width;
            // 超出屏幕后不再放置View
            if (offsetX > getWidth()) {
                break;
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        //允许水平滚动
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        //不允许垂直滚动
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 填充
        int consumed = fillHorizontally(dx, recycler, state);
        // Zero arrives when there are no children or dx is 0, and nothing is moved or recycled.
        if (consumed == 0) {
            return 0;
        }

        // 移动
        offsetChildrenHorizontal(-consumed);

        //回收越界子View
        recycleOffscreenViews(dx, recycler, state);

        // RecyclerView treats a return smaller than dx as reaching an edge, which is how the
        // non-looping ends stop a fling.
        return consumed;
    }

    /**
     * 回收完全移除屏幕的View
     */
    private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // From the last child down, so a removal does not skip the child after it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            // After a positive dx only views whose right edge is below 0 are removed, and after a
            // negative dx only views whose left edge is past the width; a view touching an edge
            // exactly is kept.
            if (dx > 0) {
                if (view.getRight() < 0) {
                    removeAndRecycleView(view, recycler);
                }
            } else {
                if (view.getLeft() > getWidth()) {
                    removeAndRecycleView(view, recycler);
                }
            }
        }
    }

    /**
     * 填充View
     *
     * @return 位移距离
     */
    private int fillHorizontally(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx > 0) {   //向右滑动
            // RecyclerView右侧最后一个可见itemView
            View lastView = getChildAt(getChildCount() - 1);
            if (lastView == null) {
                return 0;
            }
            //RecyclerView右侧最后一个可见itemView对应的数据index
            int currIndex = getPosition(lastView);
            //lastView的右边缘进入屏幕时才添加View。
            if (lastView.getRight() < getWidth()) {
                View newView;
                // Example with 8 items: when the last visible child is position 7, looping fetches
                // position 0 next and non-looping stops.
                if (currIndex == getItemCount() - 1) { // 已经加载到右侧最后一个item
                    // 如果是无限轮播，则加载第0个item
                    if (looping) {
                        newView = recycler.getViewForPosition(0);
                    } else {
                        dx = 0;
                        newView = null;
                    }
                } else {
                    //对应的index=currIndex + 1
                    newView = recycler.getViewForPosition(currIndex + 1);
                }
                if (newView == null) {
                    // On this path dx has just been set to 0, so the caller moves nothing and
                    // scrolling halts at the right end.
                    return dx;
                }
                // 添加View
                addView(newView);

                // 测量
                measureChildWithMargins(newView, 0, 0);

                // 布局
                int width = getDecoratedMeasuredWidth(newView);
                int height = getDecoratedMeasuredHeight(newView);
                // The new view's left is lastView's current right, before the caller applies the
                // offset, so the two stay adjacent after the shift.
                layoutDecorated(newView, lastView.getRight(), 0, lastView.getRight() + width, height);
            }
        } else {    //向左滑动
            // RecyclerView左侧第一个可见itemView
            View firstView = getChildAt(0);
            if (firstView == null) {
                return 0;
            }
            //RecyclerView左侧第一个可见itemView对应的数据index
            int currIndex = getPosition(firstView);
            //firstView的左边缘进入屏幕时才添加View。
            if (firstView.getLeft() >= 0) {
                View newView;
                if (currIndex == 0) { //已经加载到左侧最后一个item
                    if (looping) { // 如果是无限轮播，则加载最后一个item
                        // Example with 8 items: before position 0 comes position 7.
                        newView = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        dx = 0;
                        newView = null;
                    }
                } else {
                    //对应的index=currIndex - 1
                    newView = recycler.getViewForPosition(currIndex - 1);
                }
                if (newView == null) {
                    return 0;
                }
                // 添加View
                addView(newView, 0);

                // 测量
                measureChildWithMargins(newView, 0, 0);

                // 布局
                int width = getDecoratedMeasuredWidth(newView);
                int height = getDecoratedMeasuredHeight(newView);
                // The new view ends exactly at firstView's left edge and extends width pixels
                // further left.
                layoutDecorated(newView, firstView.getLeft() - width, 0, firstView.getLeft(), height);
            }
        }
        // dx comes back unchanged whenever the end was not reached, whether or not a view was
        // added, so the full requested distance is reported as consumed.
        return dx;
    }
}

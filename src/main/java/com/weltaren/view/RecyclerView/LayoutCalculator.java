/*
 * Computes scrollbar values for a layout manager from the first and last visible child views.
 * computeItemCount gives the visible span, computeScrollOffset how far the content has scrolled,
 * and computeScrollExtent the estimated length of all content. Each method returns 0 when there
 * are no children, no items or a null child. With the smooth scrollbar off, results are counted in
 * items; with it on, they are in pixels, and off-screen items are assumed to be as tall as the
 * average laid-out item.
 */
package com.weltaren.view.RecyclerView;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Scrollbar extent, offset and range computations shared by the layout managers.
class LayoutCalculator {

    static int computeItemCount(RecyclerView.State state, OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount()== 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }

        if (!smoothScrollbarEnabled) {
            // Counts the items from one child to the other, inclusive; abs lets the two children
            // come in either order. Positions 3 and 7 give 5.
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }

        final int extend = orientationHelper.getDecoratedEnd(endChild);
        final int start = orientationHelper.getDecoratedStart(startChild);
        final int diff = extend - start;

        // Clips the pixel span to the visible space, so children that stick out past the edges
        // cannot exceed it. A start of -20 and an end of 1100 with 1000 px of space give 1000.
        return Math.min(orientationHelper.getTotalSpace(), diff);
    }

    static int computeScrollOffset(RecyclerView.State state,
                                   OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                   boolean smoothScrollbarEnabled, boolean reverseLayout) {

        if (layoutManager.getChildCount()== 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }

        final int startPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        final int endPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        // Counts the items before the first visible one; in a reverse layout they are counted back
        // from the end. With 50 items and a last visible position of 40, that is 50 - 40 - 1 = 9.
        final int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - endPosition - 1)) : Math.max(0, startPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }

        final int laidOutArea = Math.abs(orientationHelper.getDecoratedEnd(endChild) -
                orientationHelper.getDecoratedStart(startChild));
        final int itemRange = Math.abs(layoutManager.getPosition(startChild) -
                layoutManager.getPosition(endChild)) + 1;
        // Average pixels per laid-out item: 600 px over 3 items is 200.
        final float avgOffForOffscreenItem = (float) laidOutArea / itemRange;

        // Estimated pixels above the first item, plus how far the first child has scrolled past
        // the start padding. For 9 items at 200 px, padding 0 and a child start of -50, that is
        // 1800 + 50 = 1850.
        return Math.round(itemsBefore * avgOffForOffscreenItem + (orientationHelper.getStartAfterPadding() -
                orientationHelper.getDecoratedStart(startChild)));

    }

    static int computeScrollExtent(RecyclerView.State state,
                                   OrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                   boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount()== 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }

        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }

        final int extend = orientationHelper.getDecoratedEnd(endChild);
        final int start = orientationHelper.getDecoratedStart(startChild);
        final int diff = extend - start;
        // Scales the average item size up to the whole list, and the int cast truncates. 600 px
        // over 3 visible items with 50 items in all gives 200 * 50 = 10000.
        return (int) (diff / (float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1) *
                state.getItemCount());
    }

}

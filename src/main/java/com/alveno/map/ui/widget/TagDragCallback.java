/*
 * Lets a ViewDragHelper move tag views inside a TagContainerLayout while keeping them within its
 * padding. On release it reorders the tags and settles the view at the computed spot. It writes
 * the helper's drag state into the container and uses the container's dragEnabled flag to decide
 * whether a drag may start.
 */
package com.alveno.map.ui.widget;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

final class TagDragCallback extends ViewDragHelper.Callback {

    final TagContainerLayout tagContainer;

    TagDragCallback(TagContainerLayout tagContainer) {
        super();
        this.tagContainer = tagContainer;
    }

    @Override
    public final boolean tryCaptureView(View view, int state) {
        // This stops parent views from taking over the gesture; onViewReleased lifts the block
        // again.
        tagContainer.requestDisallowInterceptTouchEvent(true);
        return tagContainer.dragEnabled;
    }

    @Override
    public final void onViewReleased(View view, float xVel, float yVel) {
        tagContainer.requestDisallowInterceptTouchEvent(false);
        // The view's tag must hold an Integer. It is passed along with the target index that
        // matches the new x and y.
        int[] location = TagContainerLayout.computeNewPosition(tagContainer, view);
        TagContainerLayout.changeViewPosition(tagContainer, view,
                TagContainerLayout.findTargetIndex(tagContainer, location[0], location[1]), (Integer) view.getTag());
        tagContainer.dragHelper.settleCapturedViewAt(location[0], location[1]);
        tagContainer.invalidate();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return tagContainer.getMeasuredWidth() - view.getMeasuredWidth();
    }

    @Override
    public final int getViewVerticalDragRange(View view) {
        return tagContainer.getMeasuredHeight() - view.getMeasuredHeight();
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        tagContainer.dragState = state;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int newLeft, int dx) {
        // With a width of 500, padding of 10 on each side and a child 100 wide, left is kept
        // within 10..390, so 450 becomes 390.
        int left = tagContainer.getPaddingLeft();
        int right = tagContainer.getWidth() - child.getWidth() - tagContainer.getPaddingRight();
        return Math.min(Math.max(newLeft, left), right);
    }

    @Override
    public final int clampViewPositionVertical(View child, int newTop, int dy) {
        int top = tagContainer.getPaddingTop();
        int bottom = tagContainer.getHeight() - child.getHeight() - tagContainer.getPaddingBottom();
        return Math.min(Math.max(newTop, top), bottom);
    }
}

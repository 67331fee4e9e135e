/*
 * Flow layout of tags. onMeasure and onLayout use the same row-wrapping rule, and onLayout stores
 * each child's top-left corner in childPositions. The static helpers read those stored corners to
 * pick a drop place, find its index and move the view there. Touches go to a ViewDragHelper, and
 * computeScroll drives its settle animation.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.List;

/**
 * Lays its tags (RippleTextView) out in rows, left to right. Each tag's view tag is its index.
 * With dragEnabled a tag can be dragged onto another tag's place.
 */
public class TagContainerLayout extends ViewGroup {
    boolean dragEnabled;
    int dragState = ViewDragHelper.STATE_IDLE;
    final ViewDragHelper dragHelper;
    private ItemClickListener itemClickListener;
    /**
     * Holds flat x,y pairs, one per child in child order, rebuilt on every layout; it is empty
     * before the first layout.
     */
    private int[] childPositions = new int[0];

    public TagContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dragHelper = ViewDragHelper.create(this, new TagDragCallback(this));
    }

    /**
     * The listener is kept so that tags created later by setTags get it too, and it is also set on
     * the tags already present.
     */
    public final void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((RippleTextView) getChildAt(i)).setListener(listener);
        }
    }

    public final void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            RippleTextView tagView = new RippleTextView(getContext(), tags.get(i));
            // The index tag lets a tag report its own position; changeViewPosition renumbers the
            // tags after a move.
            tagView.setTag(i);
            tagView.setListener(itemClickListener);
            tagView.setHandleTouch(true);
            addView(tagView);
        }
    }

    public final int getViewState() {
        return dragState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A row wraps only when it already holds a tag, so a tag wider than the row sits alone
            // rather than leaving an empty row. Example: with 300 px available and widths 120,
            // 120, 100, the rows hold 120+120 and then 100.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > available) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the height of the last row, which the loop never closes, plus the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childPositions = new int[getChildCount() * 2];
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the same wrap rule as onMeasure, so the laid-out rows match the measured
            // height.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > getMeasuredWidth() - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            childPositions[i * 2] = x;
            childPositions[i * 2 + 1] = y;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here for the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the helper is still settling a released view, invalidating makes computeScroll run
        // again on the next frame.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * The laid-out place nearest to the dragged view's current top-left corner.
     */
    static int[] computeNewPosition(TagContainerLayout container, View view) {
        int left = view.getLeft();
        int top = view.getTop();
        // Needs at least one laid-out child; with an empty childPositions this index throws.
        int bestX = container.childPositions[0];
        int bestY = container.childPositions[1];
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < container.childPositions.length / 2; i++) {
            // Longs keep the squared distances from overflowing int. Example: with corners (0,0)
            // and (120,0) and the view at (100,5), the squares are 10025 and 425, so (120,0) is
            // chosen.
            long dx = container.childPositions[i * 2] - left;
            long dy = container.childPositions[i * 2 + 1] - top;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                bestX = container.childPositions[i * 2];
                bestY = container.childPositions[i * 2 + 1];
            }
        }
        return new int[]{bestX, bestY};
    }

    static int findTargetIndex(TagContainerLayout container, int x, int y) {
        for (int i = 0; i < container.childPositions.length / 2; i++) {
            if (container.childPositions[i * 2] == x && container.childPositions[i * 2 + 1] == y) {
                return i;
            }
        }
        // When no corner matches exactly, index 0 is returned.
        return 0;
    }

    /**
     * Moves the view from index originPosition to newPosition and renumbers the tags.
     */
    static void changeViewPosition(TagContainerLayout container, View view, int newPosition, int originPosition) {
        // Removing first shifts later indices down by one, so newPosition counts within the
        // children that remain without the view.
        container.removeViewAt(originPosition);
        container.addView(view, newPosition);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setTag(i);
        }
    }
}

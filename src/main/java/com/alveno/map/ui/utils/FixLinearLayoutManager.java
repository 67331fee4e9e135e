/*
 * A vertical LinearLayoutManager for RecyclerView that turns off predictive item animations and
 * catches any exception thrown while laying out children. The exception's stack trace is printed
 * and the layout pass returns normally instead of propagating it.
 */
package com.alveno.map.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixLinearLayoutManager extends LinearLayoutManager {
    public FixLinearLayoutManager(Context context) {
        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps items in normal, non-reversed
        // order.
        super(context, 1, false);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    // Swallows layout exceptions (e.g. inconsistent adapter state) instead of crashing.
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    public FixLinearLayoutManager(Context context, AttributeSet attributeSet, int i10, int i11) {
        super(context, attributeSet, i10, i11);
    }
}

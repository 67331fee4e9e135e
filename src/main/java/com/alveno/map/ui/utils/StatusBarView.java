/*
 * A plain View subclass with only the layout-inflation constructor; it adds no drawing, measuring
 * or state of its own.
 */
package com.alveno.map.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

package com.alveno.map.ui.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel of the building's floors; the map screen fills it with the floor names.
 */
public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Turns the wheel to the item at index.
     */
    public final void select(int index) {
        setValue(index);
    }
}

package ui.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NumericWheelAdapter extends AbstractWheelAdapter {
    protected Context context;
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int max) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Values start at 1. A max of 12 gives 12 items, with index 0 showing "1" and index 11
        // showing "12". A max of 0 gives a count of 0, so every index returns null.
        this.minValue = 1;
        this.maxValue = max;
    }

    @Override
    public final View getItemView(int index, View convertView, LinearLayout parent) {
        // Out-of-range indices return null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = new TextView(this.context);
        }
        TextView textView = null;
        try {
            // A reused view that is not a TextView is returned unchanged and unstyled.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            }
            if (textView != null) {
                String value = null;
                if (index >= 0 && index < getItemsCount()) {
                    value = Integer.toString(this.minValue + index);
                }
                if (value == null) {
                    value = "";
                }
                textView.setText(value);
                // Sets an opaque, near-black text colour.
                textView.setTextColor(0xFF101010);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(24.0F);
                textView.setLines(1);
                textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }
            return convertView;
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView",
                    e);
        }
    }

    @Override
    public final int getItemsCount() {
        return (this.maxValue - this.minValue) + 1;
    }
}

package com.alveno.map.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import content.CallbackAdapter;

/**
 * Row of five star check boxes; a tap checks the stars up to the tapped one and reports the
 * rating to the listener.
 */
public class XJRatingBar extends LinearLayout {
    int starCount = 5;
    int rating;
    CallbackAdapter ratingListener;

    public XJRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < starCount; i++) {
            CheckBox star = new CheckBox(context);
            star.setOnClickListener(new StarClickListener(this, i));
            addView(star);
        }
    }

    public final void setOnRatingChangeListener(CallbackAdapter listener) {
        this.ratingListener = listener;
    }

    public final void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < starCount; i++) {
            ((CheckBox) getChildAt(i)).setChecked(i < rating);
        }
    }
}

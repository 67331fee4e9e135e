package com.alveno.map.ui.widget;

import android.view.View;
import android.widget.CheckBox;

/**
 * XJRatingBar inner star click listener
 */
final class StarClickListener implements View.OnClickListener {

    /**
     * current star index
     */
    int starIndex;

    /**
     * outer reference which star belongs to
     */
    final XJRatingBar ratingBar;

    /**
     * Constructor
     *
     * @param ratingBar outer class object reference
     * @param starIndex current star position
     */
    public StarClickListener(final XJRatingBar ratingBar, final int starIndex) {
        super();
        this.ratingBar = ratingBar;
        this.starIndex = starIndex;
    }

    @Override
    public final void onClick(final View v) {
        // get checked stars count
        ratingBar.rating = starIndex + 1;

        // check the stars up to the clicked one
        for (int i = 0; i < ratingBar.starCount; i++) {
            // Children 0 to starCount - 1 must all be CheckBoxes.
            CheckBox star = (CheckBox) ratingBar.getChildAt(i);
            if (i <= starIndex) {
                star.setChecked(true);
            } else if (i > starIndex) {
                star.setChecked(false);
            }
        }

        // notify listener
        if (ratingBar.ratingListener != null) {
            // ratingListener.target must be a FinishDialog, or the cast throws.
            FinishDialog.setRatingValue((FinishDialog) ratingBar.ratingListener.target, ratingBar.rating);
        }
    }
}

/*
 * Configures the measurement-editing preference for step length, labelling it with the step-length
 * title and centimeters or inches as the unit.
 */
package app.norsavia.org.tw.WalkCounter.Preference;

import android.content.Context;
import android.util.AttributeSet;

import app.norsavia.org.tw.R;

public class StepLengthPreference extends EditMeasurementPreference {

    public StepLengthPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StepLengthPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void applyUnits() {

        // Only the three inherited label fields are set here; no value conversion happens in this
        // class.
        this.titleResId = R.string.step_length_setting_title;
        this.metricUnitResId = R.string.centimeters;
        this.imperialUnitResId = R.string.inches;
    }
}

/*
 * Configures the measurement-editing preference for body weight, labelling it with the body-weight
 * title and kilograms or pounds as the unit.
 */
package app.norsavia.org.tw.WalkCounter.Preference;

import android.content.Context;
import android.util.AttributeSet;

import app.norsavia.org.tw.R;

public class BodyWeightPreference extends EditMeasurementPreference {

	public BodyWeightPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BodyWeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void applyUnits() {

		// Only the three inherited label fields are set here; no value conversion happens in this
		// class.
		this.titleResId = R.string.body_weight_setting_title;
		this.metricUnitResId = R.string.kilograms;
		this.imperialUnitResId = R.string.pounds;
	}
}

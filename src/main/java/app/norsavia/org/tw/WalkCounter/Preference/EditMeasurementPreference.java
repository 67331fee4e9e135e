package app.norsavia.org.tw.WalkCounter.Preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

/**
 * A number preference whose unit follows the "units" setting (metric or imperial). A subclass
 * names its title and both units in applyUnits; the dialog shows the unit that applies.
 */
public abstract class EditMeasurementPreference extends EditTextPreference {
	protected int titleResId;
	protected int metricUnitResId;
	protected int imperialUnitResId;

	public EditMeasurementPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditMeasurementPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected abstract void applyUnits();

	@Override
	protected void showDialog(Bundle state) {
		applyUnits();
		boolean metric = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("units", "metric").equals("metric");
		setDialogTitle(titleResId);
		setDialogMessage(getContext().getString(metric ? metricUnitResId : imperialUnitResId));
		super.showDialog(state);
	}
}

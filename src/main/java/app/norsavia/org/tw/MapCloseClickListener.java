/*
 * Finishes the GoogleMapActivity it was built with on any click of the view it is attached to.
 */
package app.norsavia.org.tw;

import android.view.View;

final class MapCloseClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public MapCloseClickListener(GoogleMapActivity map) {
		activity = map;
	}

	@Override
	public final void onClick(View v) {
		GoogleMapActivity activity = this.activity;
		activity.finish();

	}

}

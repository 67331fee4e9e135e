/*
 * Builds or recycles one list row holding a Flipmeter and shows the row's number on it.
 */
package app.norsavia.org.tw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import adapters.ItemViewBuilder;
import app.norsavia.org.tw.flipNumber.Flipmeter;

final class FlipNumberViewFactory extends ItemViewBuilder {
	
	@Override
	protected final View bindItem(Context main, View view, Object obj) {
		// A recycled view is reused as is, and only a null view is inflated, with no parent
		// attached.
		if (view == null)
			view = LayoutInflater.from(main).inflate(R.layout.realtime_flipnumber_ceil_layout, null);
		Flipmeter flipmeter = (Flipmeter) view.findViewById(R.id.flipmeter);
		// obj is the polled clinic number of this row.
		flipmeter.showValue(Integer.parseInt(obj.toString()));
		return view;
	}

	FlipNumberViewFactory() {
		super(1);
	}
}

/*
 * A ListView that wraps any adapter in a ServiceMenuAdapter. It saves and restores that adapter's
 * state together with the list's own state.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

@SuppressLint("NewApi")
class SlideExpandableListView extends ListView {

	private ServiceMenuAdapter adapterWrapper;

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(ListAdapter adapter) {
		adapterWrapper = new ServiceMenuAdapter(adapter);
		super.setAdapter(adapterWrapper);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {

		// State not made by ServiceMenuAdapter goes unchanged to ListView.
		if (!(state instanceof ServiceMenuAdapter.SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		ServiceMenuAdapter.SavedState ss = (ServiceMenuAdapter.SavedState) state;

		// The list's own state is restored first, then the adapter's. This relies on setAdapter
		// having created adapterWrapper beforehand.
		super.onRestoreInstanceState(ss.getSuperState());
		adapterWrapper.restoreState(ss);

	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// With no adapter set yet, only the plain ListView state is saved.
		if (adapterWrapper == null) {
			return superState;
		}
		Parcelable ss = adapterWrapper.saveState(superState);
		return ss;
	}
	
}

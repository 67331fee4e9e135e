package app.norsavia.org.tw.slideExpandableListView;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ServiceMenuAdapter.SavedState from a parcel,
 * and arrays of it.
 */
final class SavedStateCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in) 
	{
		return new ServiceMenuAdapter.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) 
	{
		return new ServiceMenuAdapter.SavedState[size];
	}
}

/*
 * Rebuilds FragmentTabHost.SavedState objects from a Parcel and makes typed arrays of them for
 * restoring.
 */
package app.norsavia.org.tw.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new FragmentTabHost.SavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }
}

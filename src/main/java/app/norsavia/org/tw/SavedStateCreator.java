/*
 * Rebuilds AutoScrollTextView.SavedState from a Parcel and creates arrays of it, as Parcelable
 * restoration requires.
 */
package app.norsavia.org.tw;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AutoScrollTextView.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AutoScrollTextView.SavedState[size];
    }
}

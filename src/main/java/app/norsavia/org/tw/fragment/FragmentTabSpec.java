/*
 * Holds one tab's tag and fragment class. args is always null here, and the owner fills in
 * fragment.
 */
package app.norsavia.org.tw.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

final class FragmentTabSpec {
    final String tag;
    final Class fragmentClass;
    final Bundle args;
    Fragment fragment;

    FragmentTabSpec(String tag, Class fragmentClass) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = null;
    }
}

/*
 * Switches one fragment per tab into the tabcontent frame, attaching the selected tab's fragment
 * and detaching the previous one. Tab changes are ignored until the view is attached to a window.
 * At that point onAttachedToWindow reconciles the fragments the FragmentManager already holds,
 * detaching all but the current tab's and then showing the current one. The selected tab's tag is
 * saved and restored with the view state.
 */
package app.norsavia.org.tw.fragment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * A TabHost whose tab contents are fragments, after the support library's FragmentTabHost, which
 * androidx no longer ships. The layout holds android.R.id.tabs and android.R.id.tabcontent; call
 * setup() with the FragmentManager, then addTab() once per fragment class.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Kept in the same order as the tabs were added to the TabHost.
     */
    private final ArrayList<FragmentTabSpec> tabs = new ArrayList<FragmentTabSpec>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The tab whose fragment is currently attached, or null before any tab has been shown.
     */
    private FragmentTabSpec lastTab;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. Fragment transactions happen
     * only while it is set.
     */
    private boolean attached;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before addTab, which uses the context and fragment manager stored here.
     */
    public void setup(Context context, FragmentManager manager) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = android.R.id.tabcontent;
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class fragmentClass) {
        // The tab's own content is an empty view; the fragment goes into the tab content frame.
        tabSpec.setContent(tag -> new View(context));
        // The tag names the fragment in the FragmentManager, so each must be unique. With
        // duplicate tags, doTabChanged picks the last match.
        FragmentTabSpec tab = new FragmentTabSpec(tabSpec.getTag(), fragmentClass);
        if (attached) {
            // A fragment restored from a saved state stays detached until its tab is chosen.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                fragmentManager.beginTransaction().detach(tab.fragment).commit();
            }
        }
        tabs.add(tab);
        // Any tab-change callback that super.addTab triggers is ignored by onTabChanged until the
        // view is attached.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (FragmentTabSpec tab : tabs) {
            // After re-creation, the manager may still hold a fragment under this tag, and it is
            // reused rather than instantiated again.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    // Every non-current fragment is detached in one shared transaction.
                    ft.detach(tab.fragment);
                }
            }
        }
        attached = true;
        // The same transaction is passed on, so the detaches above and the attach of the current
        // tab commit together.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Running the transaction now means the current fragment's view exists as soon as
            // attach returns.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Later tab changes are ignored until reattached; the fragments stay with the
        // FragmentManager.
        attached = false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.curTab = getCurrentTabTag();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Selecting the saved tag fires onTabChanged, which acts only once the view is attached.
        setCurrentTabByTag(saved.curTab);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            // A null transaction comes back when the chosen tab is already current.
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        FragmentTabSpec newTab = null;
        for (FragmentTabSpec tab : tabs) {
            // The loop has no break, so the last tab with a matching tag wins.
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // When the tab is unchanged, no transaction is started and the given ft is returned as is,
        // possibly null.
        if (lastTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (lastTab != null && lastTab.fragment != null) {
                // Detaching destroys the fragment's view but keeps the fragment and its state in
                // the manager, so attach can restore it later.
                ft.detach(lastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // The fragment is created by class name through the FragmentFactory, so the
                    // class must be one the factory can build, which for the default factory means
                    // a public no-argument constructor.
                    newTab.fragment = fragmentManager.getFragmentFactory()
                            .instantiate(context.getClassLoader(), newTab.fragmentClass.getName());
                    newTab.fragment.setArguments(newTab.args);
                    // Adding under the tab's tag is what lets findFragmentByTag find it after
                    // re-creation.
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            // If tabId matched no tab, this becomes null: the old fragment is detached and nothing
            // is shown.
            lastTab = newTab;
        }
        return ft;
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel, with the super state first and then the tab
            // tag.
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }
    }
}

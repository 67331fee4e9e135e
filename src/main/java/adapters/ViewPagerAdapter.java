/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns it as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view at that position.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lifecycle.LifecycleMonitor;

public final class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private LifecycleMonitor callback;
    private ArrayList pages;

    public ViewPagerAdapter(ArrayList arrayList, LifecycleMonitor lifecycleMonitor) {
        this.pages = arrayList;
        this.callback = lifecycleMonitor;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Looks the view up by position rather than using obj, which is the same view
        // instantiateItem returned as long as the list is unchanged.
        viewGroup.removeView((View) this.pages.get(i));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        // Always returns -1 (POSITION_UNCHANGED).
        return -1;
    }

    @Override
    public final View instantiateItem(ViewGroup viewGroup, int i) {
        viewGroup.addView((View) this.pages.get(i));
        LifecycleMonitor lifecycleMonitor = this.callback;
        Object obj = this.pages.get(i);
        // Makes a null monitor throw NullPointerException; the monitor is not otherwise called.
        lifecycleMonitor.getClass();
        if (obj != null) {
            return (View) obj;
        }
        return null;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. onCreateView runs initViews, which sets the layout through
 * setContentLayout and looks up its views in rootView. A fragment that builds its view itself
 * overrides onCreateView instead.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    protected abstract void initViews();

    protected void setContentLayout(int layoutResId) {
        rootView = inflater.inflate(layoutResId, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initViews();
        return rootView;
    }
}

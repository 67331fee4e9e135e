package app.norsavia.org.tw.newversion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;

import base.BaseFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import q5.c_2;

import state.c1_2;
import state.z_2;

import x0.b_2;

/**
 * Hosts the bottom navigation bar and binds it to the navigation controller once the view exists.
 */
public class MainFragment extends BaseFragment {
    MainActivity mainActivity;
    BottomNavigationView navView;

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        boolean isMainActivity = j() instanceof MainActivity;
    }
    @Override
    public final void L(Context context) {
        super.L(context);
        // The host may not be a MainActivity
        if (context instanceof MainActivity) {
            // Otherwise mainActivity stays unset, and NavItemSelectedListener uses it as the toast
            // context.
            mainActivity = (MainActivity) context;
        }
    }
    @Override
    public final View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        navView       = (BottomNavigationView) root.findViewById(R.id.nav_view);
        // navListener is a field initializer, so it is already set by the time N runs.
        navView.k(navListener);

        return root;
    }
    @Override
    public final void Z(View view) {

        // This runs after N has returned the root, so navView is already assigned.
        z_2 controller = c1_2.b(n0());
        b_2.b(navView,controller);

    }
    @Override
    protected final void initView()
    {


    }
    // Navigation tab selection handler
    private c_2 navListener=new NavItemSelectedListener(this);

}

/*
 * Hosts the bottom navigation bar and a child NavHostFragment, tying the bar's tabs to the
 * navigation graph. onAttach keeps the host as mainActivity when it is a MainActivity,
 * onCreateView inflates the layout and finds the bar, and onViewCreated wires the bar to the
 * NavController; NavItemSelectedListener reads mainActivity back from this fragment.
 */
package app.norsavia.org.tw.newversion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import base.BaseFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class MainFragment extends BaseFragment {
    MainActivity mainActivity;
    BottomNavigationView navView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isMainActivity = getActivity() instanceof MainActivity;
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host may not be a MainActivity
        if (context instanceof MainActivity) {
            // Left null for any other host; NavItemSelectedListener uses it as its Toast context.
            mainActivity = (MainActivity) context;
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        navView       = (BottomNavigationView) root.findViewById(R.id.nav_view);
        // navListener is a field initializer, so it is already set by the time onCreateView runs.
        navView.setOnItemSelectedListener(navListener);

        return root;
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // This runs after onCreateView has returned the root, so navView is already assigned.
        NavController controller = NavHostFragment.findNavController(getChildFragmentManager().findFragmentById(R.id.nav_host_fragment));
        // setupWithNavController installs its own item listener and destination tracking, so it
        // has to run before the wrapper below replaces that listener.
        NavigationUI.setupWithNavController(navView,controller);
        // Replaces both earlier listeners: each tap runs navListener for its toast, ignores its
        // result, then navigates through onNavDestinationSelected, whose result decides whether
        // the tab shows as selected.
        navView.setOnItemSelectedListener(item -> {
            navListener.onNavigationItemSelected(item);
            return NavigationUI.onNavDestinationSelected(item, controller);
        });

    }
    @Override
    protected final void initViews()
    {


    }
    // Navigation tab selection handler
    private NavigationBarView.OnItemSelectedListener navListener=new NavItemSelectedListener(this);

}

/*
 * Tab listener for MainFragment that shows a long toast naming the chosen tab, with the fragment's
 * mainActivity as context. It does not navigate; MainFragment's wrapper does that after calling
 * it.
 */
package app.norsavia.org.tw.newversion.fragment;

import android.view.MenuItem;
import android.widget.Toast;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationBarView;

final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    NavItemSelectedListener(MainFragment mainFragment) {
       fragment = mainFragment;
    }

    /**
     * Shows the name of the selected tab.
     *
     * @param item selected menu item
     * @return true if the item is one of the tabs
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        NavHostFragment.findNavController(this.fragment.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment));
        // Ids outside these five reach return false; MainFragment's wrapper ignores the returned
        // value either way.
        switch (item.getItemId()) {
            case R.id.homeFragment:
                // mainActivity is null when the host is not a MainActivity, because
                // MainFragment.onAttach assigns it only for that type.
                Toast.makeText(this.fragment.mainActivity, "Home", Toast.LENGTH_LONG).show();
                return true;
            case R.id.favFragment:
                Toast.makeText(this.fragment.mainActivity, "Fav", Toast.LENGTH_LONG).show();
                return true;
            case R.id.memberSetFragment:
                Toast.makeText(this.fragment.mainActivity, "Member", Toast.LENGTH_LONG).show();
                return true;
            case R.id.helathInfoFragment:
                Toast.makeText(this.fragment.mainActivity, "Health", Toast.LENGTH_LONG).show();
                return true;
            case R.id.otherFragment:
                Toast.makeText(this.fragment.mainActivity, "Other", Toast.LENGTH_LONG).show();
                return true;

        }
        return false;
    }
    /**
     * Set once in the constructor; the child fragment manager and mainActivity are both read
     * through it.
     */
    final MainFragment fragment;

}

package v1;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;
import app.service.AppState;

/**
 * Static hooks of the drawer (w1.NavigationFragment) into its MainActivity, which the fragment
 * records here when it is attached.
 */
public final class AgreementDialogListener {
    static MainActivity activity;

    private AgreementDialogListener() {
    }

    public static void attach(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Closes the drawer of activity_main.
     */
    public static void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows the newly chosen hospital as the screen's title.
     */
    public static void refreshContent() {
        activity.setTitle(AppState.defaultHospital.getLabel());
    }

    /**
     * Has the activity rebuild its options menu.
     */
    public static void reloadMenu() {
        activity.invalidateOptionsMenu();
    }
}

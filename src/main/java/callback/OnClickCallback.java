package callback;

import android.view.View;

import com.alveno.map.ui.activity.XJMapActivity;

/**
 * Click listener of the map screen's popups; kind selects the action: 0 navigate to the shown
 * region, 1 send its location (no action in this commit), 2 pause navigation, 3 end navigation,
 * 4 close and 5 upload the rating, 6 restart Bluetooth.
 */
public final class OnClickCallback implements View.OnClickListener {
    public final XJMapActivity activity;
    public final int kind;

    public OnClickCallback(XJMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                XJMapActivity.confirmDialogReady(activity);
                break;
            case 1:
                break;
            case 2:
                XJMapActivity.onNavigationPause(activity);
                break;
            case 3:
                XJMapActivity.confirmNavigation(activity);
                break;
            case 4:
            case 5:
                XJMapActivity.resetToIdle(activity);
                break;
            default:
                XJMapActivity.onMapReady(activity);
                break;
        }
    }
}

package callback;

import android.view.View;

import com.alveno.map.ui.activity.ActivityActionTask;
import com.alveno.map.ui.activity.XJMapActivity;
import com.fenrovia.engine.DownloadListener;

import recycler.ItemRemoveCallback;

/**
 * Callback that holds the map screen and runs the action its kind selects: 0 the continue button
 * of the info panel, 10 a region row, 11 a row's navigation area; 14 the engine's loading of the
 * building and its floor changes; 12 (region sheet state) and 13 (BLE restart) are read only for
 * activity. The engine keeps it as its listener and reads activity from it.
 */
public final class MapContext implements View.OnClickListener, ItemRemoveCallback, DownloadListener {
    public final XJMapActivity activity;
    public final int kind;

    public MapContext(XJMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * The engine reports a floor change of the located position.
     */
    public final void onFloorChanged() {
        XJMapActivity.updateMapScale(activity);
    }

    /**
     * Building download; the screen hears of it on its own thread: loading (kind 6), loaded (3).
     */
    @Override
    public final void onProgress(int progress, boolean done) {
        if (done) {
            activity.runOnUiThread(new ActivityActionTask(activity, 3));
        } else {
            activity.runOnUiThread(new ActivityActionTask(activity, 6));
        }
    }

    @Override
    public final void onError(String message) {
        activity.runOnUiThread(new ActivityActionTask(activity, 2));
    }

    @Override
    public final void onClick(View v) {
        XJMapActivity.resumeNavigation(activity);
    }

    @Override
    public final void onItemRemove(int position) {
        if (kind == 10) {
            XJMapActivity.onRegionSelected(activity, position);
        } else {
            XJMapActivity.onEndRegionSelected(activity, position);
        }
    }
}

/*
 * Shows a compass view in a focusable PopupWindow the width of the screen and the height of the
 * default display, and keeps the activity's status bar color in step with it. The constructor
 * inflates the layout and wires the exit button so that it calls dismiss through ClickDispatcher.
 * show records a status mode that dismiss later reads to choose which color to restore.
 * updateCompass only reaches the view while the popup is showing. The context is cast to Activity
 * in show and dismiss, so it must be one.
 */
package com.alveno.map.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.norsavia.org.tw.R;

import java.util.List;

import e5.AppUtils;

/**
 * CompassDialog
 */

public final class CompassDialog {

    /**
     * view will inflate
     */
    private View contentView;

    /**
     * the context
     */

    private Context context;

    /**
     * current status mode
     */
    private int statusMode;

    /**
     * compass view
     */
    private CompassView compassView;

    /**
     * pop up window
     */
    private PopupWindow popup;

    /**
     * Create the compass dialog
     *
     * @param context the context
     */
    public CompassDialog(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_vertify_compass, null);
        LinearLayout ll_verifyCompass = contentView.findViewById(R.id.ll_verifyCompass);
        compassView = (CompassView) contentView.findViewById(R.id.compas_view);
        Button bt_exit = contentView.findViewById(R.id.bt_exit);
        // ClickDispatcher has no case 4, so it takes its default branch, which casts the target to
        // CompassDialog and calls dismiss on this instance.
        bt_exit.setOnClickListener(new ClickDispatcher(4, this));

        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popup = new PopupWindow(contentView, AppUtils.getScreenWidth(context), ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(), true);
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(R.style.IpsmapDialogBottom);
    }

    /**
     * dialog dismiss
     */
    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            // statusMode is the value passed to the most recent show: 0 and 1 restore the dark
            // primary color, and any other value restores the translucent one.
            if (statusMode == 0 || statusMode == 1) {
                AppUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.ipsmap_colorPrimaryDark));
            } else {
                AppUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.ipsmap_colorPrimaryTranslucent));
            }
            popup.dismiss();
        }
    }

    /**
     * update compass data
     *
     * @param degree     the compass rotation
     * @param offset     the offset angle
     * @param pdrNumList the data list
     */
    public final  void updateCompass(final float degree,
                                     final float offset,
                                     final List pdrNumList) {
        // Data that arrives while the popup is hidden is dropped, not kept for the next show.
        if (popup != null && popup.isShowing()) {
            compassView.setCompassData(degree, offset, pdrNumList);
            compassView.invalidate();
        }
    }

    /**
     * show dialog
     *
     * @param root   root view
     * @param status mode status
     */
    public final void show(final FrameLayout root, final int status) {

        // statusMode is stored even when the popup ends up not being shown. A BadTokenException
        // from showAtLocation is caught, so a failed show leaves the popup hidden instead of
        // crashing.
        try {
            statusMode = status;
            if (popup != null && !popup.isShowing() && root != null) {
                // Without window focus, nothing is shown and the status bar color stays as it was.
                if (((Activity) context).hasWindowFocus()) {
                    popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    AppUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.ipsmap_tvBlack2));
                }
            }

        } catch (WindowManager.BadTokenException e) {
            context.getString(R.string.ipsmap_find_error);
            e.toString();
        }
    }
}

/*
 * Builds one of two informational windows, selected by the constructor used: a centered Dialog
 * showing a message (type 0) or a top-anchored PopupWindow with three text fields (type 1). Only
 * one of dialog and popup is built for each instance, so both fields are held as Object and cast
 * where used. show2 works on the Dialog only. dismiss2 branches on type to close whichever window
 * exists, and both listener setters end by calling it. ClickDispatcher's type 0 routes the close
 * button back to dismiss2.
 */
package com.alveno.map.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import com.alveno.map.base.BaseActivity;

import e5.AppUtils;

/**
 * InfoDialog
 */
public final class InfoDialog {

    /**
     * view will inflate
     */
    private View contentView;

    /**
     * top info view
     */
    private Object popup;

    /**
     * center dialog
     */
    private Object dialog;

    /**
     * assigned message text
     */
    private String message;

    /**
     * dialog type
     */
    public final int type;

    /**
     * the context
     */
    private Context context;

    /**
     * text views of the dialog
     */
    private TextView startText, targetText, distanceText;

    /**
     * Dialog for view show
     *
     * @param activity for create an new dialog
     * @param msg      string
     */
    public InfoDialog(final BaseActivity activity, final String msg) {
        super();
        // Type 0 makes dismiss2 close the Dialog and not the popup.
        type = 0;
        this.context = activity;
        this.message = msg;

        // init content view
        contentView = LayoutInflater.from(activity).inflate(R.layout.ipsmap_confirm_center, null);
        // The message goes into tv_content. tv_start_region is held as startText and
        // tv_target_region as distanceText.
        startText = (TextView) contentView.findViewById(R.id.tv_start_region);
        targetText = (TextView) contentView.findViewById(R.id.tv_content);
        distanceText = (TextView) contentView.findViewById(R.id.tv_target_region);

        if (!TextUtils.isEmpty(null)) {
            distanceText.setText(null);
        }
        if (!TextUtils.isEmpty(null)) {
            startText.setText(null);
        }
        // An empty or null message leaves the layout's own text in tv_content.
        if (!TextUtils.isEmpty(msg)) {
            targetText.setText(msg);
        }

        //init the close button
        ImageView close = (ImageView) contentView.findViewById(R.id.btn_close);
        // ClickDispatcher type 0 calls dismiss2 on this instance when the close button is clicked.
        close.setOnClickListener(new ClickDispatcher(0, this));

        // create a new dialog
        dialog = new Dialog(activity, R.style.IpsmapDialogDimEnabled);
        ((Dialog) dialog).setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((Dialog) dialog).setCanceledOnTouchOutside(true); // dismiss when press outside
        // The decor view gets 20 px of padding on each side, and the window is forced to full
        // width and content height, centered on screen.
        final Window window = ((Dialog) dialog).getWindow();
        window.getDecorView().setPadding(20, 20, 20, 20);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        ((Dialog) dialog).setCancelable(true);
    }

    /**
     * Create an initial Window
     *
     * @param context the context
     */
    public InfoDialog(final Context context) {
        super();
        // Type 1 sends dismiss2 to its default branch, which closes the popup.
        type = 1;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_nav_finish_top, null);
        startText = (TextView) contentView.findViewById(R.id.tv_start_region);
        // In this layout, targetText is tv_target_region and distanceText is tv_distance_time,
        // which differs from the mapping in the first constructor.
        targetText = (TextView) contentView.findViewById(R.id.tv_target_region);
        distanceText = (TextView) contentView.findViewById(R.id.tv_distance_time);
        // The popup is not focusable and ignores outside touches.
        popup = new PopupWindow(contentView, AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ((PopupWindow) popup).setOutsideTouchable(false);
        ((PopupWindow) popup).setAnimationStyle(R.style.IpsmapDialogTop);
    }

    /**
     * show dialog view
     */
    public final void show2() {
        // The message is applied again before each show, so text set on targetText in the meantime
        // is replaced whenever the message is non-empty.
        if (!((Dialog) dialog).isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                targetText.setText(message);
            }
            ((Dialog) dialog).show();
        }
    }

    /**
     * dismiss dialog
     */
    public final void dismiss2() {
        // type is fixed by the constructor, so each instance only ever closes the one window it
        // built.
        switch (type) {
        case 0:
            if (dialog != null && ((Dialog) dialog).isShowing()) {
                ((Dialog) dialog).dismiss();
            }
            break;
        default:
            // Before the popup closes, all three text fields are cleared, so the next show starts
            // empty. The status bar is then reset to the dark primary color, which needs the
            // context to be an Activity.
            if (popup != null && ((PopupWindow) popup).isShowing()) {
                startText.setText("");
                distanceText.setText("");
                targetText.setText("");
                ((PopupWindow) popup).dismiss();
                AppUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.ipsmap_colorPrimaryDark));
            }
            break;
        }
    }

    /**
     * handle distance click event
     *
     * @param listener listener
     */
    public final void setDistanceClickListener(final View.OnClickListener listener) {
        // The listener stays attached to the text view, but the window is closed immediately if it
        // is showing.
        distanceText.setOnClickListener(listener);
        dismiss2();
    }

    /**
     * handle start click event
     *
     * @param listener  listener
     */
    public final void setStartClickListener(final View.OnClickListener listener) {
        // As with the distance listener, attaching this listener also closes the window straight
        // away through dismiss2.
        startText.setOnClickListener(listener);
        dismiss2();
    }
}

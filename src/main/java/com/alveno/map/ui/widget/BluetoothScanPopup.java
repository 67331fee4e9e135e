/*
 * Builds a full-screen, focusable popup from a bluetooth-scan layout and shows it at the bottom of
 * a given frame layout. The constructor inflates the view, sends reload-row clicks to the caller's
 * callback, and routes the cancel button to a ClickDispatcher built with code 2 and this popup. It
 * then creates the window. Both show and dismiss check the window's showing state before acting.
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

import callback.OnClickCallback;
import e5.AppUtils;

public final class BluetoothScanPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout reloadLayout;

    public BluetoothScanPopup(Context context, OnClickCallback reloadClickListener) {

        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_scanf_bluetooth, null);
        reloadLayout = contentView.findViewById(R.id.ll_reload_blue_tooth);

        Button btn = contentView.findViewById(R.id.btn_cancel);


        reloadLayout.setOnClickListener(reloadClickListener);

        // The display's default height makes the window cover the whole screen, and the final true
        // makes it focusable so it takes input.
        popupWindow = new PopupWindow(contentView,
                AppUtils.getScreenWidth(context),
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(), true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.IpsmapDialogBottom);

        btn.setOnClickListener(new ClickDispatcher(2, this));
    }

    public final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void show(FrameLayout frameLayout) {
        try {
            // Returning early when the popup is already visible prevents a second showAtLocation
            // on the same window.
            if (popupWindow == null || popupWindow.isShowing() || frameLayout == null) {
                return;
            }

            // The context must be an Activity for this cast; while the activity has no window
            // focus the call does nothing.
            if (((Activity) context).hasWindowFocus()) {
                popupWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
            }
        } catch (WindowManager.BadTokenException e) {
            context.getString(R.string.ipsmap_find_error);
            e.toString();
        }
    }
}

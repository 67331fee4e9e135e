/*
 * Shows a full-width popup at the top of the window with the current navigation hint and any
 * signal warning, in one of two layouts: one with a picture and elevator icon, or one without.
 * setHasPicture chooses the layout and the status bar color. setSignalState writes the signal rows
 * and texts of both layouts at once, so switching layouts never shows stale signal text. show()
 * and hide() return the status bar to the primary dark color, and hide() also resets hints and
 * signal rows. The context must be an Activity, since every status bar call casts it.
 */
package com.alveno.map.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import e5.AppUtils;

public final class NavTopPopup {
    private Context context;
    private ImageView elevatorIcon;
    private TextView elevatorPicText;
    private TextView hintPicView;
    private TextView hintView;
    private LinearLayout hasPicLayout;
    private RelativeLayout noPicLayout;
    private PopupWindow popup;
    private View rootView;
    private final LinearLayout signalHasPicLayout;
    private final LinearLayout signalNoPicLayout;
    private TextView signalPicView;
    private TextView signalView;


    public NavTopPopup(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_nav_top, null);
        this.noPicLayout = rootView.findViewById(R.id.rl_no_pic);
        this.hintView = rootView.findViewById(R.id.tv_hint);
        ImageView hintIcon = rootView.findViewById(R.id.iv_hint);
        this.signalView = rootView.findViewById(R.id.tv_signal_contain);
        ImageView bluethIcon = rootView.findViewById(R.id.iv_blueth);
        this.hasPicLayout = rootView.findViewById(R.id.ll_has_pic);
        this.hintPicView = rootView.findViewById(R.id.tv_hint_pic);
        this.signalPicView = rootView.findViewById(R.id.tv_signal_contain_pic);
        ImageView bluethPicIcon = rootView.findViewById(R.id.iv_blueth_pic);
        this.elevatorIcon = rootView.findViewById(R.id.iv_elevator);
        this.elevatorPicText = rootView.findViewById(R.id.tv_elevator_pic);
        this.signalNoPicLayout = rootView.findViewById(R.id.ll_signal_no_pic);
        this.signalHasPicLayout = rootView.findViewById(R.id.ll_signal_has_pic);
        ImageView hintIcon2 = rootView.findViewById(R.id.iv_hint);
        // Screen-wide, WRAP_CONTENT height, not focusable, and outside touches do not dismiss it.
        this.popup = new PopupWindow(rootView, AppUtils.getScreenWidth(context), -2, false);
        this.popup.setOutsideTouchable(false);
        this.popup.setAnimationStyle(R.style.IpsmapDialogTop);

    }

    public final void hide() {
        PopupWindow popup = this.popup;
        if (popup != null && popup.isShowing()) {
            // Resets both hint texts to the go-along prompt, clears the elevator text and hides
            // both signal rows, so the next show() starts clean.
            this.hintView.setText(R.string.ipsmap_go_along);
            this.hintPicView.setText(R.string.ipsmap_go_along);
            this.elevatorPicText.setText("");
            this.signalNoPicLayout.setVisibility(View.GONE);
            this.signalHasPicLayout.setVisibility(View.GONE);
            this.popup.dismiss();
            AppUtils.setStatusBarColor((Activity) this.context, this.context.getResources().getColor(R.color.ipsmap_colorPrimaryDark));
        }
    }

    /**
     * true gives a green status bar, the elevator icon and the picture layout; false gives the
     * primary dark status bar and the layout without a picture.
     */
    public final void setHasPicture(boolean z) {
        if (z) {
            AppUtils.setStatusBarColor((Activity) this.context, this.context.getResources().getColor(R.color.ipsmap_tvGreen5));
            this.elevatorIcon.setVisibility(View.VISIBLE);
            this.hasPicLayout.setVisibility(View.VISIBLE);
            this.noPicLayout.setVisibility(View.GONE);
            return;
        }
        AppUtils.setStatusBarColor((Activity) this.context, this.context.getResources().getColor(R.color.ipsmap_colorPrimaryDark));
        this.elevatorIcon.setVisibility(View.GONE);
        this.hasPicLayout.setVisibility(View.GONE);
        this.noPicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * State 1 hides both signal rows; 2 or 3 show the weak-signal text and 4 or 5 the no-signal
     * text, in both rows; any other value leaves the rows unchanged. For example, 4 then 1 shows
     * the warning and then hides it.
     */
    public final void setSignalState(int i) {
        int i2;
        View view = this.signalHasPicLayout;
        View view2 = this.signalNoPicLayout;
        if (i == 1) {
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            return;
        } else if (i == 2 || i == 3) {
            i2 = R.string.ipsmap_signal_weak_1;
        } else if (i != 4 && i != 5) {
            return;
        } else {
            i2 = R.string.ipsmap_signal_nosignal;
        }
        view2.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        this.signalView.setText(i2);
        this.signalPicView.setText(i2);
    }

    public final void show(FrameLayout frameLayout) {
        if (this.popup.isShowing()) {
            return;
        }
        // 48 is Gravity.TOP; the status bar color is set after the popup appears.
        this.popup.showAtLocation(frameLayout, 48, 0, 0);
        AppUtils.setStatusBarColor((Activity) this.context, this.context.getResources().getColor(R.color.ipsmap_colorPrimaryDark));
    }


}

/*
 * Shows a bottom popup that summarizes a route: start and target names, buildings and floor,
 * navigate and simulate buttons, and an optional row of elevator, escalator and stair choices.
 * Clicks reach the three listener interfaces passed to the constructor through small listener
 * classes. Floor-type clicks also call back into updateFloorTypeSelection to highlight the choice.
 * The expanded flag, set by setMultiFloorVisible, feeds getHeight so callers can size around the
 * popup. hide() resets labels, the floor row, the navigate button and the highlight before
 * closing, while dismiss() only closes.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import e5.AppUtils;

public final class NavPreBottomPopup {
    private Context context;
    private ImageView elevatorIcon;
    private TextView elevatorText;
    private ImageView escalatorIcon;
    private TextView escalatorText;
    /**
     * True while the multi-floor row is visible; it is set only by setMultiFloorVisible and read
     * by getHeight.
     */
    private boolean expanded = false;
    private LinearLayout elevatorLayout;
    private LinearLayout escalatorLayout;
    private LinearLayout stairLayout;
    private PopupWindow popup;
    private View rootView;
    private TextView navigationView;
    private ImageView stairIcon;
    private TextView stairText;
    private TextView startBuildingView;
    private TextView startNameView;
    private TextView targetBuildingView;
    private TextView targetFloorView;
    private TextView targetNameView;
    private LinearLayout multiFloorLayout;



    public NavPreBottomPopup(Context context, NavButtonListener navListener, FloorTypeListener floorListener, StartTargetListener startListener) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_nav_pre_bottom, null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the root is measured at its natural
        // size before any window holds it.
        this.rootView.measure(0, 0);
        this.multiFloorLayout = rootView.findViewById(R.id.ll_multi_floor);
        this.escalatorLayout = rootView.findViewById(R.id.ll_escalator);
        this.elevatorLayout = rootView.findViewById(R.id.ll_elevator);
        this.stairLayout = rootView.findViewById(R.id.ll_stair);
        this.startNameView = rootView.findViewById(R.id.tv_start_name);
        TextView startFloorView = rootView.findViewById(R.id.tv_start_floor);
        this.startBuildingView = rootView.findViewById(R.id.tv_start_building);
        this.targetNameView = rootView.findViewById(R.id.tv_target_name);
        this.targetFloorView = rootView.findViewById(R.id.tv_target_floor);
        this.targetBuildingView = rootView.findViewById(R.id.tv_target_building);
        this.navigationView = rootView.findViewById(R.id.tv_navigation);
        this.elevatorText = rootView.findViewById(R.id.tv_elevator);
        this.escalatorText = rootView.findViewById(R.id.tv_escalator);
        this.stairText = rootView.findViewById(R.id.tv_stair);
        this.elevatorIcon = rootView.findViewById(R.id.iv_elevator);
        this.escalatorIcon = rootView.findViewById(R.id.iv_escalator);
        this.stairIcon = rootView.findViewById(R.id.iv_stair);
        // Width is the screen width less AppUtils.dpToPx(32); -2 is WRAP_CONTENT height, and false
        // keeps the popup from taking focus.
        this.popup = new PopupWindow(rootView, AppUtils.getScreenWidth(context) - AppUtils.dpToPx(32.0f, context), -2, false);
        // Type 0 reports the start row and type 1 the target row.
        rootView.findViewById(R.id.rl_start).setOnClickListener(new LocationClickListener(startListener, 0));
        rootView.findViewById(R.id.rl_target).setOnClickListener(new LocationClickListener(startListener, 1));
        rootView.findViewById(R.id.tv_navigation).setOnClickListener(new NavActionClickListener(navListener, 0));
        rootView.findViewById(R.id.tv_simulation).setOnClickListener(new NavActionClickListener(navListener, 1));
        // Each click also highlights its option here through updateFloorTypeSelection.
        this.elevatorLayout.setOnClickListener(new FloorTypeClickListener(this, floorListener, 0));
        escalatorLayout.setOnClickListener(new FloorTypeClickListener(this, floorListener, 1));
        stairLayout.setOnClickListener(new FloorTypeClickListener(this, floorListener, 2));
        // Touches outside the popup do not close it.
        this.popup.setOutsideTouchable(false);
        this.popup.setAnimationStyle(R.style.IpsmapDialogBottom);
    }


    /**
     * Closes the popup without resetting any labels or selections, unlike hide().
     */
    public final void dismiss() {
        PopupWindow popupWindow = this.popup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        this.popup.dismiss();
    }

    /**
     * Returns dpToPx(190) when collapsed and dpToPx(190) + dpToPx(60) when the multi-floor row is
     * shown; if those calls give 380 and 120, the expanded height is 500.
     */
    public final int getHeight() {
        int dpToPx = AppUtils.dpToPx(190.0f, this.context);
        return this.expanded ? dpToPx + AppUtils.dpToPx(60.0f, this.context) : dpToPx;
    }

    public final void hide() {
        PopupWindow popup = this.popup;
        // Nothing is reset unless the popup is showing.
        if (popup == null || !popup.isShowing()) {
            return;
        }
        // Resets the start prompt, collapses the floor row, disables navigate and sends code 10,
        // which falls into the branch of updateFloorTypeSelection that greys all three options.
        // The target and building texts are left as they are.
        this.startNameView.setText(R.string.ipsmap_choice_begine);
        setMultiFloorVisible(false);
        setNavigateEnabled(false);
        updateFloorTypeSelection(10);
        this.popup.dismiss();
    }

    public final boolean isShowing() {
        return this.popup.isShowing();
    }

    public final void setNavigateEnabled(boolean enabled) {
        this.navigationView.setEnabled(enabled);
    }

    /**
     * Keeps expanded in step with the row's visibility so that getHeight reports the matching
     * height; GONE also frees the row's space.
     */
    public final void setMultiFloorVisible(boolean visible) {
        this.expanded = visible;
        LinearLayout layout = this.multiFloorLayout;
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setStartBuilding(String str) {
        this.startBuildingView.setText(str);
    }

    /**
     * A null region clears the label; otherwise the label is the floor name followed by the display
     * name.
     */
    public final void setStartName(com.fenrovia.engine.MapFeature2 region) {
        String str = "";
        if (region != null) {
            // No separator is inserted, so description "3F" and display name "Lobby" give
            // "3FLobby".
            str = new StringBuilder("" + region.getDescription()).append(region.getDisplayName()).toString();
        }
        this.startNameView.setText(str);
    }

    public final void setTargetBuilding(String str) {
        this.targetBuildingView.setText(str);
    }

    public final void setTarget(com.fenrovia.engine.MapFeature2 region) {
        // A null region leaves the previous target name and floor in place, whereas setStartName
        // clears its label.
        if (region != null) {
            this.targetNameView.setText(region.getDisplayName());
            this.targetFloorView.setText(region.getDescription());
        }
    }

    public final void show(FrameLayout frameLayout) {
        if (this.popup.isShowing()) {
            return;
        }
        // 80 is Gravity.BOTTOM, which anchors the popup to the bottom of the window; the guard
        // above skips showing it twice.
        this.popup.showAtLocation(frameLayout, 80, 0, 0);
    }

    /**
     * Highlights one floor-transfer option: 6 is elevator, 7 escalator and 9 stair, and any other
     * code, such as the 10 sent by hide(), greys all three. The highlighted option gets the org4
     * border, the enable icon and white text; the others get the black4 border, the disable icon
     * and grey3 text.
     */
    public final void updateFloorTypeSelection(int i) {
        TextView textView;
        int color;
        if (i == 6) {
            this.escalatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.escalatorIcon.setImageResource(R.drawable.ipsmap_escalator_disable);
            this.escalatorText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_tvGrey3));
            this.elevatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_org4));
            this.elevatorIcon.setImageResource(R.drawable.ipsmap_elevator_enable);
            // Branches 6, 7 and the catch-all leave the elevator text color pending and finish at
            // the shared tail, which applies it and greys the stair option.
            textView = this.elevatorText;
            color = this.context.getResources().getColor(R.color.ipsmap_white);
        } else if (i == 7) {
            this.escalatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_org4));
            this.escalatorIcon.setImageResource(R.drawable.ipsmap_escalator_enable);
            this.escalatorText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_white));
            this.elevatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.elevatorIcon.setImageResource(R.drawable.ipsmap_elevator_disable);
            textView = this.elevatorText;
            color = this.context.getResources().getColor(R.color.ipsmap_tvGrey3);
        } else if (i != 9) {
            this.escalatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.escalatorIcon.setImageResource(R.drawable.ipsmap_escalator_disable);
            this.escalatorText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_tvGrey3));
            this.elevatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.elevatorIcon.setImageResource(R.drawable.ipsmap_elevator_disable);
            textView = this.elevatorText;
            color = this.context.getResources().getColor(R.color.ipsmap_tvGrey3);
        } else {
            // The stair branch sets every view itself and returns, skipping the tail that would
            // grey the stair.
            this.escalatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.escalatorIcon.setImageResource(R.drawable.ipsmap_escalator_disable);
            this.escalatorText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_tvGrey3));
            this.elevatorLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
            this.elevatorIcon.setImageResource(R.drawable.ipsmap_elevator_disable);
            this.elevatorText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_tvGrey3));
            this.stairLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_org4));
            this.stairIcon.setImageResource(R.drawable.ipsmap_stair_enable);
            this.stairText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_white));
            return;
        }
        textView.setTextColor(color);
        this.stairLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ipsmap_border_black4));
        this.stairIcon.setImageResource(R.drawable.ipsmap_stair_disable);
        this.stairText.setTextColor(this.context.getResources().getColor(R.color.ipsmap_tvGrey3));
    }
}

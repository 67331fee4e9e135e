/*
 * Shows a non-focusable, screen-wide popup at the bottom of the activity's decor view. It holds a
 * region name, a floor name, a navigate icon and a send-location label, and clicks on the icon and
 * the label go straight to the two callbacks passed in. Callers fill the texts with setRegionName
 * and setFloorName, and open or close the window with show and dismiss. Both of those check the
 * current showing state first, so repeated calls do nothing extra.
 */
package com.alveno.map.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import callback.OnClickCallback;
import e5.AppUtils;

public final class RegionPopup {
    private Context context;
    private View rootView;
    private PopupWindow popupWindow;
    private TextView regionNameView;
    private TextView floorNameView;

    public RegionPopup(Context context,
                       OnClickCallback navClickCallback,
                       OnClickCallback sendLocClickCallback) {

        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_region, null);

        regionNameView = rootView.findViewById(R.id.tv_region_name);
        floorNameView = rootView.findViewById(R.id.tv_floor_name);
        LinearLayout bottom = rootView.findViewById(R.id.ll_bottom);


        rootView.findViewById(R.id.iv_nav).setOnClickListener(navClickCallback);
        rootView.findViewById(R.id.tv_send_loc).setOnClickListener(sendLocClickCallback);


        // The height wraps the content, and false keeps the window from taking focus, so the
        // screen behind it still gets touches outside the popup.
        popupWindow = new PopupWindow(
                rootView,
                AppUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.IpsmapDialogBottom);

    }

    public final void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The context must be an Activity here, because its decor view serves as the anchor.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // Fails with a NullPointerException when the popup is not showing.
    public final void checkShowing() {
        if (!popupWindow.isShowing()) {
            throw new NullPointerException();
        }
    }

    public final void setFloorName(String floorName) {
        floorNameView.setText(floorName);
    }

    public final void setRegionName(String region) {
        // Both parentheses must be present, yet the grey span runs from the last "(" to the end of
        // the string, whatever follows it. For "Hall A (2F)" that is index 7 to 11, the text
        // "(2F)".
        if (region.contains("(") && region.contains(")")) {

            int startSp = region.lastIndexOf("(");
            int end = region.length();

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(region);

            ForegroundColorSpan blackSpan =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.ipsmap_tvGrey3));

            spannableStringBuilder.setSpan(blackSpan, startSp, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            regionNameView.setText(spannableStringBuilder);
        } else {
            regionNameView.setText(region);
        }
    }

    public final void readRegionName() {
        String name = regionNameView.getText().toString();
    }
}

/*
 * Wraps a non-focusable PopupWindow, full screen width, pinned to the bottom of the given frame.
 * The three click listeners come from the caller and are wired once in the constructor; show,
 * showPaused and dismiss only swap which of continue or pause is visible and open or close the
 * window, so one instance can be reused for a whole navigation.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import e5.AppUtils;

/**
 * Bottom panel shown while navigating: the target, the current position or what is left, and
 * the pause and exit buttons; when paused, continue takes the place of pause.
 */
public final class NavInfoPopup {
    private final View rootView;
    private final PopupWindow popup;
    private final TextView contentView;
    private final TextView textView;
    private final TextView continueView;
    private final TextView pauseView;

    public NavInfoPopup(Context context, View.OnClickListener continueListener, View.OnClickListener pauseListener, View.OnClickListener exitListener) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_nav_info, null);
        contentView = rootView.findViewById(R.id.tv_content);
        textView = rootView.findViewById(R.id.tv_text);
        continueView = rootView.findViewById(R.id.tv_continue);
        pauseView = rootView.findViewById(R.id.tv_pause);
        continueView.setOnClickListener(continueListener);
        pauseView.setOnClickListener(pauseListener);
        rootView.findViewById(R.id.tv_exit).setOnClickListener(exitListener);
        popup = new PopupWindow(rootView, AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(R.style.IpsmapDialogBottom);
    }

    /**
     * Every call resets to the running state with pause visible; the window is opened only if not
     * already showing, so repeated calls just reset the buttons.
     */
    public final void show(FrameLayout frameLayout) {
        continueView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        if (!popup.isShowing()) {
            popup.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Only swaps the buttons; it neither opens the window nor changes the texts.
     */
    public final void showPaused() {
        continueView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
    }

    public final void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public final void setContent(String content) {
        contentView.setText(content);
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public final int getPanelHeight() {
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the panel reports its natural
        // height even before it is shown.
        rootView.measure(0, 0);
        return rootView.getMeasuredHeight();
    }
}

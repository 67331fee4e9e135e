/*
 * Collects the look and behaviour of one view through setters, then build() creates the view and
 * adds it to parent. Every int field starts at 0, so a setDefault method that is never called
 * leaves its value at 0: with no size the view is 0×0, and with gravity 0 it sits bottom-right.
 * Setters only affect later build calls, not a view already added.
 */
package floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dialog.DialogHolder;

/**
 * Builds a floating button: an icon laid over a RelativeLayout in one of its corners, with a
 * click listener. build() adds it to the layout and returns the holder to remove it with.
 */
public class FloatingViewBuilder {
    private final Context context;
    private final RelativeLayout parent;
    private int size;
    private int margin;
    private int gravity;
    private int offset;
    private int padding;
    private int icon;
    private View.OnClickListener listener;
    private View contentView;

    public FloatingViewBuilder(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Turns dp into pixels and rounds; at density 2.75, 56 dp gives 154 px.
     */
    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public void setDefaultSize() {
        size = dp(56);
    }

    public void setDefaultMargin() {
        margin = dp(16);
    }

    public void setDefaultGravity() {
        gravity = Gravity.BOTTOM | Gravity.RIGHT;
    }

    public void setDefaultOffset() {
        offset = dp(48);
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDefaultPadding() {
        padding = dp(8);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public DialogHolder build() {
        // A content view takes the place of a new ImageView. The icon is set only on an ImageView
        // and only when it is non-zero.
        View view = contentView != null ? contentView : new ImageView(context);
        if (view instanceof ImageView && icon != 0) {
            ((ImageView) view).setImageResource(icon);
        }
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Only the TOP and LEFT bits are tested. Without them, the view aligns to the parent's
        // bottom and right.
        params.addRule((gravity & Gravity.TOP) == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule((gravity & Gravity.LEFT) == Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        // The offset goes only into the bottom margin, which lifts a bottom-aligned view. With all
        // defaults the view sits 64 dp above the bottom edge and 16 dp from the side.
        params.setMargins(margin, margin, margin, margin + offset);
        parent.addView(view, params);
        // The holder keeps the added view so the caller can take it out of parent later.
        return new DialogHolder(view);
    }
}

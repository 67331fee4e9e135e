package app.norsavia.org.tw.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.wheel.AbstractWheelAdapter;

/**
 * A picker wheel: it shows the current item between its two neighbours, and a vertical drag turns
 * it by one item per row height. DateWheelDialog uses three of them for year, month and day.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private float lastY;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lays the rows out vertically and centred.
     */
    public void initialize() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(observer);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is kept within the adapter's items.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        currentItem = Math.max(0, Math.min(index, count - 1));
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            View item = viewAdapter.getItemView(i, null, this);
            // Above the first and below the last item the row stays blank.
            if (item == null) {
                item = new TextView(getContext());
            }
            item.setAlpha(i == currentItem ? 1.0f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int step = Math.max(1, getHeight() / 3);
                int rows = (int) ((event.getY() - lastY) / step);
                // Dragging down brings the earlier items into view.
                if (rows != 0) {
                    setCurrentItem(currentItem - rows);
                    lastY = event.getY();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws the text itself at x = viewWidth + textLength - step and moves it left by 1.5 px each
 * frame while scrolling is set. Each frame asks for the next by invalidating the view. initScroll
 * sets step to textLength, so a run starts with the text at the right edge. The run ends once the
 * text has fully left on the left side. The scrolling flag and step go into the saved state, so a
 * recreated view keeps its place. Paint, text and widths are not saved.
 */
package app.norsavia.org.tw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A marquee: while scrolling is true the text runs from the right edge to the left and starts
 * over. initView() takes the paint and text, initScroll(width) measures the text against the
 * screen width and restarts the run; call it again after setText().
 */
public class AutoScrollTextView extends TextView {
    public boolean scrolling = false;
    private Paint paint;
    private String text = "";
    private float textLength = 0f;
    private float viewWidth = 0f;
    private float step = 0f;
    private float y = 0f;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView() {
        paint = getPaint();
        text = getText().toString();
    }

    public void initScroll(int screenWidth) {
        paint = getPaint();
        text = getText().toString();
        textLength = paint.measureText(text);
        // getWidth() is 0 before layout, so the screen width passed in stands in until the view
        // has been measured.
        viewWidth = getWidth() > 0 ? getWidth() : screenWidth;
        step = textLength;
        // The baseline is taken as the text size below the top padding, which is enough to place a
        // single line.
        y = getTextSize() + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until initView or initScroll has run there is no paint, and the view draws as an
        // ordinary TextView.
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, viewWidth + textLength - step, y, paint);
        if (!scrolling) {
            return;
        }
        step += 1.5f;
        // With viewWidth 400 and textLength 100, x starts at 400. Reset happens when step passes
        // 600, that is once x is below -100, after about 334 frames.
        if (step > viewWidth + textLength * 2) {
            step = textLength;
        }
        // Invalidating only while scrolling means a stopped marquee stays still and asks for no
        // more frames.
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.scrolling = scrolling;
        state.step = step;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        scrolling = saved.scrolling;
        step = saved.step;
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * The framework uses this creator to rebuild the state from a Parcel through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        boolean scrolling;
        float step;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel wrote them: the flag as an int, then
            // the step.
            scrolling = in.readInt() != 0;
            step = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrolling ? 1 : 0);
            out.writeFloat(step);
        }
    }
}

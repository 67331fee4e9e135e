/*
 * Draws a rounded rectangle with centered text and, when reversed is set, a square side area at
 * one end holding two crossing lines. A ripple circle grows from the touch point and is clipped to
 * the rectangle. Text is measured by updateText whenever size, typeface or max length is set.
 * onMeasure sizes the view from those metrics and the paddings, and onSizeChanged sets the drawing
 * bounds. onTouchEvent starts the ripple, sends touches in the side area to onSideClick, and, when
 * handleTouch is on and a listener is set, separates a click from a move or long press and reports
 * onItemClick with the view's tag as the position. dispatchTouchEvent keeps the parent from
 * intercepting until the finger moves more than dispatchSlop.
 */
package com.alveno.map.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * RippleTextView
 */
public final class RippleTextView extends View {

    /**
     * want to intercept parent view touch event ?
     */
    private boolean handleTouch;

    /**
     * touch slop ignored
     */
    private int touchSlop = 20;

    /**
     * Pixels of movement, on either axis, after which dispatchTouchEvent lets the parent intercept
     * again. It is much smaller than touchSlop, which only decides whether an item click counts.
     */
    private int dispatchSlop = 4;

    /**
     * Both dispatchTouchEvent and onTouchEvent write the down point on ACTION_DOWN, so each of
     * them measures movement from the same place.
     */
    private int downX, downY;
    /**
     * Set by either touch method once its slop is exceeded, and cleared on each down in
     * onTouchEvent. When set, ACTION_UP reports no item click.
     */
    boolean moved;

    /**
     * whether has click
     */
    boolean clicked;

    /**
     * press delay for long time
     */
    private int longPressDelay = 500;

    /**
     * whether long pressed
     */
    boolean longPressed;

    /**
     * ViewGroup custom listener
     */
    ItemClickListener listener;

    /**
     * long press task
     */
    private Runnable longPressTask = new DelayedTaskRunnable(this, 1);

    /**
     * text & border colors
     */
    private int fillColor, textColor, strokeColor;

    /**
     * source text
     */
    private String text;

    /**
     * text rendered
     */
    private String displayText;

    /**
     * text paint
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * text paddings
     */
    private int paddingH, paddingV;

    /**
     * assigned full text direction
     */
    private int textDirection = View.TEXT_DIRECTION_LTR;

    /**
     * absolute measured text height
     */
    private float textHeight;

    /**
     * absolute measured text width
     */
    private float textWidth;

    /**
     * typeface of text painter
     */
    private Typeface typeface;

    /**
     * max text length
     */
    private int maxLength;

    /**
     * text size
     */
    private float textSize;

    /**
     * corner radius (in pixels)
     */
    private float cornerRadius;

    /**
     * width for rectangle sides
     */
    private float strokeWidth;

    /**
     * cross line offset from the edges
     */
    private float lineOffset;

    /**
     * width of the touchable side area
     */
    private float sideWidth;

    /**
     * ripple color
     */
    private int rippleColor;

    /**
     * ripple alpha
     */
    private int rippleAlpha;

    /**
     * cross line color
     */
    private int lineColor;

    /**
     * cross line stroke width
     */
    private float lineWidth;

    /**
     * ripple animation duration
     */
    private int rippleDuration = 1000;

    /**
     * whether the side area with the cross lines is shown
     */
    private boolean reversed;

    /**
     * background drawable
     */
    private Drawable backgroundDrawable;

    /**
     * touch position x, y
     */
    private float touchX, touchY;

    /**
     * ripple paint, anti alias by default
     */
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * ripple radius
     */
    float rippleRadius;

    /**
     * vertical text offset
     */
    private float textScrollY;

    /**
     * component bounds
     */
    private RectF bounds;

    /**
     * path for clip
     */
    private Path clipPath;

    /**
     * animator
     */
    private ValueAnimator rippleAnimator;

    /**
     * Create the view
     *
     * @param context the context
     * @param text    the text it shows
     */
    public RippleTextView(Context context, String text) {
        super(context);

        // setup paint
        ripplePaint.setStyle(Paint.Style.FILL);

        // setup frame/clip bounds
        bounds = new RectF();
        clipPath = new Path();

        // A null text is stored as an empty string.
        if (text == null) {
            text = "";
        }

        // displayText and the text metrics stay unset until setMaxLength, setTextSize or
        // setTypeface calls updateText.
        this.text = text;
    }

    /**
     * update text size and length for display
     */
    private void updateText() {

        // Text longer than maxLength is cut so that the result, including the "...", is exactly
        // maxLength characters long. For example, maxLength 10 and a 14-character text give the
        // first 7 characters plus "...".
        displayText = TextUtils.isEmpty(text)
                ? ""
                : (text.length() <= maxLength) ? text : (text.substring(0, maxLength - 3) + "...");
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This is the full line height, so an ascent of -30 and a descent of 8 give a textHeight
        // of 38.
        textHeight = (fontMetrics.descent - fontMetrics.ascent);

        // In RTL mode, onDraw draws one character at a time, so the width is the sum of the
        // per-character widths. This keeps the centering in step with what is actually drawn.
        if (textDirection == View.TEXT_DIRECTION_RTL) {
            textWidth = 0;
            char[] chars = displayText.toCharArray();
            for (char c : chars) {
                textWidth += textPaint.measureText(String.valueOf(c));
            }
        } else {
            textWidth = textPaint.measureText(displayText);
        }
    }

    /**
     * This and the other plain setters below only store the value. They neither invalidate nor
     * request layout, so the new value is used at the next measure or draw.
     */
    public final void setPaddingV(int pv) {
        this.paddingV = pv;
    }

    public final void setTextScrollY(float textScrollY) {
        this.textScrollY = textScrollY;
    }

    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    /**
     * Any value set here is clamped in onMeasure to lie between the measured height and the
     * measured width.
     */
    public final void setSideWidth(float sideWidth) {
        this.sideWidth = sideWidth;
    }


    public final void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public final void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * reversed changes the measured width, the centering of the text, the cross lines, and whether
     * touches in the side area are intercepted.
     */
    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final void setPaddingH(int ph) {
        this.paddingH = ph;
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        // Once a drawable is set through setBackground, the filled and stroked rectangles are
        // skipped and only the drawable shows.
        if (backgroundDrawable == null) {
            // draw base rect
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(fillColor);
            // Fill and stroke share textPaint, so its style, color and stroke width are set again
            // before each use, including for the text drawn later.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, textPaint);

            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setColor(strokeColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, textPaint);
        }

        int apiLevel = Build.VERSION.SDK_INT;

        // clip canvas
        if (canvas != null) {
            // The clip is saved and restored around the ripple alone, so the text and lines drawn
            // afterwards are not clipped.
            canvas.save();
            clipPath.reset();
            // From API 28, clip ops that can expand the clip are rejected, so REPLACE is passed
            // only below that level; there the clip is only narrowed to the round rect.
            if (apiLevel < Build.VERSION_CODES.P) {
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            }
            // bounds is inset by strokeWidth in onSizeChanged, so the ripple stays inside the
            // stroke.
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
            if (apiLevel >= Build.VERSION_CODES.P) {
                canvas.clipPath(clipPath);
            } else {
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            }
            // draw ripple
            canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
            // The ripple is drawn on every frame at the current rippleRadius. On a new ACTION_DOWN
            // the radius is reset to 0 before the animator starts.
            canvas.restore();
        }

        // draw text
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        if (this.textDirection == View.TEXT_DIRECTION_RTL) {
            // In RTL mode the side square sits on the left, so the text is centered in the space
            // to its right. With W 300 and H 60, the center is (300+60)/2 = 180. Drawing starts at
            // the center plus half the text width, and each character is placed by subtracting its
            // width before it is drawn, so the characters run leftward.
            int startWidth = reversed
                    ? (getWidth() + getHeight()) / 2
                    : (getWidth() / 2);
            float start = startWidth + textWidth / 2;
            String realText = displayText;
            char[] chars = realText.toCharArray();
            for (char c : chars) {
                String s = String.valueOf(c);
                start -= textPaint.measureText(s);
                // The baseline sits half a text height below the vertical middle, moved up by
                // textScrollY. With H 60 and textHeight 38, y = 30 + 19 = 49.
                float y = getHeight() / 2 + textHeight / 2 - textScrollY;
                canvas.drawText(s, start, y, textPaint);
            }
        } else {
            // In LTR mode the side square sits on the right, so the text is centered in W - H.
            // With W 300, H 60 and a textWidth of 100, startX = 240/2 - 50 = 70. start / 2 is
            // integer division.
            int start = reversed
                    ? getWidth() - getHeight()
                    : getWidth();
            String realText = displayText;
            float startX = (start / 2) - (textWidth / 2);
            float y = getHeight() / 2 + textHeight / 2 - textScrollY;
            canvas.drawText(realText, startX, y, textPaint);
        }

        // draw cross lines in the side area
        if (reversed) {

            // lineOffset is clamped to half the height, and the clamped value is written back to
            // the field.
            this.lineOffset = this.lineOffset > (getHeight() / 2) ? getHeight() / 2 : this.lineOffset;

            // from
            int fromX = (int) (textDirection == View.TEXT_DIRECTION_RTL
                    ? lineOffset
                    : (getWidth() - getHeight() + lineOffset));
            int fromY = (int) lineOffset;
            int fromX1 = (int) (textDirection == TEXT_DIRECTION_RTL ? lineOffset : (getWidth() - getHeight() + lineOffset));
            int fromY1 = (int) (getHeight() - lineOffset);

            // to
            int toX = (int) ((textDirection == TEXT_DIRECTION_RTL ? getHeight() : getWidth()) - lineOffset);
            int toY = (int) (getHeight() - lineOffset);
            int toX1 = (int) ((textDirection == TEXT_DIRECTION_RTL ? getHeight() : getWidth()) - lineOffset);
            int toY1 = (int) lineOffset;


            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(lineColor);
            textPaint.setStrokeWidth(lineWidth);
            canvas.drawLine(fromX, fromY, toX, toY, textPaint);
            canvas.drawLine(fromX1, fromY1, toX1, toY1, textPaint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size ignores the parent's measure specs. For example, textHeight 38 and paddingV 11
        // give a height of 60, and textWidth 100 with paddingH 20 gives 140, plus 60 for the side
        // square when reversed, for a width of 200.
        int expectedHeight = (int) textHeight + paddingV * 2;
        int expectedWidth = (int) textWidth + paddingH * 2 + (reversed ? expectedHeight : 0);
        // sideWidth, the width of the touch zone for side clicks, is kept at least the height and
        // at most the width. A sideWidth of 0 becomes 60 in the example above.
        sideWidth = (sideWidth < expectedHeight) ? expectedHeight : sideWidth;
        sideWidth = (sideWidth > expectedWidth) ? expectedWidth : sideWidth;
        setMeasuredDimension(expectedWidth, expectedHeight);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // ripple if possible
        if (action == MotionEvent.ACTION_DOWN) {
            // init ripple animation
            rippleRadius = 0;
            // The ripple starts only when both touch coordinates are above 0. A new animator is
            // created on every such down.
            touchX = event.getX();
            touchY = event.getY();
            if (touchX > 0 && touchY > 0) {
                ripplePaint.setColor(rippleColor);
                ripplePaint.setAlpha(rippleAlpha);
                // The target radius is the largest of x, y, W - x and H - y. For a 200 by 60 view
                // touched at (50,30), that is max(50, 30, 150, 30) = 150.
                float target = Math.max(touchX, touchY);
                target = Math.max(target, Math.abs(getMeasuredWidth() - touchX));
                target = Math.max(target, Math.abs(getMeasuredHeight() - touchY));
                rippleAnimator = ValueAnimator.ofFloat(0, target);
                rippleAnimator.setDuration(rippleDuration);
                // Animation updates are handled by a ClampedAnimatorListener, which is given this
                // view and the target radius.
                rippleAnimator.addUpdateListener(new ClampedAnimatorListener(this, target));
                rippleAnimator.start();
            }
        }

        // side area touch
        if (reversed) {
            // The side zone is the last sideWidth pixels in LTR or the first sideWidth pixels in
            // RTL. With a listener set, every action in the zone is consumed and onSideClick fires
            // only on ACTION_DOWN, after the ripple has already started. Without a listener,
            // handling falls through to the code below.
            float x = event.getX();
            boolean revertTouch =
                    textDirection == View.TEXT_DIRECTION_RTL
                            ? x <= sideWidth
                            : x >= (getWidth() - sideWidth);
            if (revertTouch) {
                if (listener != null) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // the tag must hold the item position
                        ((Integer) getTag()).intValue();
                        // callback listener
                        listener.onSideClick();
                    }
                    return true;
                }
            }
        }

        // intercept parent click event
        if (!handleTouch || listener == null) {
            // Without handleTouch or a listener, the default View handling applies, so ordinary
            // click listeners still work.
            return super.onTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downX = x;
                moved = false;
                clicked = false;
                longPressed = false;
                // longPressed is cleared on each down. ACTION_UP skips the item click if
                // longPressed or moved is set by then. A task left by an earlier press is dropped.
                removeCallbacks(longPressTask);
                // The long-press task runs after longPressDelay milliseconds (500 by default)
                // unless a cancel or a new down removes it first.
                postDelayed(longPressTask, longPressDelay);
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts only once the finger leaves the down point by more than touchSlop
                // (20 px) on either axis. After that, moved stays set until the next down.
                if (!moved && (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop)) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                clicked = true;
                if (longPressed || moved) {
                    return true;
                } else {
                    // The tag is unboxed to an int, so it must hold an Integer position before any
                    // item click.
                    int position =
                            (int) RippleTextView.this.getTag();
                    listener.onItemClick(position);
                    return true;
                }
            default:
                break;
        }
        // Every action is consumed once item handling is active, so the view receives the whole
        // gesture.
        return true;
    }

    public final void setHandleTouch(boolean handleTouch) {
        this.handleTouch = handleTouch;
    }

    public final void setListener(ItemClickListener listener1) {
        this.listener = listener1;
    }

    public final void setRippleAlpha(int alpha) {
        this.rippleAlpha = alpha;
    }

    public final void setRippleColor(int color) {
        this.rippleColor = color;
    }

    public final void setRippleDuration(int duration) {
        this.rippleDuration = duration;
    }


    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    public final void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public final void setMaxLength(int length) {
        this.maxLength = length;
        updateText();
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
        updateText();
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateText();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // On ACTION_DOWN the parent is told not to intercept, so small jitter does not start a
        // parent scroll. Once movement exceeds dispatchSlop, interception is allowed again and
        // false is returned, so that event never reaches onTouchEvent, and moved suppresses the
        // click on ACTION_UP.
        if (handleTouch) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downY = y;
                    downX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(downY - y) > this.dispatchSlop || Math.abs(downX - x) > this.dispatchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        moved = true;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final int getTextDirection() {
        // The field is returned as set, not the direction the framework resolves.
        return textDirection;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldw, int oldh) {
        // bounds is inset by strokeWidth on every side so the stroke is drawn fully inside the
        // view. A 200 by 60 view with stroke 2 gets (2, 2, 198, 58), so strokeWidth must be set
        // before the size is first assigned.
        super.onSizeChanged(width, height, oldw, oldh);
        // update bounds
        bounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
    }

    @Override
    public final void setBackground(Drawable background) {
        super.setBackground(background);
        // The drawable is kept so that onDraw can skip drawing its own rectangle.
        this.backgroundDrawable = background;
    }

    /**
     * Set the full text direction
     * <p><ul>
     * <li>{@link android.view.View#TEXT_DIRECTION_RTL} draws the text character by character from right to left
     * <li>other values draw the text as a whole
     * </ul></p>
     *
     * @param direction the view text direction
     */
    @Override
    public final void setTextDirection(int direction) {
        // Only the field is stored. updateText reads it when measuring, so the direction should be
        // set before the text size, typeface or max length for the width to match how the text is
        // drawn.
        this.textDirection = direction;
    }

}

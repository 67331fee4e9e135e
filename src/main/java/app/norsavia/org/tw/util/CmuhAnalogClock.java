/*
 * Draws an analog clock from a face and three hand drawables, each centred on the point (150, 150)
 * and rotated about it. updateTime sets the hour and minute angles; it runs on attach and on each
 * time broadcast through ClockTimeZoneReceiver. ClockTicker sets the second angle every second.
 * Each source raises a dirty flag that onDraw reads and clears to decide whether to recompute
 * drawable bounds. Attach registers the receiver and starts the ticker, while detach cancels and
 * unregisters them. The attached flag keeps registration and unregistration from repeating.
 */
package app.norsavia.org.tw.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.StyleAttributeIds;

public class CmuhAnalogClock extends View {

    private final Handler handler = new Handler();
    /**
     * Package-visible so ClockTicker.onFinish can restart it.
     */
    ClockTicker tickTimer = new ClockTicker(this);

    /**
     * Set by ClockTicker and cleared by onDraw; only the second hand's bounds follow it.
     */
    boolean secondDirty = false;
    /**
     * Degrees clockwise from twelve, 6 per second.
     */
    float secondAngle = 0f;

    private boolean attached;

    private final BroadcastReceiver timeTickReceiver = new ClockTimeZoneReceiver(this);

    private Drawable faceDrawable;
    private Drawable hourHandDrawable;
    private Drawable minuteHandDrawable;
    private Drawable secondHandDrawable;
    /**
     * Kept in hours (0 to under 24, with fraction) and in minutes with fraction; onDraw turns both
     * into degrees.
     */
    private float hourAngle;
    private float minuteAngle;

    /**
     * Raised by updateTime and onSizeChanged; tells onDraw to recompute the face, hour and minute
     * bounds.
     */
    private boolean boundsDirty;
    /**
     * Package-visible so the receiver can swap in a Time for a new zone and the ticker can refresh
     * it.
     */
    Time time;

    /**
     * Intrinsic face size, the preferred size onMeasure starts from.
     */
    private int faceWidth;
    private int faceHeight;

    public CmuhAnalogClock(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmuhAnalogClock(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final Resources r = context.getResources();

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleAttributeIds.clockAttrs, defStyle, 0);
        a.recycle();

        final Drawable faceDrawable = r.getDrawable(R.drawable.clock_face);
        final Drawable hourDrawable = r.getDrawable(R.drawable.clock_hour);
        final Drawable minuteDrawable = r.getDrawable(R.drawable.clock_minute);
        final Drawable secondDrawable = r.getDrawable(R.drawable.clock_second);

        this.faceDrawable = faceDrawable;
        this.hourHandDrawable = hourDrawable;
        this.minuteHandDrawable = minuteDrawable;
        this.secondHandDrawable = secondDrawable;
        this.time = new Time();

        // Calculate how big the view should be, by default, based
        // on the size of the drawable images.
        faceWidth = faceDrawable.getIntrinsicWidth();
        faceHeight = faceDrawable.getIntrinsicHeight();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            final IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

            // The handler makes onReceive run on the thread that created this view.
            getContext().registerReceiver(timeTickReceiver, filter, null, handler);
        }

        // NOTE: It's safe to do these after registering the receiver since the
        // receiver always runs in the main thread, therefore the receiver won't
        // run until this method returns.

        // The time zone may have changed while the receiver wasn't registered, so
        // update the Time
        time = new Time();

        // Make sure we update to the current time
        updateTime();
        // CountDownTimer.start begins a fresh 10 s countdown.
        tickTimer.start();
    }

    final void updateTime() {
        time.setToNow();

        final int hour = time.hour;
        final int minute = time.minute;
        final int second = time.second;

        // Example: at 3:20:30, minuteAngle is 20.5 and hourAngle is 3 + 20.5/60, about 3.34.
        minuteAngle = minute + (second / 60.0f);
        hourAngle = hour + (minuteAngle / 60.0f);

        boundsDirty = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            tickTimer.cancel();
            getContext().unregisterReceiver(timeTickReceiver);
            attached = false;
        }
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        boolean scaled = false;

        // remember the dirty flags for this pass before clearing them
        final boolean changed = boundsDirty;
        if (changed) {
            boundsDirty = false;
        }

        final boolean secondChanged = secondDirty;
        if (secondChanged)
            secondDirty = false;

        final Drawable dialDrawable = faceDrawable;
        final int w = dialDrawable.getIntrinsicWidth();
        final int h = dialDrawable.getIntrinsicHeight();

        // Drawing assumes a 300 by 300 area centred at (150, 150). A larger face is shrunk
        // uniformly about that centre; a 600 by 400 face gives scales 0.5 and 0.75, and 0.5 is
        // used.
        final float maxClockSize = 300;
        if (maxClockSize < w || maxClockSize < h) {
            final float xScale = maxClockSize / w;
            final float yScale = maxClockSize / h;
            final float scale = Math.min(xScale, yScale);
            // Paired with the final restore, which runs only when scaled is true.
            canvas.save();
            canvas.scale(scale, scale, 150, 150);
            scaled = true;
        }
        if (changed) {
            // Integer halves centre the drawable on (150, 150); an odd width such as 101 gives -50
            // to 50.
            final int left = -(w / 2);
            final int top = -(h / 2);
            final int right = w / 2;
            final int bottom = h / 2;

            dialDrawable.setBounds(150 + left, 150 + top, 150 + right, 150 + bottom);
        }
        dialDrawable.draw(canvas);

        canvas.save();
        // Dividing hours by 12 gives the fraction of a turn; 3.5 h gives 105 degrees, and 15.5 h
        // lands on the same position.
        canvas.rotate(hourAngle / 12.0f * 360.0f, 150, 150);
        final Drawable hourHandDrawable = this.hourHandDrawable;
        if (changed) {
            final int w1 = hourHandDrawable.getIntrinsicWidth();
            final int h1 = hourHandDrawable.getIntrinsicHeight();
            final int left = -(w1 / 2);
            final int top = -(h1 / 2);
            final int right = w1 / 2;
            final int bottom = h1 / 2;

            hourHandDrawable.setBounds(150 + left, 150 + top, 150 + right, 150 + bottom);
        }
        hourHandDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        // Example: 20.5 minutes gives 123 degrees.
        canvas.rotate(minuteAngle / 60.0f * 360.0f, 150, 150);

        final Drawable minuteHandDrawable = this.minuteHandDrawable;
        if (changed) {
            final int w2 = minuteHandDrawable.getIntrinsicWidth();
            final int h2 = minuteHandDrawable.getIntrinsicHeight();
            final int left = -(w2 / 2);
            final int top = -(h2 / 2);
            final int right = w2 / 2;
            final int bottom = h2 / 2;

            minuteHandDrawable.setBounds(150 + left, 150 + top, 150 + right, 150 + bottom);
        }
        minuteHandDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        // secondAngle is already in degrees.
        canvas.rotate(secondAngle, 150, 150);
        // These bounds follow secondDirty, not boundsDirty, so they are first set on the draw
        // after a ticker tick.
        if (secondChanged) {
            final int w3 = secondHandDrawable.getIntrinsicWidth();
            final int h3 = secondHandDrawable.getIntrinsicHeight();
            final int left = -(w3 / 2);
            final int top = -(h3 / 2);
            final int right = w3 / 2;
            final int bottom = h3 / 2;

            secondHandDrawable.setBounds(150 + left, 150 + top, 150 + right, 150 + bottom);
        }
        secondHandDrawable.draw(canvas);
        canvas.restore();

        // Undoes the scale saved before the face was drawn.
        if (scaled) {
            canvas.restore();
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Shrinks the face size to fit any bound from the parent, keeping the aspect ratio and
        // never enlarging. A 400 by 400 face given AT_MOST 200 width and an unspecified height
        // gets scale 0.5 and asks for 200 by 200.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float widthScale = 1.0f;
        float heightScale = 1.0f;
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < faceWidth) {
            widthScale = widthSize / (float) faceWidth;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < faceHeight) {
            heightScale = heightSize / (float) faceHeight;
        }

        final float scale = Math.min(widthScale, heightScale);
        setMeasuredDimension(resolveSize((int) (faceWidth * scale), widthMeasureSpec), resolveSize((int) (faceHeight * scale), heightMeasureSpec));
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Marks the face, hour and minute bounds for recompute on the next draw.
        boundsDirty = true;
    }
}

/*
 * Draws a circular dial: a label just left of centre, a ring of short ticks every 2 degrees, a red
 * dot marking the needle angle, and green marks at angles flagged in walkinRoom. setCompassData
 * supplies the angle and flags and triggers a redraw. onDraw reads the shared fields needleAngle,
 * walkinRoom, radius and lastX. radius and lastX come from the XML attributes read in the
 * constructor.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.norsavia.org.tw.R;

import java.util.ArrayList;
import java.util.List;


public class CompassView extends View {
    /**
     * onDraw reads this as degrees; -90 puts the needle at the top. It stays at this value until
     * setCompassData is called with lastAngle already set.
     */
    private double needleAngle = -90.0d;
    /**
     * Zero means no angle has been received yet. The first setCompassData call only stores angle +
     * 180 here and does not redraw.
     */
    private double lastAngle = 0.0d;
    private double endingdegree = 0.0d;
    private Paint linePaint = new Paint(1);
    private final Paint paint = new Paint(1);
    private Paint dotPaint = new Paint(1);
    /**
     * Flags indexed by position. onDraw reads only even indices, each mapped to angle index - 180
     * degrees. Flag 1 and flag 2 draw different marks; any other value draws nothing.
     */
    private ArrayList<Integer> walkinRoom = new ArrayList<>();
    /**
     * Ring radius in pixels from attribute index 1, default 0. onDraw replaces it with min(width,
     * height) when it is not smaller than both. For example, 500 in a 400x600 view becomes 400.
     */
    private double radius;
    /**
     * Tick length in pixels outward from the ring, from attribute index 2, default 20.
     */
    private double lastX;

    public final void setCompassData(double d10, double d11, List<Integer> list) {
        this.walkinRoom = new ArrayList<>(list);
        // endingdegree latches the first angle + 180 seen while d11 stays above 30. It is reset to
        // 0 whenever d11 is 30 or less.
        if (d11 > 30.0d) {
            if (this.endingdegree == 0.0d) {
                this.endingdegree = d10 + 180.0d;
            }
        } else {
            this.endingdegree = 0.0d;
        }
        if (this.lastAngle != 0.0d) {
            this.needleAngle = d10;
            invalidate();
            return;
        }
        this.lastAngle = d10 + 180.0d;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        double width = (double) getWidth();
        double height = (double) getHeight();
        double d11 = this.radius;
        if (!(d11 < width && d11 < height)) {
            d11 = Math.min(width, height);
        }
        this.linePaint.setColor(getResources().getColor(R.color.ipsmap_tvBlack3));
        Paint paint2 = this.paint;
        paint2.setColor(getResources().getColor(R.color.ipsmap_whiteTranslucent3));
        this.linePaint.getFontMetrics();
        // Unit 2 is COMPLEX_UNIT_SP, so both paints use 20sp truncated to whole pixels.
        this.linePaint.setTextSize((float) ((int) TypedValue.applyDimension(2, 20.0f, getContext().getResources().getDisplayMetrics())));
        paint2.setTextSize((float) ((int) TypedValue.applyDimension(2, 20.0f, getContext().getResources().getDisplayMetrics())));
        String string = getContext().getString(R.string.ipsmap_adjust);
        double centerX = width / 2.0d;
        // The label starts one text size left of the centre, with its baseline on the centre line.
        float textSize = (float) centerX - paint2.getTextSize();
        double centerY = height / 2.0d;
        canvas.drawText(string, textSize, (float) centerY, paint2);
        // Tick marks around the dial
        for (int i12 = -180; i12 < 180; i12 += 2) {
            double d14 = i12 * 3.141592653589793d / 180.0d;
            float cos = (float) (Math.cos(d14) * d11 + centerX);
            float sin = (float) (Math.sin(d14) * d11 + centerY);
            double d15 = this.lastX + d11;
            canvas.drawLine(cos, sin, (float) (Math.cos(d14) * d15 + centerX),
                    (float) (Math.sin(d14) * (this.lastX + d11) + centerY), this.linePaint);
        }
        // The needle dot sits 50px inside the ring. At the initial -90 degrees, cos is 0 and sin
        // is -1, so the dot is directly above the centre.
        double d23 = d11 - 50.0d;
        float cos5 = (float) (Math.cos(this.needleAngle * 3.141592653589793d / 180.0d) * d23 + centerX);
        float sin5 = (float) (Math.sin(this.needleAngle * 3.141592653589793d / 180.0d) * d23 + centerY);
        this.linePaint.setColor(getResources().getColor(R.color.ipsmap_bg_green_stroke_selector));
        this.dotPaint.setColor(getResources().getColor(R.color.ipsmap_red_a11));
        canvas.drawCircle(cos5, sin5,
                (int) TypedValue.applyDimension(2, 18.0f, getContext().getResources().getDisplayMetrics()), this.dotPaint);
        if (this.walkinRoom == null) {
            return;
        }
        // Stepping by 2 matches the tick spacing, so a 360-entry list covers the full circle. For
        // example, index 90 maps to -90 degrees, the top.
        for (int i13 = 0; i13 < this.walkinRoom.size(); i13 += 2) {
            int i16 = i13 - 180;
            if (this.walkinRoom.get(i13).intValue() == 1) {
                double d16 = i16 * 3.141592653589793d / 180.0d;
                float cos2 = (float) (Math.cos(d16) * d11 + centerX);
                float sin2 = (float) (Math.sin(d16) * d11 + centerY);
                this.linePaint.setColor(getResources().getColor(R.color.ipsmap_bg_green_stroke_selector));
                double d17 = this.lastX / 2.0d + d11;
                canvas.drawLine(cos2, sin2, (float) (Math.cos(d16) * d17 + centerX),
                        (float) (Math.sin(d16) * (this.lastX / 2.0d + d11) + centerY), this.linePaint);
            } else if (this.walkinRoom.get(i13).intValue() == 2) {
                double d19 = this.lastX / 2.0d + d11;
                double d20 = i16 * 3.141592653589793d / 180.0d;
                float cos3 = (float) (Math.cos(d20) * d19 + centerX);
                float sin3 = (float) (Math.sin(d20) * (this.lastX / 2.0d + d11) + centerY);
                this.linePaint.setColor(getResources().getColor(R.color.ipsmap_text_bg_green_stroke));
                double d21 = this.lastX + d11;
                canvas.drawLine(cos3, sin3, (float) (Math.cos(d20) * d21 + centerX),
                        (float) (Math.sin(d20) * (this.lastX + d11) + centerY), this.linePaint);
                float cos4 = (float) (Math.cos(d20) * d11 + centerX);
                float sin4 = (float) (Math.sin(d20) * d11 + centerY);
                this.linePaint.setColor(getResources().getColor(R.color.ipsmap_bg_green_stroke_selector));
                double d22 = this.lastX / 2.0d + d11;
                canvas.drawLine(cos4, sin4, (float) (Math.cos(d20) * d22 + centerX),
                        (float) (Math.sin(d20) * (this.lastX / 2.0d + d11) + centerY), this.linePaint);
            }
        }
    }

    public CompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new ArrayList<>();
        // Reads radius from index 1 and lastX from index 2, then recycles the TypedArray so it can
        // be reused.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CompassView);
        this.radius = (double) obtainStyledAttributes.getDimension(1, 0.0f);
        this.lastX = (double) obtainStyledAttributes.getDimension(2, 20.0f);
        obtainStyledAttributes.getDimension(0, 30.0f);
        obtainStyledAttributes.recycle();
        new ArrayList<>();
    }

    @Override
    protected final void onMeasure(int i10, int i11) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // only for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), i10), getDefaultSize(getSuggestedMinimumHeight(), i11));
    }
}

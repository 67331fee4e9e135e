/*
 * Draws a black scale marker: a text label above a bracket made of a left upright, a horizontal
 * bar, and a thinner right upright. All positions derive from barWidth, tickHeight and textSize,
 * so changing any one of them moves the whole figure.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.norsavia.org.tw.R;

public class ImageScaleView extends View {
    float barWidth;
    float tickHeight;
    float textSize;

    public ImageScaleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.barWidth = 40.0f;
        this.tickHeight = 10.0f;
        this.textSize = 35.0f;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The label paint's 10f text size is immediately replaced by textSize below.
        Paint paint = new Paint();
        paint.setTextSize(10.0f);
        paint.setColor(-16777216);
        paint.setStrokeWidth(5.0f);
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);
        Paint paint2 = new Paint();
        paint2.setColor(-16777216);
        paint2.setStrokeWidth(5.0f);
        paint2.setTextSize(this.textSize);
        paint2.setAntiAlias(true);
        Paint paint3 = new Paint();
        paint3.setColor(-16777216);
        paint3.setStrokeWidth(2.5f);
        paint3.setAntiAlias(true);
        // The label starts 10px in, with its baseline 2px below textSize. With the defaults, that
        // is y = 37.
        canvas.drawText(getContext().getString(R.string.ipsmap_scale), 10.0f, this.textSize + 2.0f, paint);
        canvas.drawLine(0.0f, this.textSize, 0.0f, this.tickHeight + this.textSize + 5.0f, paint2);
        // With the defaults, the bar lies at y = 10 + 35 + 5 = 50 and spans x = 0 to 40 + 20 = 60.
        // Both uprights run from y = 35 down to this bar.
        canvas.drawLine(0.0f, this.tickHeight + this.textSize + 5.0f, this.barWidth + 20.0f, this.tickHeight + this.textSize + 5.0f, paint);
        canvas.drawLine(this.barWidth + 20.0f, this.textSize, this.barWidth + 20.0f, this.tickHeight + this.textSize + 5.0f, paint3);
    }
}

/*
 * A custom View that draws a circular progress indicator: a full rim, two contour rings, a filled
 * inner circle, a bar arc and centred multi-line text. Sizes and colours start from defaults in
 * the constructor and can be overridden by styled XML attributes. onSizeChanged then works out the
 * centring padding, every bounding rectangle and the Paint settings, so drawing depends on it
 * having run. startSpinning sends a message to WheelHandler, which advances progress and posts
 * itself again, so onDraw shows a fixed-length arc going round. When the wheel is not spinning,
 * progress is drawn as a sweep in degrees from the top.
 */
package app.norsavia.org.tw.ProgressWheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.norsavia.org.tw.StyleAttributeIds;

public class ProgressWheel extends View
{
    /**
     * Degrees that WheelHandler adds to progress on each tick.
     */
    int spinSpeed;
    /**
     * Delay in milliseconds between ticks; it is clamped to zero or more in the constructor.
     */
    int spinDelay;
    Handler spinHandler;
    /**
     * While spinning, this is the arc's start offset, cycled from 0 to 360 by WheelHandler;
     * otherwise it is the sweep angle in degrees drawn from the top.
     */
    int progress;
    /**
     * Read by WheelHandler on each tick; when it is false the handler redraws once and posts no
     * further tick.
     */
    boolean spinning;
    private int viewHeight;
    private int viewWidth;
    /**
     * Text split into lines for onDraw; the empty default array draws no text.
     */
    private String[] textLines;

    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.viewHeight = 0;
        this.viewWidth = 0;
        this.radius = 80;
        this.arcLength = 60;
        this.barWidth = 20;
        this.rimWidth = 20;
        this.textSize = 20;
        this.contourSize = 0.0F;
        this.topPadding = 5;
        this.bottomPadding = 5;
        this.leftPadding = 5;
        this.rightPadding = 5;
        this.barColor = -1442840576;
        this.contourColor = -1442840576;
        this.circleColor = 0;
        this.rimColor = -1428300323;
        this.textColor = -16777216;
        this.barPaint = new Paint();
        this.circlePaint = new Paint();
        this.rimPaint = new Paint();
        this.textPaint = new Paint();
        this.contourPaint = new Paint();
        new RectF();
        this.circleBounds = new RectF();
        this.outerContour = new RectF();
        this.innerContour = new RectF();
        this.spinSpeed = 2;
        this.spinDelay = 0;
        this.spinHandler = new WheelHandler(this);
        this.progress = 0;
        this.spinning = false;
        this.textLines = new String[0];
        // The attribute indexes below are positions in StyleAttributeIds.attrIdsE, and each getter
        // falls back to the current default when the attribute is absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleAttributeIds.attrIdsE);
        this.barWidth = ((int)attributes.getDimension(2, this.barWidth));
        this.rimWidth = ((int)attributes.getDimension(9, this.rimWidth));
        // The speed is read as a dimension and cut to an int, so a fractional value loses its
        // fraction.
        this.spinSpeed = ((int)attributes.getDimension(10, this.spinSpeed));
        this.spinDelay = attributes.getInteger(6, this.spinDelay);
        if (this.spinDelay < 0) {
            this.spinDelay = 0;
        }
        this.barColor = attributes.getColor(0, this.barColor);
        this.arcLength = ((int)attributes.getDimension(1, this.arcLength));
        this.textSize = ((int)attributes.getDimension(13, this.textSize));
        this.textColor = attributes.getColor(12, this.textColor);
        if (attributes.hasValue(11)) {
            // Only a present attribute replaces the empty default text array.
            setText(attributes.getString(11));
        }
        this.rimColor = attributes.getColor(8, this.rimColor);
        this.circleColor = attributes.getColor(3, this.circleColor);
        this.contourColor = attributes.getColor(4, this.contourColor);
        this.contourSize = attributes.getDimension(5, this.contourSize);
        // The TypedArray is recycled after the last read and must not be used afterwards.
        attributes.recycle();
    }

    public void setRimShader(BitmapShader shader)
    {
        this.rimPaint.setShader(shader);
    }

    /**
     * Splits on newlines and does not invalidate, so the new text appears on the next draw; a null
     * argument throws NullPointerException from split.
     */
    public void setText(String text)
    {
        this.textLines = text.split("\n");
    }

    /**
     * The first message is sent with no delay, and WheelHandler posts each following tick itself.
     */
    public void startSpinning()
    {
        this.spinning = true;
        this.spinHandler.sendEmptyMessage(0);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // oldw is reused to hold the shorter side: a 300x200 view gives 200, so w=100 and h=0, and
        // the left/right padding becomes 55 and top/bottom 5, centring a 200 square.
        oldw = Math.min(this.viewWidth, this.viewHeight);
        w = this.viewWidth - oldw;
        h = this.viewHeight - oldw;
        // the padding getters are overridden, so the centring offset is added to the default padding of 5
        this.topPadding = (5 + h / 2);
        this.bottomPadding = (5 + h / 2);
        this.leftPadding = (5 + w / 2);
        this.rightPadding = (5 + w / 2);
        new RectF(this.leftPadding, this.topPadding, getLayoutParams().width - this.rightPadding, getLayoutParams().height - this.bottomPadding);
        // The bounds use getLayoutParams() width and height, not w and h. Example: width 300,
        // height 200, padding 55/5, barWidth 20 gives left 75, right 225, top 25, bottom 175, a
        // 150 square.
        this.circleBounds = new RectF(this.leftPadding + this.barWidth, this.topPadding + this.barWidth, getLayoutParams().width - this.rightPadding - this.barWidth, getLayoutParams().height - this.bottomPadding - this.barWidth);
        // The inner contour sits half a rim width plus half a contour width inside circleBounds,
        // so its stroke meets the rim stroke's inner edge; with rimWidth 20 and contourSize 0 the
        // inset is 10.
        this.innerContour = new RectF(this.circleBounds.left + this.rimWidth / 2.0F + this.contourSize / 2.0F, this.circleBounds.top + this.rimWidth / 2.0F + this.contourSize / 2.0F, this.circleBounds.right - this.rimWidth / 2.0F - this.contourSize / 2.0F, this.circleBounds.bottom - this.rimWidth / 2.0F - this.contourSize / 2.0F);
        // The outer contour mirrors the inner one outward by the same amount, meeting the rim
        // stroke's outer edge.
        this.outerContour = new RectF(this.circleBounds.left - this.rimWidth / 2.0F - this.contourSize / 2.0F, this.circleBounds.top - this.rimWidth / 2.0F - this.contourSize / 2.0F, this.circleBounds.right + this.rimWidth / 2.0F + this.contourSize / 2.0F, this.circleBounds.bottom + this.rimWidth / 2.0F + this.contourSize / 2.0F);
        // Example: layout width 300, rightPadding 55, barWidth 20 gives (225)/2 - 20 + 1 = 112 -
        // 19 = 93, using integer division.
        this.radius = ((getLayoutParams().width - this.rightPadding - this.barWidth) / 2 - this.barWidth + 1);
        // Paints are set up here and not in the constructor, so colour or width fields take effect
        // only once a size change has run.
        this.barPaint.setColor(this.barColor);
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Paint.Style.STROKE);
        this.barPaint.setStrokeWidth(this.barWidth);
        this.rimPaint.setColor(this.rimColor);
        this.rimPaint.setAntiAlias(true);
        this.rimPaint.setStyle(Paint.Style.STROKE);
        this.rimPaint.setStrokeWidth(this.rimWidth);
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);
        this.contourPaint.setColor(this.contourColor);
        this.contourPaint.setAntiAlias(true);
        this.contourPaint.setStyle(Paint.Style.STROKE);
        this.contourPaint.setStrokeWidth(this.contourSize);
        invalidate();
    }

    /**
     * Until onSizeChanged runs, these padding getters return the constructor default of 5.
     */
    public int getPaddingBottom()
    {
        return this.bottomPadding;
    }

    public int getPaddingLeft()
    {
        return this.leftPadding;
    }

    public int getPaddingRight()
    {
        return this.rightPadding;
    }

    public int getPaddingTop()
    {
        return this.topPadding;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A start of 360 with a sweep of 360 draws a full ring, since Canvas angles wrap every 360
        // degrees.
        canvas.drawArc(this.circleBounds, 360.0F, 360.0F, false, this.rimPaint);
        canvas.drawArc(this.outerContour, 360.0F, 360.0F, false, this.contourPaint);
        canvas.drawArc(this.innerContour, 360.0F, 360.0F, false, this.contourPaint);
        // The circle's centre comes from half the circleBounds size plus rimWidth and the padding,
        // and its radius is the one worked out in onSizeChanged.
        canvas.drawCircle(this.circleBounds.width() / 2.0F + this.rimWidth + this.leftPadding, this.circleBounds.height() / 2.0F + this.rimWidth + this.topPadding, this.radius, this.circlePaint);
        if (this.spinning) {
            // Canvas angle -90 is the top, so a start of progress-90 turns the fixed arcLength arc
            // clockwise from the top as progress grows.
            canvas.drawArc(this.circleBounds, this.progress - 90, this.arcLength, false, this.barPaint);
        } else {
            // When not spinning, the arc starts at the top and sweeps progress degrees; for
            // example, progress 90 draws a quarter circle.
            canvas.drawArc(this.circleBounds, -90.0F, this.progress, false, this.barPaint);
        }
        // Offset from the vertical centre to the baseline: half the line height minus the descent,
        // so a line's glyph box is centred.
        float f1 = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent();
        String[] lines = this.textLines;
        int j = lines.length;
        for (int i = 0; i < j; i++)
        {
            String line = lines[i];
            float f2 = this.textPaint.measureText(line) / 2.0F;
            // Each line is centred across by subtracting half its measured width. Vertically it is
            // offset by (i - (j-1)/2) line heights, so 3 lines get -1, 0 and +1, and 2 lines get
            // -0.5 and +0.5.
            canvas.drawText(line, getWidth() / 2 - f2, getHeight() / 2 + f1 + (i - (j - 1) / 2.0F) * (this.textPaint.descent() - this.textPaint.ascent()), this.textPaint);
        }
    }

    private int arcLength;
    private int barColor;
    private Paint barPaint;
    private int barWidth;
    private int bottomPadding;
    private Paint circlePaint;
    private RectF circleBounds;
    private int circleColor;
    private float contourSize;
    private int contourColor;
    private Paint contourPaint;
    private RectF innerContour;
    private int leftPadding;
    private int radius;
    private int rightPadding;
    private int rimColor;
    private Paint rimPaint;
    private int rimWidth;
    private Paint textPaint;
    private int textColor;
    private int textSize;
    private int topPadding;
    private RectF outerContour;
}

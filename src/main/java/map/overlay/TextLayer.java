package map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A text label pinned to a geo point, drawn centred on it: the border paint first, then the text
 * paint over it. It turns about the pivot with the map like Marker.
 */
public final class TextLayer
    implements Overlay
{

    private geo.GeoPoint point;
    private String text;
    private Paint textPaint;
    private Paint borderPaint;

    public TextLayer(geo.GeoPoint geopoint, String text, Paint textPaint, Paint borderPaint)
    {
        point = geopoint;
        this.text = text;
        this.textPaint = textPaint;
        this.borderPaint = borderPaint;
    }

    @Override
    public final synchronized boolean draw(float f, Canvas canvas, geo.ScreenPoint screenpoint, int i, int j, float f1)
    {
        if(point == null || text == null || textPaint == null)
            return false;
        int k = (int)(e5.AppUtils.lonToPixelX(point.longitude, f) - screenpoint.x);
        int l = (int)(e5.AppUtils.latToPixelY(point.latitude, f) - screenpoint.y);
        float scale = helper.MapHelper.scale;
        double dx = (k - i) * scale;
        double dy = (l - j) * scale;
        double angle = -f1 / 180.0D * 3.141592653589793D;
        float x = (float)(i + Math.cos(angle) * dx + Math.sin(angle) * dy);
        float y = (float)(j + dy * Math.cos(angle) - dx * Math.sin(angle));
        if(x < 0.0F || x > canvas.getWidth() || y < 0.0F || y > canvas.getHeight())
            return false;
        float width = textPaint.measureText(text);
        if(borderPaint != null)
            canvas.drawText(text, x - width / 2.0F, y, borderPaint);
        canvas.drawText(text, x - width / 2.0F, y, textPaint);
        return true;
    }
}

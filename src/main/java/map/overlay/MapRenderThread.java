/*
 * Renders the map off the UI thread into oversized double buffers, and lets the UI draw the last
 * finished frame with a transform for any pan, zoom or rotation made since. requestRender flags
 * layout work and markDirty flags a render; each wakes the worker. doWork first rebuilds the
 * buffers under the write lock, then renders under the read lock. render paints the selection, the
 * layers and the drawables into the back bitmap, records how the camera moved while it worked,
 * swaps the buffers and asks the view to redraw. drawTo applies that recorded change plus the
 * changes added by pan, zoom and rotate.
 */
package map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;

import com.fenrovia.engine.MapView;
import com.fenrovia.engine.PointProjector;
import com.fenrovia.engine.WorkerThread;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MapRenderThread extends WorkerThread
{

    /**
     * frontBitmap is the one drawTo shows; backBitmap is the one render draws into.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Canvas backCanvas;
    private int viewWidth;
    private int viewHeight;
    private boolean renderPending;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private MapView mapView;
    private boolean layoutPending;
    private long lastRenderTime;
    /**
     * Map rotation at the last rotate call; rotate adds only the change since then.
     */
    private float lastRotation;
    /**
     * offsetX, offsetY, rotationDeg and scale say how the shown frame must move to match the
     * current camera. updateTransform resets them after each render, and the gesture methods add
     * to them.
     */
    double offsetX;
    double offsetY;
    double rotationDeg;
    double scale;
    private boolean stopped;
    // size factor of the off-screen buffers relative to the view
    float velX;
    private int pivotX;
    private int pivotY;

    public MapRenderThread(MapView mapview)
    {
        renderPending = false;
        offsetX = 0.0D;
        offsetY = 0.0D;
        rotationDeg = 0.0D;
        scale = 1.0D;
        lastRotation = 0.0F;
        lastRenderTime = 0L;
        stopped = false;
        velX = 1.414F;
        pivotX = 0;
        pivotY = 0;
        mapView = mapview;
        layoutPending = true;
    }

    /**
     * Locks each bitmap while recycling it; drawTo locks the same bitmap, so it cannot draw one
     * that is being recycled.
     */
    private void releaseBitmaps()
    {
        Bitmap bitmap = frontBitmap;
        if(bitmap != null)
        {
            synchronized(bitmap)
            {
                frontBitmap.recycle();
                frontBitmap = null;
            }
        }
        Bitmap bitmap1 = backBitmap;
        if(bitmap1 != null)
        {
            synchronized(bitmap1)
            {
                backBitmap.recycle();
                backBitmap = null;
            }
        }
        backCanvas = null;
    }

    public final void dispose()
    {
        interrupt();
        stopped = true;
        mapView = null;
    }

    public final void drawTo(Canvas canvas)
    {
        Bitmap bitmap = frontBitmap;
        if(bitmap != null && !bitmap.isRecycled())
        {
            Matrix matrix = new Matrix();
            double d2 = offsetX;
            double d3 = offsetY;
            // Example: an offset of (3, 4) at global scale 2 has length 10. Its direction is then
            // turned by (lastRotation - rotationDeg) degrees.
            double d = Math.sqrt(d3 * d3 + d2 * d2) * helper.MapHelper.scale;
            double atan2 = Math.atan2(offsetY, offsetX);
            double d1 = (lastRotation - rotationDeg) / 180.0D * 3.141592653589793D + atan2;
            matrix.postTranslate((float)(Math.cos(d1) * d), (float)(Math.sin(d1) * d));
            matrix.postRotate((float)rotationDeg, pivotX, pivotY);
            float f1 = (float)scale;
            matrix.postScale(f1, f1, pivotX, pivotY);
            // The buffer is velX times the view size, so it is shifted up and left by half the
            // extra. With velX 1.414 and a 1000 px wide view, f3 is 414 and the x shift is -207
            // px.
            float f2 = -viewWidth;
            float f3 = velX * 1000F - 1000F;
            matrix.postTranslate(f2 * f3 / 2000F, -viewHeight * f3 / 2000F);
            synchronized(bitmap)
            {
                // Checks again under the lock, because the bitmap may have been recycled after the
                // first check.
                if(!bitmap.isRecycled())
                    canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    @Override
    protected final void doWork()
    {
        if(mapView == null)
            return;
        lock.writeLock().lock();
        boolean ready;
        try
        {
            // Buffers are rebuilt only after requestRender. While the view has no size,
            // layoutPending stays set, so hasWork keeps reporting work.
            if(layoutPending)
                ready = ensureBuffers();
            else
                ready = true;
        }
        finally
        {
            lock.writeLock().unlock();
        }
        // ready is false when the view has no size.
        if(ready && !stopped)
        {
            // Renders under the read lock, so buffer recreation, which needs the write lock,
            // cannot replace bitmaps during a render.
            lock.readLock().lock();
            try
            {
                if(renderPending)
                {
                    renderPending = false;
                    // Renders less than 50 ms after the last one wait 50 ms first.
                    if(System.currentTimeMillis() - lastRenderTime < 50L)
                    {
                        // An interrupt during this sleep, such as one from dispose, skips this
                        // render, because renderPending is already cleared.
                        Thread.sleep(50L);
                    }
                    lastRenderTime = System.currentTimeMillis();
                    render();
                }
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            finally
            {
                lock.readLock().unlock();
            }
        }
    }

    @Override
    protected final boolean hasWork()
    {
        return layoutPending || renderPending;
    }

    public final void markDirty()
    {
        renderPending = true;
        synchronized(this)
        {
            notify();
        }
    }

    @Override
    protected final void onExit()
    {
        releaseBitmaps();
    }

    public final void requestRender()
    {
        layoutPending = true;
        synchronized(this)
        {
            notify();
        }
    }

    /**
     * Example: calls with 10 and then 25 add 10 and then 15 degrees.
     */
    public final void rotate(float f1)
    {
        rotationDeg += (double)(f1 - lastRotation);
        lastRotation = f1;
    }

    /**
     * Zoom factors multiply: 2 and then 1.5 leave scale at 3.
     */
    public final void zoom(float f1)
    {
        scale = scale * (double)f1;
    }

    /**
     * The offset is the pixel difference between the old and new targets at the old zoom. The
     * scale is 2 raised to the zoom change, so one level in gives 2. The pivot is the buffer
     * center, and the rotation is the current map rotation minus the frame's.
     */
    private void updateTransform(MapView view, geo.CameraPosition2 from, geo.CameraPosition2 to, float f, float f1)
    {
        PointProjector projection = view.getProjection();
        geo.GeoPoint target = from.target;
        float zoom = from.zoom;
        Point point = projection.toPointWithOffset(target, zoom);
        Point point1 = projection.toPointWithOffset(to.target, zoom);
        float f2 = (float)Math.pow(2D, to.zoom - zoom);
        pivotX = backCanvas.getWidth() / 2;
        pivotY = backCanvas.getHeight() / 2;
        int dx = point.x - point1.x;
        int dy = point.y - point1.y;
        Math.sqrt(dy * dy + dx * dx);
        Math.atan2(point.y - point1.y, point.x - point1.x);
        rotationDeg = f1 - f;
        offsetX = point.x - point1.x;
        offsetY = point.y - point1.y;
        scale = f2;
    }

    /**
     * Divides by the current scale, so a 30 px drag at scale 3 moves the offset by 10.
     */
    public final void pan(float f1, float f2)
    {
        double d = offsetX;
        double d1 = scale;
        offsetX = f1 / d1 + d;
        offsetY = f2 / d1 + offsetY;
    }

    /**
     * Draws the selection layer, then the layers, then the drawables into the erased back
     * buffer, then swaps the buffers.
     */
    private void render()
    {
        MapView view = mapView;
        if(view == null || view.getContext() == null || view.getViewport() == null)
            return;
        if(backCanvas == null)
            backCanvas = new Canvas();
        Bitmap bitmap = backBitmap;
        if(bitmap == null)
            return;
        // Clears to transparent so content from the frame before the previous swap does not show
        // through.
        bitmap.eraseColor(0);
        backCanvas.setBitmap(backBitmap);
        geo.CameraPosition2 cameraposition2 = view.getViewport().getCenterZoom();
        geo.BoundingBox boundingbox = view.getViewport().getVisibleBounds();
        List list = view.getDrawables();
        List list1 = view.getLayers();
        float f = viewWidth;
        float f1 = velX;
        // Every drawable gets the buffer center as its pivot: a 1000x800 view with velX 1.414
        // gives (707, 565).
        int i1 = (int)(f * f1 / 2.0F);
        int i2 = (int)(viewHeight * f1 / 2.0F);
        float f2 = view.getMapRotation();
        if(view.getSelection() != null)
            view.getSelection().draw(boundingbox, cameraposition2.zoom, backCanvas, velX, i1, i2, f2);
        // Each list is locked while it is iterated, so code that changes these lists must take the
        // same lock.
        synchronized(list1)
        {
            for(MapDrawable mapdrawable : (List<MapDrawable>)list1)
                mapdrawable.draw(boundingbox, cameraposition2.zoom, backCanvas, velX, i1, i2, f2);

        }
        synchronized(list)
        {
            for(MapDrawable mapdrawable1 : (List<MapDrawable>)list)
                mapdrawable1.draw(boundingbox, cameraposition2.zoom, backCanvas, velX, i1, i2, f2);

        }
        MapView mapview = mapView;
        if(mapview != null && mapview.getViewport() != null)
        {
            mapview.getViewport().getCenterZoom();
            // Measures against the camera read at the start of this pass, so any movement during
            // rendering is covered by drawTo.
            updateTransform(mapview, cameraposition2, mapview.getViewport().getCenterZoom(), f2, mapview.getMapRotation());
            // the finished back buffer becomes the one shown
            Bitmap bitmap1 = frontBitmap;
            frontBitmap = backBitmap;
            backBitmap = bitmap1;
            mapview.postInvalidate();
            if(mapview.isDetached())
                releaseBitmaps();
        }
    }

    /**
     * Returns false when the view has no size. Keeps the buffers if the size is unchanged;
     * otherwise frees them, allocates two ARGB_8888 bitmaps at velX times the view size, and
     * forces a render.
     */
    private boolean ensureBuffers()
    {
        int i1 = mapView.getWidth();
        int j1 = mapView.getHeight();
        if(i1 <= 0 || j1 <= 0)
            return false;
        if(viewWidth == i1 && viewHeight == j1 && frontBitmap != null && backBitmap != null)
        {
            layoutPending = false;
            return true;
        }
        releaseBitmaps();
        viewWidth = i1;
        viewHeight = j1;
        frontBitmap = Bitmap.createBitmap((int)((float)i1 * velX), (int)((float)j1 * velX), android.graphics.Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap((int)((float)i1 * velX), (int)((float)j1 * velX), android.graphics.Bitmap.Config.ARGB_8888);
        layoutPending = false;
        renderPending = true;
        return true;
    }

}

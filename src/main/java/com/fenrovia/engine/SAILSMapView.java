/*
 * An indoor map view that shows one floor at a time on top of MapView. switchFloor looks the floor
 * up in the location engine's floor list and loads either a vector map with its render.xml or a
 * downsampled JPG, then resets layers and redraws. drawRoute puts the part of the route on the
 * shown floor into routeLayer. Gestures report back to the host activity through static
 * XJMapActivity calls, using the contexts given to setListeners. Bits 0x1 and 0x2 of state decide
 * whether zooming recenters and rotates on the snapped location, and a drag clears them.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;

import com.alveno.map.ui.activity.XJMapActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import callback.MapContext;
import geo.CameraPosition2;
import geo.GeoPoint;
import map.overlay.ArrowLayer;
import map.overlay.FloorMap;
import map.overlay.LayerGroup;
import map.overlay.MapCamera;
import map.overlay.PathBuilder;
import helper.MapHelper;

public class SAILSMapView extends MapView implements Serializable
{
	/**
	 * Fields and parameters named state hold bit flags, and this class tests only 0x1, 0x2 and
	 * 0x8.
	 */
	public static final int	STATE_IDLE	= 0;
	MapContext			boundaryEvent;
	Bitmap				cacheBitmap;
	ErrorListener		floorListener;
	FloorMap			floorMap;
	CoordinateFilter	hitTester;
	MapContext			exitEvent;
	MapContext			fallbackEvent;
	MapContext			pauseEvent;
	MapContext			startEvent;
	Bitmap				tempBitmap;
	LayerGroup			overlayLayer;
	MapCamera			camera;
	/**
	 * Stays empty until a floor is switched to, and getCurrentFloorId turns that empty value into
	 * null.
	 */
	String				currentFloorId;
	private MapOverlayRefresher	drawHelper;
	MapEngine					mapData;
	boolean						ready;
	private OverlayManager		touchHandler;
	int							state;
	/**
	 * The floor on which switchFloor hides labels.
	 */
	private String				defaultFloorId;
	/**
	 * The share of the view height that rotateGeoPoint shifts the center by.
	 */
	private double				offsetRatio;
	private LayerGroup			trackLayer;
	private LayerGroup			routeLayer;
	private Paint				highlightPaint;
	MapRefreshHandler		refreshHandler;
	private RouteOverlay		routeOverlay;
	private LocationOverlay		locationOverlay;

	public SAILSMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchHandler = new OverlayManager(this);
		drawHelper = new MapOverlayRefresher(this);
		mapData = null;
		camera = new MapCamera(new GeoPoint(0d, 0d));
		cacheBitmap = null;
		tempBitmap = null;
		overlayLayer = new LayerGroup();
		trackLayer = new LayerGroup();
		routeLayer = new LayerGroup();
		new ArrayList();
		new Paint(1);
		floorMap = new FloorMap();
		ready = false;
		defaultFloorId = "1";
		offsetRatio = 0.28d;
		startEvent = null;
		exitEvent = null;
		pauseEvent = null;
		boundaryEvent = null;
		fallbackEvent = null;
		floorListener = null;
		hitTester = null;
		currentFloorId = "";
		refreshHandler = new MapRefreshHandler(this);
		// In overlayLayer the location overlay is added before the camera, routeLayer goes to the
		// drawables, and overlayLayer goes to the overlays before trackLayer. floorMap starts as
		// the selection and gets a back-reference to this view.
		routeOverlay = new RouteOverlay();
		// The location layer: accuracy circle under the marker, shown on the fix's floor only.
		locationOverlay = new LocationOverlay();
		overlayLayer.getLayers().add(locationOverlay);
		overlayLayer.getLayers().add(camera);
		getDrawables().add(routeLayer);
		getOverlays().add(overlayLayer);
		getOverlays().add(trackLayer);
		setSelection(floorMap);
		floorMap.mapView = this;
		highlightPaint = new Paint(1);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.rgb(53, 179, 229));
		// The fill is translucent, at 40 of 255 alpha.
		highlightPaint.setAlpha(40);
		highlightPaint.setStrokeWidth(5.0F);
		highlightPaint.setStrokeJoin(Paint.Join.ROUND);
		// ready turns true only after every layer and paint is set up.
		ready = true;
		zoomHelper = new DownloadCallback(this);
	}

	// Moves the point along the given heading by a share of the view height
	final GeoPoint rotateGeoPoint(GeoPoint point, double angle)
	{
		// The point is moved only when both bits 0x1 and 0x2 are set. With a height of 1000, a
		// scale of 2 and an angle of 0, y changes by -1000/2*0.28 = -140 px, so the point moves
		// up. At 90 degrees, cos is 0 and sin(-90°) is -1, so x changes by +140.
		if ((this.state & 0x1) == 1 && (this.state & 0x2) == 2)
		{
			Point screenPoint = ((PointProjection)getProjection()).toPoint(point, null);
			screenPoint.y = (int)(screenPoint.y + -getHeight() / MapHelper.scale * this.offsetRatio * Math.cos(Math.toRadians(-angle)));
			screenPoint.x = (int)(screenPoint.x + -getHeight() / MapHelper.scale * this.offsetRatio * Math.sin(Math.toRadians(-angle)));
			point = ((PointProjection)getProjection()).fromScreenPoint(screenPoint.x, screenPoint.y);
		}
		return point;
	}

	@Override
	public final float getMapRotation()
	{
		return super.getMapRotation();
	}

	@Override
	protected final void onMapMoved(int x, int y)
	{
		if (this.mapData == null)
			return;
		this.drawHelper.getClass();
		if ((this.boundaryEvent == null) && (this.fallbackEvent == null))
			return;
		// This is a hit test of the tapped screen point against the regions of the shown floor,
		// and it returns when the floor has no region list.
		ArrayList regions = this.mapData.getPoiList(this.currentFloorId);
		ArrayList hits = new ArrayList();
		if (regions == null)
			return;
		GeoPoint point = ((PointProjection)getProjection()).fromScreenPoint(x, y);
		Iterator iterator = regions.iterator();
		while (iterator.hasNext())
		{
			MapFeature2 region = (MapFeature2)iterator.next();
			if (region.contains(point.longitude, point.latitude))
			{
				String label = region.label;
				// Regions labelled boundary, freedom, plaza, lock or parking never count as hits.
				if (label != null && (label.equals("boundary") ||
						region.label.equals("freedom") || region.label.equals("plaza") || region.label.equals("lock")
						|| region.label.equals("parking")))
					continue;
				hits.add(region);
			}
		}
		if (hits.size() > 0)
		{
			// Hits are sorted with FeatureComparator(0) before the activity gets them. With no
			// hit, the fallback context gets a back request instead.
			Collections.sort(hits, new FeatureComparator(0));
			XJMapActivity.onRegionsClicked(this.boundaryEvent.activity, hits);
		}
		else if (this.fallbackEvent != null)
			XJMapActivity.onBackRequested(this.fallbackEvent.activity);
	}

	@Override
	protected final boolean onMapTap(final int x, final int y)
	{
		// The hitTester, when set, decides the tap, and without one the tap is reported as
		// unhandled.
		if (this.hitTester != null)
			return this.hitTester.accept(x, y);
		this.drawHelper.getClass();
		return false;
	}

	@Override
	protected final void onLongPress()
	{
	}

	@Override
	protected final void onMapDragged(int x, int y)
	{
		// A drag clears bits 0x1 and 0x2 unless bit 0x8 is set, and sends the new state to the
		// activity.
		if ((this.state & 0x8) != 8)
		{
			this.state &= 0xFFFFFFFE;
			this.state &= 0xFFFFFFFD;
			if (this.exitEvent != null)
				XJMapActivity.updateScaleUi(this.exitEvent.activity, this.state);
		}
		if (this.startEvent != null)
		{
			XJMapActivity.hideSignalUi(this.startEvent.activity);
		}
	}

	@Override
	public final void onMapZoomed(float zoom)
	{
		if (this.pauseEvent != null)
		{
			XJMapActivity.refreshRouteState(this.pauseEvent.activity);
		}
		// This loop body always returns, so the loop acts as a guard: the view recenters only when
		// bits 0x1 and 0x2 are set, mapData exists and a location is available.
		while (((this.state & 0x1) != 1) || ((this.state & 0x2) != 2) || (this.mapData == null) || (!this.mapData.isLocationAvailable()))
			return;
		double longitude = this.mapData.getSnapLongitude();
		double latitude = this.mapData.getSnapLatitude();
		// The view recenters only on a snapped fix with no NaN coordinate that lies inside the
		// map.
		if ((Double.isNaN(latitude)) || (Double.isNaN(longitude)) || (!super.containsPoint(new GeoPoint(latitude, longitude))))
			return;
		double heading = this.mapData.getBaseValue();
		// The center is shifted ahead along the heading by rotateGeoPoint, and the map turns by
		// the negative heading.
		super.onCenterChanged(rotateGeoPoint(new GeoPoint(latitude, longitude), heading));
		super.onRotate((float)-heading);
	}

	@Override
	public final void refresh()
	{
		super.refresh();
	}

	@Override
	public final void onRotate(float rotation)
	{
		super.onRotate(rotation);
	}

	@Override
	public final void onCenterChanged(GeoPoint center)
	{
		super.onCenterChanged(center);
	}

	@Override
	public final void zoomIn()
	{
		super.zoomIn();
		// new Handler() binds to the calling thread's Looper, so zoomIn must run on a thread that
		// has one. The task runs 300 ms after the zoom.
		new Handler().postDelayed(new DelayedViewTask(this, 0), 300L);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	final void scheduleRefresh()
	{
		this.refreshHandler.enabled = true;
		// Removing any pending message 0 first keeps at most one queued refresh.
		this.refreshHandler.removeMessages(0);
		this.refreshHandler.sendMessageDelayed(this.refreshHandler.obtainMessage(0), 0L);
	}

	final void cancelRefresh()
	{
		this.refreshHandler.enabled = false;
	}

	final void resetRefreshDelay()
	{
		this.refreshHandler.firstFrame = true;
		this.refreshHandler.frameCount = 1000;
	}

	public final String getCurrentFloorId()
	{
		String str = null;
		// Returns null while the id still holds the constructor's empty value.
		if (!currentFloorId.equals(""))
			str = this.currentFloorId;
		return str;
	}

	/**
	 * events receives the boundary, exit, fallback, pause and start callbacks; floorListener hears
	 * floor switches and hitTester gets the taps first.
	 */
	public final void setListeners(MapContext events, ErrorListener floorListener, CoordinateFilter hitTester)
	{
		this.boundaryEvent = events;
		this.exitEvent = events;
		this.fallbackEvent = events;
		this.pauseEvent = events;
		this.startEvent = events;
		this.floorListener = floorListener;
		this.hitTester = hitTester;
	}

	final RouteOverlay getRouteOverlay()
	{
		return routeOverlay;
	}

	/**
	 * Draws the part of the route overlay that lies on the shown floor into routeLayer: a line
	 * with arrows. The route's points keep the longitude in latitude and the latitude in longitude.
	 */
	final void drawRoute()
	{
		ArrayList points = new ArrayList();
		// Only points whose tag equals the shown floor id are kept, so each floor draws its own
		// part of the route.
		for (Object item : routeOverlay.points)
		{
			PathPoint point = (PathPoint)item;
			if (currentFloorId.equals(point.tag))
				points.add(new GeoPoint(point.longitude, point.latitude));
		}
		Paint paint = new Paint(1);
		paint.setColor(Color.rgb(53, 179, 229));
		// The line width grows with MapHelper.scale: 8 px at scale 1 and 16 at scale 2.
		paint.setStrokeWidth(8.0F * MapHelper.scale);
		// Clearing first replaces the previous arrow layer, so only one route is drawn.
		routeLayer.getLayers().clear();
		routeLayer.getLayers().add(new ArrowLayer(new PathBuilder(points), paint));
		super.refresh();
	}

	static LocationOverlay getLocationOverlay(SAILSMapView view)
	{
		return view.locationOverlay;
	}

	public final OverlayManager getTouchHandler()
	{
		return touchHandler;
	}

	public final HospitalInfoHolder getInfoHolder()
	{
		return null;
	}

	@Override
	public final void fitBounds()
	{
		super.fitBounds();
	}

	public final void syncCurrentFloor()
	{
		// mapData is used here before switchFloor checks it for null, so it must be set before
		// calling.
		if (currentFloorId.equals(mapData.getCurrentName()))
			return;
		switchFloor(mapData.getCurrentName());
	}

	public final boolean switchFloor(String floorId)
	{
		if (mapData == null)
			return false;
		// While no theme is loaded, the file that mapData returns for a fixed id is loaded as the
		// static map, together with the render.xml in its folder, if that file exists.
		if (!hasTheme)
		{
			File themeFile = mapData.getFileById("-20");
			if (themeFile != null)
			{
				File themeXmlFile = new File(themeFile.getParentFile(), "render.xml");
				if (themeXmlFile.exists())
					loadStaticMap(themeFile, themeXmlFile);
			}
		}

		// 1: vector map, 2: image map, 3: no map for this floor
		int mapType;
		LocationEngine locationEngine = mapData.locationEngine;
		if (locationEngine != null)
		{
			com.fenrovia.engine.FloorMap locationMaps = locationEngine.dataset;
			if (locationMaps != null)
			{
				// The first FloorEntry whose dirName equals floorId decides the map type, and a
				// vector file wins over a JPG.
				Iterator iterator = locationMaps.floors.iterator();
				FloorEntry floorData = null;
				while (iterator.hasNext())
				{
					FloorEntry candidate = (FloorEntry)iterator.next();
					if (candidate.dirName.equals(floorId))
					{
						floorData = candidate;
						break;
					}
				}
				if (floorData != null)
				{
					if (floorData.vectorMapFile != null)
						mapType = 1;
					else if (floorData.jpgMapFile != null)
						mapType = 2;
					else
						mapType = 3;
				}
				else
					mapType = 3;
			}else
				mapType = 3;
		}else
			mapType = 3;
		// A floor with no map returns false before any state changes.
		if(mapType==3)return false;
		if (!this.currentFloorId.equals(floorId))
			resetCenterLock();
		if (this.floorListener!=null&&!this.currentFloorId.equals(""))
				this.floorListener.getClass();
		this.currentFloorId = floorId;
		// Labels are hidden only on the default floor "1".
		this.labelsVisible = !floorId.equals(this.defaultFloorId);
		this.touchHandler.refreshOverlays();
		this.drawHelper.refreshMarkers();
		// The location layer comes back when the shown floor is the one mapData reports as
		// current. On any other floor, bit 0x1 is cleared and the activity is told.
		if (mapData.getCurrentName().equals(currentFloorId))
		{
			if (!getOverlays().contains(this.overlayLayer))
				getOverlays().add(this.overlayLayer);
		}
		else
		{
			this.state &= 0xFFFFFFFE;
			if (this.exitEvent != null)
				XJMapActivity.updateScaleUi(this.exitEvent.activity, this.state);
		}
		layerItems.clear();
		features.clear();
		updateLayers();
		setSelection(null);
		super.refresh();
		if (mapType == 1)
		{
			File mapFile = this.mapData.getFileById(floorId);
			// From here on currentFloorId is already set to the new floor, even when a missing
			// file makes the call return false.
			if (mapFile == null)
				return false;
			File mapXmlFile = new File(mapFile.getParentFile(), "render.xml");
			if (!mapXmlFile.exists())
				return false;
			loadMap(mapFile, mapXmlFile);
			setSelection(null);
			// Only the vector path redraws the route. Both successful paths pass the new floor id
			// to floorListener.onError.
			drawRoute();
			if (floorListener != null)
				floorListener.onError(currentFloorId);
			return true;
		}
		if (mapType == 2)
		{
			File imageFile = null;
			LocationEngine engine = mapData.locationEngine;
			if (engine != null)
			{
				com.fenrovia.engine.FloorMap locationMaps = engine.dataset;
				if (locationMaps != null)
				{
					Iterator iterator = locationMaps.floors.iterator();
					FloorEntry floorData = null;
					while (iterator.hasNext())
					{
						FloorEntry candidate = (FloorEntry)iterator.next();
						if (candidate.dirName.equals(floorId))
						{
							floorData = candidate;
							break;
						}
					}
					if (floorData != null)
						imageFile = floorData.jpgMapFile;
				}
			}
			if (imageFile == null)
				return false;
			if (this.floorMap.hasBitmap())
				this.floorMap.recycle();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first decode reads only the image size and decodes no pixels.
			BitmapFactory.decodeFile(imageFile.getPath(), options);
			int height = options.outHeight;
			int width = options.outWidth;
			int sampleSize;
			if (height > 512 || width > 384)
			{
				int halfHeight = height / 2;
				int halfWidth = width / 2;
				sampleSize = 1;
				// Doubles the sample size while both halved sides, divided by it, stay above 512
				// and 384. A 2048x1536 image halves to 1024x768, so the sample size becomes 2, and
				// 512 is not above 512, so it stops there and the image decodes at 1024x768. A
				// 600x300 image keeps a sample size of 1.
				while((halfHeight / sampleSize > 512) && (halfWidth / sampleSize > 384))
					sampleSize *= 2;
			}else{
				sampleSize = 1;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
			floorMap.setBitmap(bitmap);
			setSelection(floorMap);
			clearBounds();
			getLayout().updateButtons(14.0F);
			getLayout().resetMaxZoom();
			this.layerItems.clear();
			features.clear();
			updateLayers();
			updateLayers();
			// An image floor always opens at zoom 15 on floorMap's center offset, with no
			// rotation.
			super.getViewport().setCenterZoom(new CameraPosition2(floorMap.getCenterOffset(), 15.0F));
			super.setMapRotation(0.0F);
			if (floorListener != null)
				floorListener.onError(currentFloorId);
			return true;
		}
		return false;
	}

	@Override
	public final MapController getViewport()
	{
		return super.getViewport();
	}
}

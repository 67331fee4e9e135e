/*
 * Displays a vector map as an Android ViewGroup. loadMap first reads an XML render theme into
 * named LabelStyle entries, then parses an OSM XML or GeoJSON file into ClusterGroup features that
 * find those styles by name and widen a shared bounding box. updateLayers turns the features into
 * path, line, text and marker items inside two LayerGroups, filtered by the current zoom, plus a
 * dimmed background set kept in themeFeatures after loadStaticMap; refresh then asks
 * MapRenderThread to redraw. onTouchEvent turns taps, double taps, drags and two-finger pinches
 * into callbacks and into zoom, centre and rotation changes on MapController, with the centre
 * clamped to the loaded bounds. The styles, iconCache, nodes and features lists are kept sorted,
 * so binarySearch both finds entries and supplies insertion points.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alveno.map.ui.activity.XJMapActivity;
import com.fenrovia.engine.patterns.IconPatterns;

import helper.MapHelper;
import callback.MapContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import geo.BoundingBox;
import geo.CameraPosition2;
import geo.GeoPoint;
import map.overlay.FloorMap;
import map.overlay.LayerGroup;
import map.overlay.LineLayer;
import map.overlay.MapDrawable;
import map.overlay.MapRenderThread;
import map.overlay.Marker;
import map.overlay.PathBuilder;
import map.overlay.PathLayer;
import map.overlay.TextLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Child views are measured and placed by the Layout helper, while the map itself is painted in
 * onDraw, which runs because the constructor calls setWillNotDraw(false).
 */
public class MapView extends ViewGroup {
    private boolean multiTouch;
    private long lastTapTime;
    private double pinchStartDistance;
    /**
     * Built as a PointProjection; onTouchEvent casts it back to that type to call fromScreenPoint,
     * so replacing it with another PointProjector implementation would break dragging.
     */
    private final PointProjector projection;
    MapEventListener mapListener;
    /**
     * OSM nodes kept sorted in OrderedLatLng order. Way nd references are resolved by binary
     * search with a probe holding only the id, so a node must appear in the file before any way
     * that refers to it.
     */
    protected ArrayList nodes;
    /**
     * Widened by every coordinate parsed from either format, and null until the first point or
     * after clearBounds. fitBounds, containsPoint and the drag clamp in onTouchEvent all read it.
     */
    private BoundingBox bounds;
    private File baseDirectory;
    private String labelPrefix;
    private MapRenderThread overlayRenderer;
    LayerGroup defaultLayer;
    LayerGroup labelLayer;
    /**
     * The same list object as defaultLayer's own layers, so clearing or filling it directly
     * changes what defaultLayer draws.
     */
    List layerItems;
    private LayerGroup selectionLayer;
    boolean rotationEnabled;
    boolean zoomEnabled;
    boolean animating;
    private int[] downPoint;
    private int[] tapPoint;
    private boolean pinchStarted;
    /**
     * Map rotation in degrees. Pinch gestures and onRotate can leave it outside -180..180;
     * getMapRotation and setMapRotation give the normalized form.
     */
    float rotation;
    /**
     * Sorted by ClusterGroup order; an incoming feature that compares equal to one already present
     * is dropped instead of added.
     */
    public ArrayList features;
    /**
     * Features from loadStaticMap, drawn under the main features and dimmed while labelsVisible is
     * true; updateLayers reads it only when hasTheme is set.
     */
    public List themeFeatures;
    /**
     * Sorted by LabelStyle order. Lookups use a probe LabelStyle whose only field set is label, so
     * the ordering must depend on the label for lookups to find entries.
     */
    public ArrayList styles;
    /**
     * Sorted MarkerIcon cache keyed by lower-cased icon name. Only icons that were found are
     * inserted, so a missing icon is searched for again each time a feature names it.
     */
    private ArrayList iconCache;
    /**
     * Set by loadStaticMap. While true, loadOsm keeps the existing bounds and skips fitBounds, and
     * updateLayers also draws themeFeatures.
     */
    protected boolean hasTheme;
    MapContext overlay;
    int tapCount;
    private int downX;
    private int downY;
    private long downTime;
    private boolean gestureActive;
    private float startZoom;
    /**
     * Radians: the finger angle at pinch start minus the rotation at that moment, so subtracting
     * it from a later finger angle gives the new rotation.
     */
    private double startAngleOffset;
    private Paint textPaint;
    private final MapController viewport;
    private final Layout layout;
    private final List drawables;
    private final List layers;
    private final List overlays;
    /**
     * Set when the view leaves its window; onAttachedToWindow uses it to decide whether the render
     * thread must be recreated.
     */
    boolean detached;
    ZoomAnimator zoomController;
    // Holds the SAILSMapView for the zoom animator's end callback.
    DownloadCallback zoomHelper;
    private CameraGlideHandler centerController;
    RotationAnimator rotationHandler;
    /**
     * Starts true; while true, theme shapes are darkened and faded and theme markers are faded, so
     * the main map stands out.
     */
    protected boolean labelsVisible;
    /**
     * Integer part of the zoom at the last rebuild; updateLayers does nothing while the truncated
     * zoom still equals it.
     */
    int lastZoomLevel;
    public static final int DEFAULT_FLAG = 0x00000000;
    /**
     * Skips the current element and all its children. The depth counter starts at 1 on the opening
     * tag and stops at 0: for <a><b/></a> it goes 1, 2 at b's start, 1 at b's end, 0 at a's end,
     * leaving the parser on a's END_TAG.
     */
    protected static void skipElement(XmlPullParser xmlpullparser)
            throws IOException, XmlPullParserException
    {
        // Event type 2 is XmlPullParser.START_TAG; the depth count only works when it begins on an
        // opening tag.
        if(xmlpullparser.getEventType() != 2)
            throw new IllegalStateException();
        int i = 1;
        do
        {
            if(i == 0)
                break;
            switch(xmlpullparser.next())
            {
            case 3: // '\003'
                i--;
                break;

            case 2: // '\002'
                i++;
                break;
            }
        } while(true);
    }

    /**
     * Sets up default state, the paint for plain text, the viewport, layout and projection
     * helpers, the render thread and the "default" style, then registers the shape layer and the
     * label layer in that order.
     */
    public MapView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        baseDirectory = null;
        labelPrefix = "";
        overlayRenderer = null;
        defaultLayer = new LayerGroup();
        labelLayer = new LayerGroup();
        layerItems = defaultLayer.getLayers();
        selectionLayer = null;
        rotationEnabled = true;
        zoomEnabled = true;
        animating = false;
        downPoint = new int[2];
        tapPoint = new int[2];
        pinchStarted = false;
        rotation = 0.0F;
        features = new ArrayList();
        themeFeatures = new ArrayList();
        styles = new ArrayList();
        iconCache = new ArrayList();
        hasTheme = false;
        overlay = null;
        detached = false;
        zoomController = new ZoomAnimator(this);
        centerController = new CameraGlideHandler(this);
        rotationHandler = new RotationAnimator(this);
        labelsVisible = true;
        lastZoomLevel = 0;
        final int textSizeDp = 12;
        float offset = 0.5f;
        // Converts 12 dp to pixels with rounding: at density 2.0 this is 12 * 2.0 + 0.5 = 24.5,
        // truncated to 24.
        float scale = getContext().getResources().getDisplayMetrics().density;
        int textSizePixels = (int) (textSizeDp * scale + offset);
        int textSizeHalf = textSizePixels/2;
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        textPaint = new Paint(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSizePixels);
        textPaint.setColor(Color.rgb(128, 128, 128));
        textPaint.setAlpha(255);
        textPaint.setStrokeWidth(1.0f);
        int i = 0;
        // labelPrefix is built from the per-character difference of the two tables (up to 20, as
        // far as the tables reach)
        while(i < 20 && i < ViewBase.emptyCharsA.length)
        {
            char[] encodedChars = ViewBase.emptyCharsA;
            labelPrefix += Character.toString((char)
                     (encodedChars[i] - ViewBase.emptyCharsB[i]));
            i++;
        }

        // 0x60000 is FOCUS_BLOCK_DESCENDANTS, so child views never take focus ahead of the map.
        setDescendantFocusability(0x60000);
        // A ViewGroup skips onDraw by default; this enables it so the map renders.
        setWillNotDraw(false);
        // The helpers receive this view while it is still being constructed, so they should not
        // read fields that are assigned after them, such as layers.
        viewport = new MapController(this);
        layout = new Layout(context, this);
        drawables = Collections.synchronizedList(new ArrayList());
        layers = Collections.synchronizedList(new ArrayList());
        overlays = Collections.synchronizedList(new ArrayList());
        projection = new PointProjection(this);
        overlayRenderer = new MapRenderThread(this);
        // A fallback style named "default" that features without a render property look up;
        // loadMap clears styles before reading the theme, so there it is recreated on demand by
        // createRenderStyle.
        LabelStyle labelstyle = createRenderStyle("default");
        styles.add(labelstyle);
        // getLayers returns this list: defaultLayer (shapes) first and labelLayer (text and
        // markers) second.
        layers.clear();
        layers.add(defaultLayer);
        layers.add(labelLayer);
    }

    /**
     * Lowers each colour channel by 20% and keeps alpha: rgb(200, 100, 50) becomes rgb(160, 80,
     * 40). The max with 0 can never trigger for channel values 0..255.
     */
    static int darken(int i)
    {
        double factor = 0.2D;
        int a = Color.alpha(i);
        int r = Color.red(i);
        int g = Color.green(i);
        int b = Color.blue(i);
        r = (int)Math.max((double)r - (double)r * factor, 0.0D);
        g = (int)Math.max((double)g - (double)g * factor, 0.0D);
        b = (int)Math.max((double)b - factor * (double)b, 0.0D);
        return Color.argb(a, r, g, b);
    }

    /**
     * Resizes a drawable to a square of i dp, rounded to pixels: 24 dp at density 3.0 gives
     * (int)72.5 = 72 px on each side. The drawable must be a BitmapDrawable, otherwise the cast
     * throws ClassCastException.
     */
    static BitmapDrawable scaleDrawable(MapView mapview, Drawable drawable, int i)
    {
        float scale = mapview.getContext().getResources().getDisplayMetrics().density;
        float offset = 0.5f;
        int width = (int)(i * scale + offset);
        int height = (int)(i * scale + offset);
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(mapview.getResources(),bitmap);
    }

    /**
     * Builds the look used when a feature names a style the theme does not define: faint fills and
     * outlines at alpha 0x14 (20 of 255) and 14 dp centred dark grey text with a 5 px white
     * outline. The given string becomes the style's label, which is its lookup key.
     */
    private LabelStyle createRenderStyle(String string)
    {
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        paint.setAlpha(0x14);
        paint.setStrokeWidth(5F);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Paint paint1 = new Paint(1);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.GREEN);
        paint1.setAlpha(0x14);
        paint1.setStrokeWidth(5F);
        paint1.setStrokeJoin(Paint.Join.ROUND);
        final int textSizeDp = 14;
        float offset = 0.5f;
        float scale = getContext().getResources().getDisplayMetrics().density;
        int textSizePixels = (int) (textSizeDp * scale + offset);
        Paint paint2 = new Paint(1);
        paint2.setColor(Color.DKGRAY);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setTextSize(textSizePixels);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAlpha(255);
        paint2.setStrokeWidth(1.0f);
        Paint paint3 = new Paint(1);
        paint3.setColor(Color.WHITE);
        paint3.setTextSize(textSizePixels);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setAlpha(255);
        paint3.setStrokeWidth(5F);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        LabelStyle labelstyle = new LabelStyle();
        // The STROKE paint goes into fillPaint and the FILL paint into strokePaint. updateLayers
        // passes strokePaint then fillPaint to PathLayer and only fillPaint to LineLayer, so the
        // slots must match that use.
        labelstyle.fillPaint = paint1;
        labelstyle.strokePaint = paint;
        labelstyle.textPaint = paint2;
        labelstyle.borderPaint = paint3;
        labelstyle.label = string;
        return labelstyle;
    }

    /**
     * Turns one GeoJSON feature into a ClusterGroup. Only label, stack, show_label, show_region,
     * render, goto and the icon key shape the result; "properties" and "geometry" must both be
     * present or getJSONObject throws JSONException, which ends loadGeoJson's loop.
     */
    private ClusterGroup parseFeature(JSONObject jsonobject)
            throws JSONException
    {
        LabelStyle labelstyle = null;
        ClusterGroup mapfeature;
        ArrayList arraylist;
        JSONObject jsonobject2;
        String s;
        JSONObject jsonobject3;
        mapfeature = new ClusterGroup();
        arraylist = new ArrayList();
        s = null;
        mapfeature.name = "";
        jsonobject2 = jsonobject.getJSONObject("properties");
        // isNull is true for both a missing key and a JSON null, so each getter below runs only
        // when a value is present and cannot throw for a missing key.
        boolean bloom = jsonobject2.isNull("id");
        if (!bloom) {
            jsonobject2.getString("id");
        }
        bloom = jsonobject2.isNull("label");
        if (!bloom) {
            mapfeature.name = jsonobject2.getString("label");
        }

        bloom = jsonobject2.isNull("chinese_t");
        if (!bloom) {
            jsonobject2.getString("chinese_t");
        }
        bloom = jsonobject2.isNull("chinese_s");
        if (!bloom) {
            jsonobject2.getString("chinese_s");
        }
        bloom = jsonobject2.isNull("english");
        if (!bloom) {
            jsonobject2.getString("english");
        }
        bloom = jsonobject2.isNull("japanese");
        if (!bloom) {
            jsonobject2.getString("japanese");
        }
        bloom = jsonobject2.isNull("order");
        if (!bloom) {
            jsonobject2.getInt("order");
        }
        bloom = jsonobject2.isNull("type");
        if (!bloom) {
            jsonobject2.getString("type");
        }
        bloom = jsonobject2.isNull("subtype");
        if (!bloom) {
            jsonobject2.getString("subtype");
        }
        bloom = jsonobject2.isNull("icon_sails");
        if (!bloom) {
            // Name of the icon image, looked up further down in iconCache and then among the class
            // resources.
            s = jsonobject2.getString("icon_sails");
        }
        bloom = jsonobject2.isNull("title");
        if (!bloom) {
            jsonobject2.getString("title");
        }
        bloom = jsonobject2.isNull("3d_height");
        if (!bloom) {
            jsonobject2.getString("3d_height");
        }
        bloom = jsonobject2.isNull("panorama");
        if (!bloom) {
            jsonobject2.getString("panorama");
        }
        bloom = jsonobject2.isNull("angle");
        if (!bloom) {
            jsonobject2.getDouble("angle");
        }
        bloom = jsonobject2.isNull("stack");

        if (!bloom) {
            // A non-integer "stack", "level" or "goto" value throws NumberFormatException.
            // loadGeoJson catches only JSONException, so that exception leaves the load.
            mapfeature.rank = Integer.parseInt(jsonobject2.getString("stack"));
        }
        bloom = jsonobject2.isNull("level");
        if (!bloom) {
            Integer.parseInt(jsonobject2.getString("level"));
        }
        bloom = jsonobject2.isNull("show_label");

        if (!bloom) {
            // parseBoolean yields true only for "true" ignoring case; any other text, such as
            // "yes" or "1", gives false.
            mapfeature.highlighted = Boolean.parseBoolean(jsonobject2.getString("show_label"));
        }
        bloom = jsonobject2.isNull("show_region");

        if (!bloom) {
            // A feature with enabled false gets no shape in updateLayers, but its label and icon
            // can still appear.
            mapfeature.enabled =Boolean.parseBoolean(jsonobject2.getString("show_region"));
        }
        bloom = jsonobject2.isNull("navi");
        if (!bloom) {
            Boolean.getBoolean(jsonobject2.getString("navi"));
        }
        bloom = jsonobject2.isNull("errordistance");
        if (!bloom) {
            Double.parseDouble(jsonobject2.getString("errordistance"));
        }
        bloom = jsonobject2.isNull("trilateration");
        if (!bloom) {
            Boolean.getBoolean(jsonobject2.getString("trilateration"));
        }
        bloom = jsonobject2.isNull("render");
        // Features without a render property use the style named "default".
        String s1 = "default";
        if (!bloom) {
            s1 = jsonobject2.getString("render");
        }
        bloom = jsonobject2.isNull("panorama");
        if (!bloom) {
            jsonobject2.getString("panorama");
        }
        bloom = jsonobject2.isNull("angle");
        if (!bloom) {
            Double.parseDouble(jsonobject2.getString("angle"));
        }
        bloom = jsonobject2.isNull("goto");

        if (!bloom) {
            // All whitespace is removed before splitting, so "3, 7 ,12" yields 3, 7 and 12. An
            // empty value splits into one empty string, which parseInt rejects.
            String as[] = jsonobject2.getString("goto").replaceAll("\\s", "").split(",");
            int i = as.length;
            int j = 0;
            while (j < i) {
                String s2 = as[j];
                String s3 = s2.replace(" ", "");
                mapfeature.points.add(Integer.parseInt(s3));
                j++;
            }
        }

        // Only LineString geometry contributes points; any other type leaves the point list empty
        // while the properties are still used.
        jsonobject3 = jsonobject.getJSONObject("geometry");
        jsonobject3.get("type");
        if (jsonobject3.getString("type").equals("LineString")) {
            JSONArray jsonarray = jsonobject3.getJSONArray("coordinates");
            for (int j = 0; j < jsonarray.length(); j++) {
                JSONArray jsonarray1;
                jsonarray1 = jsonarray.getJSONArray(j);

                // GeoJSON positions are [longitude, latitude]; a position with a third value such
                // as altitude is skipped entirely.
                if (jsonarray1.length() == 2) {
                    double d4 = jsonarray1.getDouble(0);
                    double d6 = jsonarray1.getDouble(1);
                    // Widens the box to include the point: with latitude 10..20 and longitude
                    // 30..40, the position [45, 15] gives latitude 10..20 and longitude 30..45.
                    if (bounds != null) {
                        bounds = new BoundingBox(
                                d6 < bounds.minLatitude ? d6 : bounds.minLatitude,
                                d4 < bounds.minLongitude ? d4 : bounds.minLongitude,
                                d6 > bounds.maxLatitude ? d6 : bounds.maxLatitude,
                                d4 > bounds.maxLongitude ? d4 : bounds.maxLongitude);
                    } else {
                        bounds = new BoundingBox(d6, d4, d6, d4);
                    }
                    arraylist.add(new GeoPoint(d6, d4));
                }
            }
        }

        if (s != null) {
            // The icon cache is searched by lower-cased name, so "Gate" and "gate" share one
            // entry.
            int i = Collections.binarySearch(iconCache, new MarkerIcon(this, s.toLowerCase(), null));
            if (i >= 0) {
                mapfeature.icon = ((MarkerIcon)iconCache.get(i)).getIcon();
            } else {
                IconPatterns.class.getClassLoader();
                String s2 = s.toLowerCase();
                // A relative name resolves against IconPatterns' package, so "Gate" is loaded as
                // gate.png beside that class. When nothing is found the feature gets no icon and
                // no cache entry.
                InputStream inputstream = IconPatterns.class.getResourceAsStream((new StringBuilder())
                        .append(s2).append(".png").toString());
                if (inputstream != null) {
                    Drawable drawable = Drawable.createFromStream(inputstream, null);
                    try
                    {
                        inputstream.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                    MarkerIcon markericon = new MarkerIcon(this, s.toLowerCase(), drawable);
                    // binarySearch returns -(insertionPoint) - 1 on a miss, so -i - 1 keeps the
                    // cache sorted: a result of -3 inserts at index 2.
                    iconCache.add(-i - 1, markericon);
                    mapfeature.icon = markericon.getIcon();
                }
            }
        }

        // Finds the style named by render; an unknown name creates a default-looking style under
        // that name and inserts it in sorted position, so later features with the same name share
        // it.
        labelstyle = new LabelStyle();
        labelstyle.label = s1;
        int k = Collections.binarySearch(styles, labelstyle);
        if (k < 0) {
            labelstyle = createRenderStyle(s1);
            styles.add(-k - 1, labelstyle);
        } else {
        labelstyle = (LabelStyle)styles.get(k);
        }
        mapfeature.setStyle(labelstyle);
        // Gives the feature its points and the centre later used to place its label and icon.
        mapfeature.updateCenter(arraylist);
        return mapfeature;
    }

    /**
     * The next parsed coordinate then starts a fresh box; until then containsPoint accepts every
     * point, drags are not clamped and fitBounds does nothing.
     */
    public final void clearBounds() {
        bounds = null;
    }

    /**
     * Reads an OSM document in one pass: node elements fill the sorted nodes list, and each way
     * becomes a ClusterGroup from its tag key/value pairs and its nd references, inserted into
     * features in sorted order. Elements other than node and way are skipped with their children.
     */
    private void parseOsm(XmlPullParser xmlpullparser)
            throws IOException, XmlPullParserException
    {
        nodes = new ArrayList();
        String s5;
        double attrvalue1;
        double attrvalue2;
        int attrvalue;
        // The parser must be positioned on the opening osm tag (2 is START_TAG); otherwise require
        // throws XmlPullParserException.
        xmlpullparser.require(2, "", "osm");
        ClusterGroup mapfeature;
        ArrayList arraylist;
        String s3;
        String iconName;
        int iconSize;
        OrderedLatLng mapnode1;
        int l;
        int k;
        int k1;
        LabelStyle labelstyle;
        LabelStyle labelstyle1;
        while(true)
        {
            // An END_TAG here belongs to osm, since each child element is consumed up to its own
            // end tag inside the loop.
            if(xmlpullparser.next() == 3)
                break;
            if(xmlpullparser.getEventType() == 2)
            {
                s5 = xmlpullparser.getName();
                if(s5.equals("node"))
                {
                    attrvalue1 = 0.0D;
                    attrvalue2 = 0.0D;
                    attrvalue = 0;
                    // Missing id, lon or lat attributes stay 0; a non-numeric value throws
                    // NumberFormatException, which loadOsm does not catch.
                    for(int j = 0; j < xmlpullparser.getAttributeCount(); j++) {
                        if(xmlpullparser.getAttributeName(j).equals("id"))
                            attrvalue = Integer.parseInt(xmlpullparser.getAttributeValue(j));
                        else if(xmlpullparser.getAttributeName(j).equals("lon"))
                            attrvalue1 = Double.parseDouble(xmlpullparser.getAttributeValue(j));
                        else if(xmlpullparser.getAttributeName(j).equals("lat"))
                            attrvalue2 = Double.parseDouble(xmlpullparser.getAttributeValue(j));
                    }

                    // nextTag moves from a tag element to its closing tag, which only works for
                    // empty tag elements; other children are skipped with their contents.
                    while(xmlpullparser.next() != 3)
                        if(xmlpullparser.getEventType() == 2)
                            if(xmlpullparser.getName().equals("tag"))
                                xmlpullparser.nextTag();
                            else
                                skipElement(xmlpullparser);

                    // Inserted in sorted position; a node comparing equal to one already stored is
                    // dropped, so the first occurrence wins.
                    OrderedLatLng mapnode2 = new OrderedLatLng(attrvalue2, attrvalue1, attrvalue);
                    int i2 = Collections.binarySearch(nodes, mapnode2);
                    if(i2 < 0)
                        nodes.add(-i2 - 1, mapnode2);
                } else if(s5.equals("way"))
                {
                    mapfeature = new ClusterGroup();
                    arraylist = new ArrayList();
                    mapfeature.name = "";
                    xmlpullparser.getAttributeValue(0);
                    // A way without render or icon_size tags uses the "default" style and a 40 dp
                    // icon size.
                    s3 = "default";
                    iconSize = 40;
                    iconName = null;
                    while(xmlpullparser.next() != 3)
                        if(xmlpullparser.getEventType() == 2)
                        {
                            s5 = xmlpullparser.getName();
                            if(s5.equals("tag"))
                            {
                                // Attribute 0 is read as the key and attribute 1 as the value, so
                                // tag elements must list k before v; keys are compared ignoring
                                // case.
                                if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("label"))
                                    mapfeature.name = xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("url")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("uuid")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("chinese_t")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("chinese_s")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("english")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("japanese"))
                                    xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("order"))
                                    Integer.parseInt(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("type")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("subtype")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("title"))
                                    xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("stack"))
                                    mapfeature.rank = Integer.parseInt(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("level"))
                                    Integer.parseInt(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("show_label"))
                                    mapfeature.highlighted = Boolean.parseBoolean(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("show_region"))
                                    mapfeature.enabled = Boolean.parseBoolean(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("3d_height")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("panorama"))
                                    xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("angle"))
                                    Double.parseDouble(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("reverse_enable")
                                        || xmlpullparser.getAttributeValue(0).equalsIgnoreCase("navi"))
                                    Boolean.parseBoolean(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("errordistance"))
                                    Double.parseDouble(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("trilateration"))
                                    Boolean.parseBoolean(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("render"))
                                    s3 = xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("icon_sails"))
                                    iconName = xmlpullparser.getAttributeValue(1);
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("icon_center"))
                                    mapfeature.selected = Boolean.parseBoolean(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("icon_size"))
                                    iconSize = Integer.parseInt(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("self"))
                                    Integer.parseInt(xmlpullparser.getAttributeValue(1));
                                else if(xmlpullparser.getAttributeValue(0).equalsIgnoreCase("goto"))
                                {
                                    // All whitespace is removed and the value split on commas;
                                    // unlike the GeoJSON path, a bad item here is logged and
                                    // skipped, so "4,x,9" adds 4 and 9.
                                    String s = xmlpullparser.getAttributeValue(1).replaceAll("\\s", "");
                                    String as1[] = s.split(",");
                                    int l2 = as1.length;
                                    int k2 = 0;
                                    while(k2 < l2)
                                    {
                                        String s2 = as1[k2];
                                        try {
                                            mapfeature.points.add(Integer.parseInt(s2));
                                        } catch (NumberFormatException err) {
                                           err.printStackTrace();
                                        }
                                        k2++;
                                    }
                                }
                            } else
                            if(s5.equals("nd"))
                            {
                                // Each ref is resolved against nodes already parsed; a ref with no
                                // matching node adds no point and does not widen the bounds.
                                int k2 = 0;
                                while(k2 < xmlpullparser.getAttributeCount())
                                {
                                    if(xmlpullparser.getAttributeName(k2).equals("ref"))
                                    {
                                        l = Integer.parseInt(xmlpullparser.getAttributeValue(k2));
                                        mapnode1 = null;
                                        if(nodes != null)
                                        {
                                            // The probe only needs the id, since OrderedLatLng's
                                            // order is used to locate the stored node by its
                                            // reference.
                                            int l1 = Collections.binarySearch(nodes, new OrderedLatLng(0D, 0D, l));
                                            if(l1 >= 0)
                                                mapnode1 = (OrderedLatLng)nodes.get(l1);
                                        }
                                        if(mapnode1 != null)
                                        {
                                            double lon = mapnode1.longitude;
                                            double lat = mapnode1.latitude;
                                            if(bounds != null)
                                                bounds = new BoundingBox(lat < bounds.minLatitude ? lat : bounds.minLatitude, lon < bounds.minLongitude ? lon : bounds.minLongitude, lat > bounds.maxLatitude ? lat : bounds.maxLatitude, lon > bounds.maxLongitude ? lon : bounds.maxLongitude);
                                            else
                                                bounds = new BoundingBox(lat, lon, lat, lon);
                                            arraylist.add(new GeoPoint(lat, lon));
                                        }
                                    }
                                    k2++;
                                }
                            } else
                            {
                                // skipElement leaves the parser on the child's END_TAG, so
                                // continue avoids the nextTag below, which would otherwise move
                                // past the way's own end.
                                skipElement(xmlpullparser);
                                continue;
                            }
                            // Moves from an empty tag or nd element to its closing tag, so the
                            // next call to next() reads the following sibling.
                            xmlpullparser.nextTag();
                        }

                    // Icon sources are tried in order: cache, a class resource beside
                    // IconPatterns, an app drawable with that name, then a PNG in baseDirectory.
                    // Every one that succeeds is cached under the lower-cased name.
                    if(iconName != null)
                    {
                        k = Collections.binarySearch(iconCache, new MarkerIcon(this, iconName.toLowerCase(), null));
                        if(k >= 0)
                        {
                            mapfeature.icon = ((MarkerIcon)iconCache.get(k)).getIcon();
                        } else
                        {
                            IconPatterns.class.getClassLoader();
                            String s6 = iconName.toLowerCase();
                            InputStream inputstream1;
                            inputstream1 = IconPatterns.class.getResourceAsStream((new StringBuilder()).append(s6).append(".png").toString());
                            if(inputstream1 != null)
                            {
                                Drawable drawable = Drawable.createFromStream(inputstream1, null);
                                // An IOException from close propagates up to loadOsm, which logs
                                // it and stops the load before fitBounds.
                                inputstream1.close();
                                MarkerIcon markericon = new MarkerIcon(this, iconName.toLowerCase(), drawable);
                                iconCache.add(-k - 1, markericon);
                                mapfeature.icon = markericon.getIcon();
                                // Icons found as class resources are always anchored above the
                                // point, even when the way set icon_center.
                                mapfeature.selected = false;
                            } else
                            {
                                // getIdentifier resolves the name as given, without lower-casing,
                                // and returns 0 when no such drawable exists. Icons from this
                                // source and from files are sized by icon_size.
                                int keyId = this.getContext().getResources().getIdentifier("drawable/".concat(iconName), "drawable", this.getContext().getPackageName());
                                if(keyId > 0) {
                                    Drawable drawable = getContext().getResources().getDrawable(keyId);
                                    MarkerIcon markericon = new MarkerIcon(
                                            this,
                                            iconName.toLowerCase(),
                                            drawable,
                                            iconSize
                                    );
                                    iconCache.add(-k - 1, markericon);
                                    mapfeature.icon = markericon.getIcon();
                                } else {
                                    if(baseDirectory != null)
                                    {
                                        // baseDirectory stays null unless set elsewhere, in which
                                        // case this last source is never tried.
                                        File file = new File(baseDirectory, (new StringBuilder()).append(iconName.toLowerCase()).append(".png").toString());
                                        if(file.exists())
                                        {
                                            Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                                            MarkerIcon markericon = new MarkerIcon(this, iconName.toLowerCase(), drawable, iconSize);
                                            iconCache.add(-k - 1, markericon);
                                            mapfeature.icon = markericon.getIcon();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same find-or-create style lookup as for GeoJSON features, keyed by the
                    // render tag.
                    labelstyle1 = new LabelStyle();
                    labelstyle1.label = s3;
                    k1 = Collections.binarySearch(styles, labelstyle1);
                    if(k1 < 0)
                    {
                        labelstyle = createRenderStyle(s3);
                        styles.add(-k1 - 1, labelstyle);
                    } else
                    {
                        labelstyle = (LabelStyle)styles.get(k1);
                    }
                    mapfeature.setStyle(labelstyle);
                    mapfeature.updateCenter(arraylist);
                    // A way comparing equal to a feature already present is discarded rather than
                    // replacing it.
                    int k2 = Collections.binarySearch(features, mapfeature);
                    if(k2 < 0)
                        features.add(-k2 - 1, mapfeature);
                } else
                {
                    // Top-level elements other than node and way, such as relation, are skipped
                    // with their children.
                    skipElement(xmlpullparser);
                }
            }
        }
    }

    /**
     * lastZoomLevel is reset so the next updateLayers rebuilds. bounds is not reset here. A
     * JSONException stops at the failing feature; the features before it remain.
     */
    private void loadGeoJson(FileInputStream fileinputstream)
    {
        String json;
        int j = 0;
        lastZoomLevel = 0;

        try {
            // available() is used as the file length, and the whole content is read in one call
            // and decoded as UTF-8 before parsing.
            byte buffer[] = new byte[fileinputstream.available()];
            fileinputstream.read(buffer);
            fileinputstream.close();
            json =  new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        JSONArray features1;
        ClusterGroup newFeature;

        try {
            // The root must be an object with a "features" array; each parsed feature is inserted
            // in sorted position and duplicates by ClusterGroup order are dropped. Unlike loadOsm,
            // this path never calls fitBounds.
            features1 = new JSONObject(json).getJSONArray("features");
            for ( ; j < features1.length(); j++ ) {
                newFeature = parseFeature(features1.getJSONObject(j));
                int index = Collections.binarySearch(features, newFeature);
                if ( index < 0 ) {
                    features.add(-index-1, newFeature);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the view on the loaded bounds and picks the largest zoom, in steps of 0.1 from 21
     * down, at which the visible area strictly contains them. The minimum zoom is set a quarter
     * level below that and the view zooms to it: a fit first found at 17.3 gives minimum 17.05 and
     * zoom 17.3. Without bounds or before the view has a size, nothing changes.
     */
    protected void fitBounds()
    {
        if(bounds == null || getWidth() == 0 || getHeight() == 0)
            return;
        getViewport().setCenter(bounds.getCenter());

        float f = 0.0F;
        float f3;
        // getVisibleBoundsAt is evaluated around the centre just set, so the centre must be set
        // before this search.
        for(f3 = 21F; f3 >= 0.0F;)
        {
            BoundingBox boundingbox = getViewport().getVisibleBoundsAt(f3);
            BoundingBox boundingbox1 = bounds;
            if(boundingbox1.minLatitude > boundingbox.minLatitude && boundingbox1.maxLatitude < boundingbox.maxLatitude && boundingbox1.minLongitude > boundingbox.minLongitude && boundingbox1.maxLongitude < boundingbox.maxLongitude)
                break;
            f3 = (float)((double)f3 - 0.1D);
        }

        // If nothing fits down to zoom 0, f3 ends just below 0, f2 is negative, the minimum stays
        // 0 and the zoom becomes 0.25.
        float f2 = (float)((double)f3 - 0.25D);
        if(!(f2 < 0.0F))
            f = f2;
        layout.setMinZoom(f);
        getViewport().setZoom(f + 0.25F);
    }

    /**
     * Parses a theme file into styles. Parse and read errors are logged and not rethrown, so
     * styles keeps whatever render entries were read before the failure; the reader, and with it
     * the stream, is closed in finally on every path.
     */
    private void loadRenderTheme(FileInputStream fileinputstream)
    {
        InputStreamReader reader = new InputStreamReader(fileinputstream);
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(reader);
            parser.nextTag();
            parseRenderTheme(parser);
            return;
        }
        catch(XmlPullParserException e1)
        {
            e1.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException e2)
            {
                e2.printStackTrace();
            }
        }
        return ;
    }

    /**
     * Turns each render element of a rendertheme document into a LabelStyle and inserts it into
     * styles in sorted order. Other elements, and all children of render, are skipped.
     */
    private void parseRenderTheme(XmlPullParser xmlpullparser)
            throws IOException, XmlPullParserException
    {
        nodes = new ArrayList();
        xmlpullparser.require(2, "", "rendertheme");
        while(xmlpullparser.next() != 3)
            if(xmlpullparser.getEventType() == 2)
                if(xmlpullparser.getName().equals("render"))
                {
                    LabelStyle labelstyle = new LabelStyle();
                    int i = 0;
                    int j = 0;
                    int i2 = 0;
                    double d = 0.0D;
                    int k = 0;
                    double d1 = 0.0D;
                    double d2 = 1.0D;
                    double d3 = 1.0D;
                    double d4 = 1.0D;
                    double d5 = 14D;
                    double d6 = 0.0D;
                    // Attribute names map to LabelStyle fields as follows: level to offsetX and
                    // max-level to textSize (the zoom range for shapes and icons), text-level to
                    // offsetY and text-max-level to textHeight (the zoom range for labels).
                    // updateLayers depends on this mapping.
                    for(int l = 0; l < xmlpullparser.getAttributeCount(); l++)
                        if(xmlpullparser.getAttributeName(l).equals("name"))
                        {
                            labelstyle.label = xmlpullparser.getAttributeValue(l);
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("level"))
                        {
                            labelstyle.offsetX = Float.parseFloat(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("max-level"))
                        {
                            labelstyle.textSize = Float.parseFloat(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-level"))
                        {
                            labelstyle.offsetY = Float.parseFloat(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-max-level"))
                        {
                            labelstyle.textHeight = Float.parseFloat(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-size"))
                        {
                            // Text size in dp; defaults to 14 when absent.
                            d5 = Float.parseFloat(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-stroke-width"))
                        {
                            // Stroke widths are multiplied by MapHelper.scale: a stroke-width of 2
                            // with scale 1.5 gives 3.0.
                            d6 = Float.parseFloat(xmlpullparser.getAttributeValue(l)) * MapHelper.scale;
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("fill"))
                        {
                            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a
                            // set of colour names, and throws IllegalArgumentException otherwise,
                            // which ends the theme load.
                            i = Color.parseColor(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("fill-alpha"))
                        {
                            d2 = Double.parseDouble(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("stroke"))
                        {
                            k = Color.parseColor(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-fill"))
                        {
                            j = Color.parseColor(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-stroke"))
                        {
                            i2 = Color.parseColor(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("stroke-alpha"))
                        {
                            d4 = Double.parseDouble(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("text-alpha"))
                        {
                            d3 = Double.parseDouble(xmlpullparser.getAttributeValue(l));
                        } else
                        if(xmlpullparser.getAttributeName(l).equals("stroke-width"))
                        {
                            d1 = Double.parseDouble(xmlpullparser.getAttributeValue(l));
                            d = MapHelper.scale * d1;
                        }

                    // Consumes the render element's children up to its closing tag so the outer
                    // loop resumes at the next sibling.
                    do
                    {
                        if(xmlpullparser.next() == 3)
                            break;
                        if(xmlpullparser.getEventType() == 2)
                            if(xmlpullparser.getName().equals("tag"))
                                xmlpullparser.nextTag();
                            else
                                skipElement(xmlpullparser);
                    } while(true);
                    Paint paint = new Paint(1);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(i);
                    // The alpha attributes range 0..1 and replace any alpha in the colour: fill
                    // "#80FF0000" with fill-alpha 0.5 becomes red at (int)127.5 = 127. A missing
                    // colour stays 0, which with the default alpha 1.0 becomes opaque black.
                    paint.setAlpha((int)(255D * d2));
                    paint.setStrokeWidth(5F);
                    paint.setStrokeJoin(Paint.Join.MITER);
                    Paint paint1 = new Paint(1);
                    paint1.setStyle(Paint.Style.STROKE);
                    paint1.setColor(k);
                    paint1.setAlpha((int)(255D * d4));
                    paint1.setStrokeWidth((float)d);
                    paint1.setStrokeCap(Paint.Cap.SQUARE);
                    paint1.setStrokeJoin(Paint.Join.MITER);
                    float f = 0.5F;
                    float f1 = getContext().getResources().getDisplayMetrics().density;
                    // The dp size is truncated before scaling: 13.7 at density 2.0 gives 13 * 2.0
                    // + 0.5 = 26.5, so 26 px.
                    int i1 = (int)((int)d5 *
                             f1 + f);
                    Paint paint2 = new Paint(1);
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setTextSize(i1);
                    paint2.setColor(i2);
                    paint2.setAlpha((int)(255D * d3));
                    paint2.setStrokeWidth((float)d6);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    Paint paint3 = new Paint(1);
                    paint3.setStyle(Paint.Style.FILL);
                    paint3.setTextSize(i1);
                    paint3.setColor(j);
                    paint3.setAlpha((int)(255D * d3));
                    paint3.setStrokeWidth(1.0F);
                    paint3.setTextAlign(Paint.Align.CENTER);
                    // Slots as in createRenderStyle: the fill-style paint in strokePaint, the
                    // outline paint in fillPaint, the outlined text paint in borderPaint and the
                    // filled text paint in textPaint.
                    labelstyle.strokePaint = paint;
                    labelstyle.fillPaint = paint1;
                    labelstyle.borderPaint = paint2;
                    labelstyle.textPaint = paint3;
                    // A second render entry that compares equal to an earlier one is ignored; the
                    // first definition wins.
                    int j1 = Collections.binarySearch(styles, labelstyle);
                    if(j1 < 0)
                        styles.add(-j1 - 1, labelstyle);
                } else
                {
                    skipElement(xmlpullparser);
                }
    }

    /**
     * Maps a touch point into the map's rotated frame: the offset from the view centre is divided
     * by MapHelper.scale, rotated by the current rotation and added back to the centre. With
     * rotation 90, scale 1 and a touch 10 px right of centre, the result is the centre x and 10
     * above the centre y.
     */
    protected final int[] rotatePoint(float f, float f1)
    {
        int ai[] = new int[2];
        int i = getWidth() / 2;
        int j = getHeight() / 2;
        float f2 = MapHelper.scale;
        double d2 = (f - (float)i) / f2;
        double d3 = (f1 - (float)j) / f2;
        int scaledX = (int)((double)i + (Math.sin((rotation / 180D) * 3.1415926535897931D) * d3 + Math.cos((rotation / 180D) * 3.1415926535897931D) * d2));
        int scaledY = (int)((double)j + (Math.cos((rotation / 180D) * 3.1415926535897931D) * d3 - Math.sin((rotation / 180D) * 3.1415926535897931D) * d2));
        ai[0] = scaledX;
        ai[1] = scaledY;
        return ai;
    }

    /**
     * Normalizes the stored rotation through sin and cos, so 270 returns -90 and -200 returns 160.
     */
    public float getMapRotation()
    {
        return (float)Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(rotation)), Math.cos(Math.toRadians(rotation))));
    }

    final float getMaxZoom()
    {
        return layout.getMaxZoom();
    }

    public final boolean isDetached()
    {
        return detached;
    }

    /**
     * Bounds edges are excluded: a point exactly on the minimum latitude returns false. With no
     * bounds loaded, every point is accepted.
     */
    public final boolean containsPoint(GeoPoint geopoint)
    {
        if(bounds == null)
            return true;
        return geopoint.latitude > bounds.minLatitude && geopoint.latitude < bounds.maxLatitude
                && geopoint.longitude > bounds.minLongitude && geopoint.longitude < bounds.maxLongitude;
    }

    /**
     * Hook for subclasses; the base implementation does nothing.
     */
    protected void onMapMoved(int i, int j)
    {
    }

    /**
     * Hook for subclasses to handle a tap; the base returns false.
     */
    protected boolean onMapTap(int i, int j)
    {
        return false;
    }

    /**
     * Hook called from onTouchEvent when a finger is lifted more than 500 ms after pressing,
     * without moving 20 units.
     */
    protected void onLongPress()
    {
    }

    /**
     * Hook called after each single-finger drag step with the rotated touch position.
     */
    protected void onMapDragged(int i, int j)
    {
    }

    public void onMapZoomed(float f)
    {
    }

    /**
     * Marks the render thread's output stale and schedules a redraw. invalidate may only run on
     * the main thread, so other threads use postInvalidate; before the view has a size, nothing
     * happens.
     */
    public void refresh()
    {
        if(getWidth() <= 0 || getHeight() <= 0)
            return;
        overlayRenderer.markDirty();
        if(Looper.getMainLooper().getThread() == Thread.currentThread())
            invalidate();
        else
            postInvalidate();
    }

    /**
     * Rebuilds both layer groups from the features, but only when the integer part of the zoom
     * changes, so 16.2 to 16.8 reuses the previous items. Shapes go to defaultLayer; labels and
     * markers go to labelLayer, with theme features placed before the main ones for shapes and
     * after them for labels and markers.
     */
    protected final void updateLayers()
    {
        int zoomLevel = (int)getViewport().getZoom();
        if(zoomLevel - lastZoomLevel == 0)
            return;
        lastZoomLevel = zoomLevel;
        layerItems.clear();
        // Theme shapes are added first, so they sit beneath the main map's shapes in the same
        // list.
        if(hasTheme) {
            for ( ClusterGroup feature : (List<ClusterGroup>) themeFeatures ) {
                // A shape appears only when offsetX <= zoom <= textSize: with level 16 and
                // max-level 21, zoom 15.5 hides it.
                if (feature.getStyle().offsetX > getViewport().getZoom())
                    continue;
                if (feature.getStyle().textSize < getViewport().getZoom())
                    continue;
                if (!feature.enabled)
                    continue;
                PathBuilder path = new PathBuilder((List) feature.getMembers());
                ArrayList paths = new ArrayList();
                paths.add(path);
                if (feature.isVisible()) {
                    // Copies are changed, not the LabelStyle paints themselves, so the same style
                    // stays undimmed for any other feature that shares it.
                    Paint strokePaint = new Paint(feature.getStyle().strokePaint);
                    Paint fillPaint = new Paint(feature.getStyle().fillPaint);
                    if (labelsVisible) {
                        strokePaint.setColor(darken(strokePaint.getColor()));
                        fillPaint.setColor(darken(fillPaint.getColor()));
                        // Darkened by 20% and at a third of the alpha: alpha 255 becomes 85.
                        strokePaint.setAlpha(strokePaint.getAlpha() / 3);
                        fillPaint.setAlpha(fillPaint.getAlpha() / 3);
                    }
                    layerItems.add(new PathLayer(paths, strokePaint, fillPaint));
                } else {
                    Paint fillPaint = new Paint(feature.getStyle().fillPaint);
                    if (labelsVisible) {
                        fillPaint.setColor(darken(fillPaint.getColor()));
                        fillPaint.setAlpha(fillPaint.getAlpha() / 3);
                    }
                    // Features for which isVisible is false are drawn as a single line with the
                    // style's fillPaint only.
                    layerItems.add(new LineLayer(path, fillPaint));
                }
            }
        }
        //feature
        for ( ClusterGroup feature : (ArrayList<ClusterGroup>) features ) {
            if(feature.getStyle().offsetX > getViewport().getZoom())
                continue;
            if(feature.getStyle().textSize < getViewport().getZoom())
                continue;
            if(!feature.enabled)
                continue;
            PathBuilder path = new PathBuilder((List) feature.getMembers());
            ArrayList paths = new ArrayList();
            paths.add(path);
            if(feature.isVisible()) {
                // Main features use the style's paints directly, so later changes to a style's
                // paints show on the next draw without a rebuild.
                layerItems.add(new PathLayer(paths, feature.getStyle().strokePaint, feature.getStyle().fillPaint));
            } else {
                layerItems.add(new LineLayer(path, feature.getStyle().fillPaint));
            }
        }
        // The label layer is rebuilt in full each time; markers and theme labels are appended
        // after the main labels below.
        labelLayer.getLayers().clear();
        //feature
        for ( ClusterGroup feature : (ArrayList<ClusterGroup>) features ) {
            // Labels use their own zoom range (text-level to text-max-level) and also need
            // show_label set and a non-empty name.
            if(feature.getStyle().offsetY > getViewport().getZoom())
                continue;
            if(feature.getStyle().textHeight < getViewport().getZoom())
                continue;
            if(!feature.highlighted)
                continue;
            if(feature.name == null || feature.name.length() == 0)
                continue;

            double lat1 = feature.getCenterLatitude();
            double lat = feature.getCenterLongitude();
            GeoPoint center = new GeoPoint(lat1, lat);
             labelLayer.getLayers().add(new TextLayer(center, feature.name, feature.getStyle().textPaint, feature.getStyle().borderPaint));
        }

        //feature
        for ( ClusterGroup feature : (ArrayList<ClusterGroup>) features ) {
            // Markers are placed at the feature centre and use the shape zoom range, not the label
            // range; show_region does not hide them.
            if(feature.icon == null)
                continue;
            if (feature.getStyle().offsetX > getViewport().getZoom())
                continue;
            if (feature.getStyle().textSize < getViewport().getZoom())
                continue;
            Marker marker;
            GeoPoint center = new GeoPoint(feature.getCenterLatitude(), feature.getCenterLongitude());
            // Features with icon_center set have their icon centred on the point; the others are
            // placed above it.
            if (!feature.selected) {
                Marker.placeAboveAnchor(feature.icon);
                marker = new Marker(center, feature.icon);
            } else {
                Marker.centerDrawable(feature.icon);
                marker = new Marker(center, feature.icon);
            }
            labelLayer.getLayers().add(marker);
        }
        //themeFeature
        if(hasTheme) {
            for (ClusterGroup feature : (List<ClusterGroup>) themeFeatures) {
                if (feature.getStyle().offsetY > getViewport().getZoom())
                    continue;
                if (feature.getStyle().textHeight < getViewport().getZoom())
                    continue;
                if (!feature.highlighted)
                    continue;
                if (feature.name == null || feature.name.length() == 0)
                    continue;
                Paint paint = new Paint(feature.getStyle().textPaint);
                Paint paint2 = new Paint(feature.getStyle().borderPaint);
                double lat1 = feature.getCenterLatitude();
                double lat = feature.getCenterLongitude();
                GeoPoint center = new GeoPoint(lat1, lat);
                labelLayer.getLayers().add(new TextLayer(center, feature.name, paint, paint2));
            }

            for (ClusterGroup feature : (List<ClusterGroup>) themeFeatures) {
                if (feature.icon == null)
                    continue;
                if (feature.getStyle().offsetX > getViewport().getZoom())
                    continue;
                if (feature.getStyle().textSize < getViewport().getZoom())
                    continue;
                Marker marker;
                GeoPoint center = new GeoPoint(feature.getCenterLatitude(), feature.getCenterLongitude());
                if (!feature.selected) {
                    Marker.placeAboveAnchor(feature.icon);
                    marker = new Marker(center, feature.icon);
                    // Theme markers are faded under the same condition as theme shapes are dimmed.
                    if (labelsVisible)
                        marker.fade();
                } else {
                    Marker.centerDrawable(feature.icon);
                    marker = new Marker(center, feature.icon);
                    if (labelsVisible)
                        marker.fade();
                }
                labelLayer.getLayers().add(marker);
            }
        }


        // Triggers a redraw so the rebuilt items become visible.
        refresh();
    }

    /**
     * Shifts the current rotation by 360 when needed so the animation turns the short way: from
     * 170 towards -170 the difference is 340, so rotation becomes -190 and the turn is 20 degrees.
     */
    protected void onRotate(float angle) {
        if(rotation - angle > 180F)
            rotation = rotation - 360F;
        else
        if(rotation - angle < -180F) {
            rotation = rotation + 360F;
        }
        rotationHandler.setTargetRotation(angle);
    }

    public final void setMapListener(MapEventListener listener) {
        this.mapListener = listener;
    }

    protected void onCenterChanged(GeoPoint point) {
        centerController.glideTo(point);
    }

    /**
     * Keeps one floor map in a separate layer group returned by getSelection; passing null drops
     * that group entirely. The group is not part of the list returned by getLayers.
     */
    public final void setSelection(FloorMap floormap)
    {
        if(floormap != null)
        {
            if(selectionLayer == null)
                selectionLayer = new LayerGroup();
            selectionLayer.getLayers().clear();
            selectionLayer.getLayers().add(floormap);
        } else
        {
            selectionLayer = null;
        }
    }

    /**
     * Loads the theme before the map because features look up their styles by name while parsing.
     * A file whose name contains ".json" anywhere is read as GeoJSON, any other as OSM;
     * updateLayers runs only when the map file could be opened.
     */
    public final void loadMap(File file, File file1) {
        try {
            // Clearing styles also removes the constructor's "default" entry; features that still
            // ask for it get a fresh one from createRenderStyle.
            styles.clear();
            loadRenderTheme(new FileInputStream(file1));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            features.clear();
            FileInputStream fileinputstream = new FileInputStream(file);

            if (file.getName().contains(".json")) {
                loadGeoJson(fileinputstream);
            } else {
                loadOsm(fileinputstream);
            }
            updateLayers();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A non-zero rotation survives the reload, so the activity held by overlay is told about
        // it again.
        if(rotation != 0.0F && overlay != null) {
            XJMapActivity.onMapRotated(overlay.activity);
        }
    }

    /**
     * Sets the rotation immediately, normalized to -180..180 (so 270 becomes -90), and stops any
     * running rotation animation so it does not override the new value.
     */
    public void setMapRotation(float degrees) {
        rotation = (float)Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(degrees)), Math.cos(Math.toRadians(degrees))));
        rotationHandler.running = false;
        overlayRenderer.rotate(rotation);
        refresh();
        if(overlay != null) XJMapActivity.onMapRotated(overlay.activity);
    }

    /**
     * Stops the centre glide; onTouchEvent does the same when a drag begins.
     */
    public final void resetCenterLock()
    {
        centerController.animating = false;
    }

    /**
     * Adds 0.7 zoom levels. While an animation runs, it adds to the animation's target instead of
     * the current zoom, so quick repeated calls accumulate: target 15.0 becomes 15.7, then 16.4.
     */
    protected void zoomIn()
    {
        if(!zoomEnabled)
            return;
        ZoomAnimator zoomanimator;
        float f;
        if(animating)
        {
            zoomanimator = zoomController;
            f = zoomanimator.getTargetZoom();
        } else
        {
            zoomanimator = zoomController;
            f = getViewport().getZoom();
        }
        zoomanimator.animateTo(f + 0.7F);
    }

    /**
     * Loads a map file as the background set: the parsed features move to themeFeatures and
     * features gets a fresh empty list. It does not call updateLayers, so the background appears
     * on the next rebuild, for example from loadMap. Theme features keep references to their own
     * LabelStyle objects, so a later loadMap clearing styles leaves them styled.
     */
    final void loadStaticMap(File file, File file1)
    {
        try
        {
            styles.clear();
            loadRenderTheme(new FileInputStream(file1));
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            features.clear();
            FileInputStream fileinputstream = new FileInputStream(file);
            if(file.getName().contains(".json"))
                loadGeoJson(fileinputstream);
            else //.osm
                loadOsm(fileinputstream);
            themeFeatures = features;
            features = new ArrayList();
            // From now on loadOsm keeps the existing bounds and skips fitBounds, so when this call
            // comes before loadMap, the background fixes the initial camera and the main map only
            // widens the bounds.
            hasTheme = true;
        }
        catch(FileNotFoundException filenotfoundexception1)
        {
            filenotfoundexception1.printStackTrace();
        }
    }

    /**
     * Resets lastZoomLevel so the following updateLayers rebuilds. Without a background map, it
     * also discards the old bounds and fits the camera to the new ones, but only when parsing
     * completed; errors return before fitBounds.
     */
    private void loadOsm(FileInputStream fileinputstream)
    {
        lastZoomLevel = 0;
        if(!hasTheme)
            bounds = null;
        InputStreamReader reader = new InputStreamReader(fileinputstream);
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(reader);
            parser.nextTag();
            this.parseOsm(parser);
        } catch(XmlPullParserException e)
        {
            e.printStackTrace();
            return;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return;
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException e2)
            {
                e2.printStackTrace();
            }
        }
        // With a background map loaded, the camera keeps the position chosen when that map was
        // loaded.
        if(!hasTheme) fitBounds();
        return;
    }

    /**
     * Releases the render thread; the flag makes onAttachedToWindow build a new one if the view is
     * attached again.
     */
    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        detached = true;
        overlayRenderer.dispose();
    }

    /**
     * On first attach the renderer created in the constructor is started. After a detach, the
     * released renderer is replaced by a new one with a render requested, so code must not keep a
     * reference from getRenderer across detach.
     */
    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(detached)
        {
            overlayRenderer = new MapRenderThread(this);
            overlayRenderer.requestRender();
        }
        overlayRenderer.start();
        detached = false;
    }

    /**
     * Draws the render thread's current image, then each overlay with the visible bounds, zoom, a
     * scale of 1, the view centre and the rotation in degrees. Everything is drawn between save
     * and restore, so canvas changes made by overlays do not leak out.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        CameraPosition2 cameraposition = getViewport().getCenterZoom();
        BoundingBox boundingbox = getViewport().getVisibleBounds();
        overlayRenderer.drawTo(canvas);
        float f = rotation;
        float f1 = cameraposition.zoom;
        if(overlays != null)
        {
            int k = getWidth() / 2;
            int l = getHeight() / 2;
            for (MapDrawable pd : (List<MapDrawable>) overlays)
                pd.draw(boundingbox, f1, canvas, 1f, k, l, f);
        }
        canvas.restore();
        return;
    }

    /**
     * Child positioning is entirely delegated to the Layout helper.
     */
    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l)
    {
        layout.layoutControls(i, j, k, l, flag);
    }

    /**
     * Children are measured with AT_MOST limits of the offered size; the view then takes the
     * larger of the offered and the content size on each axis: offered 1080x1920 with content
     * 1200x800 gives 1200x1920.
     */
    @Override
    protected final void onMeasure(int i, int j)
    {
        int k = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(i), MeasureSpec.AT_MOST);
        int i1 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(j), MeasureSpec.AT_MOST);
        layout.measure(k, i1);
        setMeasuredDimension(Math.max(MeasureSpec.getSize(i), layout.getWidth()), Math.max(MeasureSpec.getSize(j), layout.getHeight()));
    }

    /**
     * Zero-sized changes are ignored; a real size asks for a fresh render, since fitBounds and
     * refresh do nothing until the view has a width and height.
     */
    @Override
    protected final synchronized void onSizeChanged(int i, int j, int k, int l)
    {
        if(i > 0 && j > 0)
        {
            overlayRenderer.requestRender();
            refresh();
        }
    }

    /**
     * Uses masked actions 0 DOWN, 1 UP, 2 MOVE, 5 POINTER_DOWN and 6 POINTER_UP. Single-touch
     * positions pass through rotatePoint so taps and drags work in the map's rotated frame, while
     * pinches use raw screen positions. It always returns true, so this view consumes every event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        int ai[] = rotatePoint(motionevent.getX(), motionevent.getY());
        int ai1[] = new int[2];
        ai1[0] = (int)motionevent.getX();
        ai1[1] = (int)motionevent.getY();
        int ai2[] = new int[2];
        if((motionevent.getAction() & 0xff) == 0)
        {
            // downPoint keeps the press position for tap and long-press checks, while downX and
            // downY are moved during a drag to make each move step relative to the last.
            downTime = motionevent.getEventTime();
            downX = ai[0];
            downY = ai[1];
            downPoint[0] = downX;
            downPoint[1] = downY;
        }
        if((motionevent.getAction() & 0xff) == 5 && motionevent.getPointerCount() > 1)
            ai2 = rotatePoint(motionevent.getX(1), motionevent.getY(1));
        if((motionevent.getAction() & 0xff) == 1)
        {
            // A tap is a release within 200 ms of the press and less than 20 units away on each
            // axis, while no zoom animation is running.
            if(motionevent.getEventTime() - downTime < 200L && Math.abs(ai[0] - downPoint[0]) < 20 && Math.abs(ai[1] - downPoint[1]) < 20 && !animating)
            {
                // Taps more than 350 ms apart start a new count.
                if(motionevent.getEventTime() - lastTapTime > 350L)
                    tapCount = 0;
                tapCount++;
                lastTapTime = motionevent.getEventTime();
                // A second tap within 350 ms and within 20 units of the previous tap zooms in and
                // resets the count, so a third tap starts over.
                if(tapCount >= 2 && Math.abs(ai[0] - tapPoint[0]) < 20 && Math.abs(ai[1] - tapPoint[1]) < 20)
                {
                    zoomIn();
                    tapCount = 0;
                }
                tapPoint[0] = ai[0];
                tapPoint[1] = ai[1];
                final int tx = ai[0];
                final int ty = ai[1];
                final int rx = ai1[0];
                final int ry = ai1[1];
                // The action is posted after 195 ms with both screen and rotated coordinates. The
                // Handler binds to the thread delivering touch events, the main thread.
                Handler handler = new Handler();
                Runnable runnable = new MapActionRunnable(this
                        , rx, ry, tx, ty);
                handler.postDelayed(runnable, 195L);
            }
            // A long press is recognised only on release, not while the finger is still held down.
            if(motionevent.getEventTime() - downTime > 500L && Math.abs(ai[0] - downPoint[0]) < 20 && Math.abs(ai[1] - downPoint[1]) < 20)
                onLongPress();
            if(multiTouch)
            {
                multiTouch = false;
            }
            gestureActive = false;
        }
        // Lifting one of several fingers forces the next two-finger move to take a new baseline
        // for distance, zoom and angle.
        if((motionevent.getAction() & 0xff) == 6)
            pinchStarted = true;
        if((motionevent.getAction() & 0xff) == 2)
            if(motionevent.getPointerCount() == 1)
            {
                if(!multiTouch)
                {
                    // The new centre is the map point under the screen centre moved against the
                    // finger: a move of 30 to the right centres on the point 30 left of centre, so
                    // the content follows the finger.
                    int i = (getWidth() / 2) - (ai[0] - downX);
                    int j = (getHeight() / 2) - (ai[1] - downY);
                    centerController.animating = false;
                    MapController mapcontroller = getViewport();
                    GeoPoint geopoint = ((PointProjection) projection).fromScreenPoint(i, j);
                    // The centre is clamped to the loaded bounds, so the map cannot be dragged
                    // away from its content.
                    if(bounds != null)
                    {
                        double referenceM = geopoint.longitude;
                        double referenceL = geopoint.latitude;
                        if(referenceL < bounds.minLatitude)
                            referenceL = bounds.minLatitude;
                        if(referenceL > bounds.maxLatitude)
                            referenceL = bounds.maxLatitude;
                        if(referenceM < bounds.minLongitude)
                            referenceM = bounds.minLongitude;
                        if(referenceM > bounds.maxLongitude)
                            referenceM = bounds.maxLongitude;
                        geopoint = new GeoPoint(referenceL, referenceM);
                    }
                    mapcontroller.setCenter(geopoint);
                    downX = ai[0];
                    downY = ai[1];
                    onMapDragged(downX, downY);
                }
            } else
            {
                multiTouch = true;
                ai2[0] = (int)motionevent.getX(1);
                ai2[1] = (int)motionevent.getY(1);
                int k = ai1[0] - ai2[0];
                int l = ai1[1] - ai2[1];
                // Distance and angle between the first two pointers, in raw pixels and radians.
                final double d = Math.pow((k * k + l * l), 0.5);
                final double d1 = Math.atan2(ai1[1] - ai2[1], ai1[0] - ai2[0]);
                // The baseline is taken on the first pinch move, when pinchStartDistance is still
                // 0, and after any finger lift.
                if(pinchStarted || pinchStartDistance == 0.0D)
                {
                    pinchStartDistance = d;
                    startZoom = getViewport().getZoom();
                    startAngleOffset = d1 - (rotation / 180F) * 3.1415926535897931D;
                    pinchStarted = false;
                    gestureActive = true;
                }
                if(gestureActive && rotationEnabled)
                {
                    rotationHandler.running = false;
                    // New rotation is the rotation at pinch start plus the change in finger angle:
                    // starting at 30 degrees, turning the fingers by 15 degrees gives 45.
                    rotation = (float) Math.toDegrees(d1 - startAngleOffset);
                    overlayRenderer.rotate(rotation);
                    if(overlay != null) {
                        XJMapActivity.onMapRotated(overlay.activity);
                    }
                }
                double d2 = 1.0D;
                // Inside the zoom range the distance ratio sets the scale; outside it, or with
                // zoom disabled, the ratio stays 1, so the zoom is set back to its value at pinch
                // start.
                if(getViewport().getZoom() <= getMaxZoom() && getViewport().getZoom() >= layout.getMinZoom())
                {
                    if(zoomEnabled)
                        d2 = (float)(d / pinchStartDistance);
                    animating = false;
                }
                // Zoom changes by log2 of the distance ratio: fingers moving from 200 to 400 px
                // apart add 1 level, from 200 to 100 remove 1.
                float f = (float)(Math.log(d2) / Math.log(2D));
                getViewport().setZoom(startZoom + f);
                refresh();
            }
        return true;
    }

    /**
     * Returns the live synchronized overlay list that onDraw iterates; items added here are drawn
     * on the next frame.
     */
    public final List getOverlays()
    {
        return overlays;
    }

    public final LayerGroup getSelection()
    {
        return selectionLayer;
    }

    /**
     * Holds defaultLayer and labelLayer, the groups updateLayers fills.
     */
    public final List getLayers()
    {
        return layers;
    }

    /**
     * Not final, so a subclass can supply another controller; fitBounds, updateLayers and touch
     * handling all go through this method rather than the field.
     */
    public MapController getViewport()
    {
        return viewport;
    }

    public final Layout getLayout()
    {
        return layout;
    }

    /**
     * Returns the current renderer, which is replaced after the view is detached and attached
     * again.
     */
    public final MapRenderThread getRenderer()
    {
        return overlayRenderer;
    }

    public final List getDrawables()
    {
        return drawables;
    }

    public final PointProjector getProjection()
    {
        return projection;
    }

}

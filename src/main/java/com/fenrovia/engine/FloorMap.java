/*
 * Holds a building's indoor map. loadFloors reads floorlist.xml from a directory, builds a
 * FloorEntry for each listed floor, sorts them and derives display labels. It then joins every
 * floor's vertices into one graph of ProjectedPoint nodes, including edges through transfer
 * regions. nearestNode projects a position onto the closest edge on a floor; buildRoute uses it at
 * both ends, has IndoorLocator set linked pointers between them, and walks those pointers into
 * PathPoints, which pathLength measures per floor. parsePlace turns one XML element into a
 * SignalReading and resolves its floor against the loaded floors, so the floors must be loaded
 * first for the owner to be set.
 */
package com.fenrovia.engine;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class FloorMap
{
    File mapDirectory = null;

    /**
     * Floor entry at level 0 created with this map as owner, independent of floorlist.xml.
     */
    FloorEntry defaultFloor = new FloorEntry(this, "initial", "initail", 0);

    /**
     * Loaded FloorEntry objects, sorted by their natural ordering after loading; scaledDistance
     * and parsePlace use the first entry whose level matches.
     */
    ArrayList                          floors       = new ArrayList();
    /**
     * Points of interest labelled "transfer" from every floor; loadFloors picks one by its
     * priority value when it links nodes across regions.
     */
    ArrayList                          transfers    = new ArrayList();
    ArrayList connectors = new ArrayList();
    ArrayList                          landmarks    = new ArrayList();


    /**
     * Display labels; index 0 holds the "+ FLOOR" entry added by the constructor, so the label for
     * floors.get(i) sits at index i + 1.
     */
    ArrayList                          floorLabels  = new ArrayList();

    ArrayList                          exits        = new ArrayList();
    ArrayList                          stairs    =  new ArrayList();
    LongSparseArray                    beaconsById  = null;

    SparseArray floorsByKey = new SparseArray();
    long loadedAt = System.currentTimeMillis();


    /**
     * Graph nodes for the vertices of every floor; children hold outgoing edges and linked holds
     * the next hop that buildRoute follows.
     */
    ArrayList nodes = new ArrayList();
    /**
     * Linear scan that returns the first node with the given slot on the given floor level, or
     * null when none matches.
     */
    private ProjectedPoint findNode(int x, int floor)
    {
        if (nodes == null) return null;
        ProjectedPoint a = null;
        for (Iterator it = nodes.iterator(); it.hasNext(); )
        {
            a = (ProjectedPoint)it.next();
            if ((a.slot == x) && (a.station.level == floor)) return a;
        }
        return null;
    }

    /**
     * Finish node for which shortest paths were last computed; buildRoute skips recomputing while
     * the finish node stays the same.
     */
    ProjectedPoint lastNode = null;

    /**
     * Union of every loaded floor's uuidMap; for a key found on several floors, the floor listed
     * later in floorlist.xml wins because putAll overwrites.
     */
    HashMap beaconIndex = new HashMap();
    FloorMap()
    {
        this.floorLabels.add(0, "+ FLOOR");
    }
    /**
     * Formats a level as a two-digit code: -12 gives "B12", -3 gives "B03", 0 gives "Lobby", 4
     * gives "F04" and 15 gives "F15".
     */
    public static String floorLabel(int index)
    {
        if (index <= -10) return "B" + Integer.toString(-index);
        if ((index > -10) && (index < 0)) return "B0" + Integer.toString(-index);
        if (index == 0) return "Lobby";
        if ((index < 10) && (index > 0)) return "F0" + Integer.toString(index);
        if (index < 10) return null;
        return "F" + Integer.toString(index);
    }

    /**
     * Skips the current element and all its descendants by counting START_TAG (2) and END_TAG (3)
     * events. It must start on a START_TAG and leaves the parser on the matching END_TAG.
     */
    private static void skipElement(XmlPullParser xp) throws IOException, XmlPullParserException
    {
        if (xp.getEventType() != 2) throw new IllegalStateException();
        int depth = 1;
        while (depth != 0) {
            int i = xp.next();
            if (i == 2) {
                depth++;
            } else if (i == 3) {
                depth--;
            }
        }
    }

    /**
     * Sums scaledDistance over consecutive pairs and uses the first point's index as the floor;
     * idx always points at the second point of the pair. Example: A and B on floor 1 and C on
     * floor 2 give only distance(A, B).
     */
    final double pathLength(ArrayList points)
    {
        // With one point, points.get(1) would be out of range, so fewer than two points return 0
        // at once.
        if (points.size() < 2) return 0.0D;
        double result = 0.0D;
        int idx = 0;
        for (Iterator iter = points.iterator(); iter.hasNext(); ) {
            PathPoint p = (PathPoint)iter.next();

            idx++;
            // only segments on the same floor count towards the length
            if (((PathPoint)points.get(idx)).index == p.index) {
                result += scaledDistance(p.latitude, p.longitude, ((PathPoint)points.get(idx)).latitude, ((PathPoint)points.get(idx)).longitude, p.index);
            }
            if (idx == points.size() - 1)
                break;
        }
        return result;
    }

    /**
     * Reads the element the parser is on: lat and lon come from its attributes, then from each
     * child "tag" whose first attribute is the key and second the value, matched by position and
     * case-insensitively. Other child elements are skipped. Returns with the parser on the
     * element's END_TAG, or null when the beacon type lacks its required ids.
     */
    final SignalReading parsePlace(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        double y = 0.0D;
        double x = 0.0D;
        String d = null;
        long t = 0L;
        String storeLink = null;
        String pushLink = null;
        String pushName = null;
        String ibPrefix = null;
        String ibMajor = null;
        String ibMinor = null;
        int type = 0;
        FloorEntry floor = null;
        long id = 0L;

        long id0 = 0L;
        int pow = 0;

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("id"))
                Long.parseLong(parser.getAttributeValue(i));
            else if (parser.getAttributeName(i).equals("lat"))
                y = Double.parseDouble(parser.getAttributeValue(i));
            else if (parser.getAttributeName(i).equals("lon")) {
                x = Double.parseDouble(parser.getAttributeValue(i));
            }
        }
        // Each pass handles one child. For an empty tag, nextTag moves from its START_TAG to its
        // END_TAG, so the next call to next() reaches the following child or the parent's END_TAG.
        while (parser.next() != 3)
            if (parser.getEventType() == 2) {
                if ((parser.getName().equals("tag")) && (parser.getAttributeCount() > 0)) {
                    if (parser.getAttributeValue(0).equalsIgnoreCase("BEACON_TYPE"))
                        type = Integer.parseInt(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("MAC_WIFI"))
                        parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("ID_WIFI"))
                        id = Long.parseLong(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("WIFI_SSID"))
                        parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("POW_WIFI"))
                        Integer.parseInt(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("MAC_BTLE"))
                        d = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("ID_BTLE"))
                        id0 = Long.parseLong(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("NAME_BTLE"))
                        parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("POW_BTLE"))
                        pow = Integer.parseInt(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("STORE_LINK"))
                        storeLink = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("PUSH_LINK"))
                        pushLink = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("PUSH_NAME"))
                        pushName = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("IBEACON_PREFIX"))
                        ibPrefix = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("IBEACON_UUID"))
                        parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("IBEACON_MAJOR"))
                        ibMajor = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("IBEACON_MINOR"))
                        ibMinor = parser.getAttributeValue(1);
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("IBEACON_1MTXPOWER"))
                        Integer.parseInt(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("FLOOR")) {
                        // Takes the first loaded floor with this level; if no floor matches, or
                        // none is loaded yet, owner stays null.
                        int fidx = Integer.parseInt(parser.getAttributeValue(1));
                        for (Iterator iter = this.floors.iterator(); iter.hasNext(); ) {
                            FloorEntry f0 = (FloorEntry)iter.next();
                            if (f0.level == fidx) {
                                floor = f0;
                                break;
                            }
                        }
                    } else if (parser.getAttributeValue(0).equalsIgnoreCase("TIME"))
                        t = Long.parseLong(parser.getAttributeValue(1));
                    else if (parser.getAttributeValue(0).equalsIgnoreCase("REMOVE"))
                        Boolean.parseBoolean(parser.getAttributeValue(1));
                    parser.nextTag();
                } else {
                    skipElement(parser);
                }
            }
        SignalReading p0 = new SignalReading();
        if (storeLink != null)
            p0.name = storeLink;
        if (pushLink != null)
            p0.buildingId = pushLink;
        if (pushName != null)
            p0.description = pushName;
        if (ibPrefix != null)
            new BoundaryPoint(ibMajor, ibMinor);
        // Type 1 needs a non-zero ID_WIFI, type 2 a non-zero ID_BTLE and type 3 both; any other
        // case yields null. ID_WIFI goes to startTime, ID_BTLE to endTime, and the type itself to
        // the floor field.
        if ((type == 1) && (id != 0L)) {
            p0.x = x;
            p0.y = y;
            p0.owner = floor;
            p0.startTime = id;
            p0.floor = type;
        } else if ((type == 2) && (id0 != 0L)) {
            p0.x = x;
            p0.y = y;
            p0.owner = floor;
            p0.label = d;
            p0.endTime = id0;
            p0.scale = pow;
            p0.floor = type;
        } else if ((type == 3) && (id0 != 0L) && (id != 0L)) {
            p0.x = x;
            p0.y = y;
            p0.owner = floor;
            p0.startTime = id;
            p0.label = d;
            p0.endTime = id0;
            p0.scale = pow;
            p0.floor = type;
        } else {
            return null;
        }
        // TIME stays 0 when the element has no such tag.
        p0.createdAt = t;

        return p0;
    }

    /**
     * Finds the point on the floor's edges nearest the query. For each edge between two nodes on
     * that floor, it measures the distance to the foot of the perpendicular when that foot lies on
     * the edge, and to the nearer endpoint otherwise. Returns a new node at the best edge's foot,
     * with linked set to the nearer endpoint and children holding the nearer, then the farther,
     * endpoint; returns null when the floor has no edge.
     */
    final ProjectedPoint nearestNode(double lngDegrees, double latDegrees, int floor)
    {
        double distB = Double.MAX_VALUE;
        ProjectedPoint p0 = null; ProjectedPoint pairFirst = null; ProjectedPoint pairSecond = null;
        // memo maps a node to the nodes it was already paired with. Edge a-b is stored as
        // memo[a][b], so when b later reaches it as b-a, the check memo[b][a] finds it and skips
        // it.
        HashMap memo = new HashMap();
        for (Iterator iter = this.nodes.iterator(); iter.hasNext(); ) {
            ProjectedPoint a = (ProjectedPoint)iter.next();
            if (a.station.level == floor) {
                for (Iterator it0 = a.children.iterator(); it0.hasNext(); ) {
                    ProjectedPoint b = (ProjectedPoint)it0.next();
                    if (b.station.level == floor)
                    {
                        HashMap amemo = (HashMap)memo.get(b);
                        if (amemo == null) {
                            amemo = new HashMap();
                            memo.put(b, amemo);
                        }

                        // each edge is examined only once
                        if (amemo.get(a) == null)
                        {
                            double y1 = a.getY(); double y2 = b.getY();
                            double x1 = a.getX(); double x2 = b.getX();
                            double dy = y2 - y1;
                            double dx = x2 - x1;
                            // The edge line is y = slope*x + (y1 - slope*x1) and the perpendicular
                            // through the query is y = -x/slope + perpIntercept; solving both
                            // gives the foot's latitude below, and its longitude comes from the
                            // perpendicular.
                            double slope = dy / dx;
                            // foot of the perpendicular from the query point onto the edge's line
                            double perpIntercept = 1.0D / slope * lngDegrees + latDegrees;
                            double slopeSq = slope * slope;
                            double denom = slopeSq + 1.0D;
                            double _lattitude = slopeSq * perpIntercept / denom + (-dy / dx * x1 + y1) / denom;
                            // A horizontal edge gives slope 0 and an infinite perpIntercept, and a
                            // vertical one an infinite slope. So both take the foot directly: the
                            // query longitude at the edge's latitude, or the edge's longitude at
                            // the query latitude.
                            if (y2 == y1) {
                                _lattitude = y1;
                            } else if (x1 == x2) {
                                _lattitude = latDegrees;
                            }
                            double _longitude = -(_lattitude - perpIntercept) * slope;
                            if (y2 == y1) {
                                _longitude = lngDegrees;
                            } else if (x1 == x2) {
                                _longitude = x1;
                            }
                            double distToA = LocationEngine.vincentyDistance(lngDegrees, latDegrees, x1, y1);
                            double distToB = LocationEngine.vincentyDistance(lngDegrees, latDegrees, x2, y2);
                            // Fallback distance to the nearer endpoint, used when the foot falls
                            // outside the edge.
                            double distD = distToA;
                            if (distToA > distToB) distD = distToB;
                            // the foot only counts when it lies within the edge's bounds
                            if (!(_longitude > x1 && _longitude > x2) && !(_longitude < x1 && _longitude < x2)
                                    && !(_lattitude < y1 && _lattitude < y2) && !(_lattitude > y1 && _lattitude > y2)) {
                                // The foot lies on the edge's line, so being inside the endpoints'
                                // bounding box means lying between them.
                                distD = LocationEngine.vincentyDistance(lngDegrees, latDegrees, _longitude, _lattitude);
                            }

                            // The strict comparison keeps the first edge found on ties; the nearer
                            // endpoint becomes pairFirst.
                            if (distD < distB) {
                                if (distToA > distToB) { pairFirst = b; pairSecond = a;
                                } else { pairFirst = a; pairSecond = b; }
                                MapPoint intersect = new MapPoint(_longitude, _lattitude, 0);
                                // The result takes the station of the edge's a-side node.
                                p0 = new ProjectedPoint(intersect, a.station);
                                distB = distD;
                            }

                            amemo = (HashMap)memo.get(a);
                            if (amemo == null) {
                                amemo = new HashMap();
                                memo.put(a, amemo);
                            }
                            amemo.put(b, a);
                        }
                    }
                }
            }
        }
        if (p0 == null) return null;
        p0.linked = pairFirst;
        p0.children.add(pairFirst);
        p0.children.add(pairSecond);
        return p0;
    }

    /**
     * Builds a route from the region's anchor node along the next links to the node nearest the
     * given position, then appends the projected position itself. Returns null when the position's
     * floor is null or has no path, no anchor is found, or the chain ends anywhere else.
     */
    final ArrayList buildRoute(double lng0, double lat0, FloorEntry floor1, MapFeature2 floor0)
    {
        ArrayList route = null; ProjectedPoint finishPoint = null;

        if (floor1 == null) {
            return null;
        }
        ProjectedPoint anchor = null;
        // A pending region reuses the anchor stored by an earlier call, so nearestNode runs for
        // the centroid only once per region.
        if (floor0.pending) {
            anchor = floor0.anchor;
        } else {
            // Without cached points, the anchor is the graph node nearest the region's centroid.
            // When none is found, pending stays false, so the next call tries again.
            if ((floor0.cache == null) || (floor0.cache.size() == 0)) {
                anchor = nearestNode(floor0.centroidLng, floor0.centroidLat, floor0.getLevel());
                floor0.anchor = anchor;
                if (anchor == null)
                {

                    return null;
                }
                anchor = anchor.linked;
                floor0.anchor = anchor;
                floor0.pending = true;
            } else {
                // With cached points, the first one's index picks the anchor on the region's
                // level; this anchor is not stored and may be null.
                anchor = findNode(((MapPoint)floor0.cache.get(0)).index, floor0.getLevel());
            }
        }
        ProjectedPoint n = nearestNode(lng0, lat0, floor1.level);
        if (n == null) {
            return null;
        }
        // The route ends at the graph node nearest the position; n itself, the projected position,
        // is appended after it.
        finishPoint = n.linked;
        if (anchor == null) {
            return null;
        }

        // Recomputing depends only on the finish node, so a later call with a different anchor but
        // the same finish reuses the linked fields set earlier.
        if (finishPoint != this.lastNode) {
            IndoorLocator.computeShortestPaths(this.nodes, finishPoint, anchor);
            this.lastNode = finishPoint;
        }
        route = new ArrayList();
        // Follows linked from the anchor; the chain has to end at finishPoint with a null link, or
        // the route is discarded.
        while (true) {
            PathPoint point = new PathPoint(anchor.getX(), anchor.getY());
            point.index = anchor.station.level;

            point.tag = anchor.station.dirName;
            point.marker = anchor.region;
            route.add(point);
            if (anchor.linked == null)
            {
                if (anchor != finishPoint) return null;
                point = new PathPoint(n.getX(), n.getY());
                point.index = n.station.level;

                point.tag = n.station.dirName;
                point.marker = n.region;

                route.add(point);
                ArrayList route0 = new ArrayList(route);
                int idx1;
                // drop leading points while both they and their successor lie inside the region
                if (route0.size() >= 2) {
                    // Example: P0 and P1 inside the region and P2 outside. P0 is removed, then P1
                    // is kept because P2 lies outside, so the route starts at the last point
                    // before it leaves the region. If the first point is outside, the route is
                    // left unchanged.
                    for (idx1 = 0; idx1 <= route0.size() - 2; idx1++) {
                        if (!floor0.contains(((PathPoint)route0.get(idx1)).latitude, ((PathPoint)route0.get(idx1)).longitude)) {
                            break;
                        }
                        if (!floor0.contains(((PathPoint)route0.get(idx1 + 1)).latitude, ((PathPoint)route0.get(idx1 + 1)).longitude))
                        {
                            return route;
                        }
                        route.remove(route0.get(idx1));
                    }
                }
                return route;
            }
            anchor = anchor.linked;
        }
    }

    /**
     * Does nothing unless directory is a readable directory that contains floorlist.xml. Otherwise
     * it parses the FloorList root and creates floors, then builds labels, the transfer list and
     * the node graph in that order; the stream is closed in finally even when parsing throws.
     */
    final void loadFloors(File directory) throws IOException, XmlPullParserException
    {
        if ((directory.isDirectory()) && (directory.canRead())) {
            File f0 = new File(directory, "floorlist.xml");
            if (!f0.exists()) return;

            FileInputStream f1 = new FileInputStream(f0);
            try {
            InputStreamReader inp = new InputStreamReader(f1);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inp);
            parser.nextTag();
            // Throws XmlPullParserException when the root element is not FloorList.
            parser.require(2, "", "FloorList");
            for (;;)
            {
                if (parser.next() == 3) break;
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("floor")) {
                        String id = "0"; String desc = null; String name = null;
                        int level = 0;
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("id"))
                                id = parser.getAttributeValue(i);
                            else if (parser.getAttributeName(i).equals("number"))
                                level = Integer.parseInt(parser.getAttributeValue(i));
                            else if (parser.getAttributeName(i).equals("desc"))
                                desc = parser.getAttributeValue(i);
                            else if (parser.getAttributeName(i).equals("name"))
                                name = parser.getAttributeValue(i);
                        }
                        FloorEntry fmd = null;
                        // A floor needs a name and an id other than "0"; id defaults to "0", so an
                        // element without an id is ignored.
                        if ((!id.equals("0")) && (name != null))
                            fmd = new FloorEntry(this, name, desc, level);
                        if (fmd != null) {
                            this.floors.add(fmd);
                            this.beaconIndex.putAll(fmd.uuidMap);
                        }
                        // Moves to the floor element's END_TAG, so floor elements are expected to
                        // have no content.
                        parser.nextTag();
                    } else {
                        skipElement(parser);
                    }
                }
            }
            // Sorting happens before labels are built, so floorLabels follows the sorted order,
            // while beaconIndex was merged in file order.
            Collections.sort(this.floors);

            for (Iterator it = this.floors.iterator(); it.hasNext(); )
            {
                FloorEntry a = (FloorEntry)it.next();

                if ((a.floorName != null) && (!a.floorName.isEmpty()))
                    this.floorLabels.add(floorLabel(a.level) + "   " + a.floorName);
                else {
                    this.floorLabels.add(floorLabel(a.level));
                }
            }

            // Keys are the floor's dirName followed by the vertex index as text, e.g. dirName
            // "north" and index 7 give "north7".
            HashMap index = new HashMap();

            for (Iterator it = this.floors.iterator(); it.hasNext(); ) {
                FloorEntry a = (FloorEntry)it.next();
                for (Iterator iter = a.pois.iterator(); iter.hasNext(); ) {
                    MapFeature2 rg = (MapFeature2)iter.next();
                    if (rg.label == null) continue; if (!rg.label.equals("transfer")) {
                        continue;
                    }
                    this.transfers.add(rg);
                }
            }


            // Every node goes into the index first, because the linking pass below reaches nodes
            // of other floors through transfer regions.
            for (Iterator it = this.floors.iterator(); it.hasNext(); ) {
                FloorEntry a = (FloorEntry)it.next();
                for (Iterator iter = a.nodes.iterator(); iter.hasNext(); ) {
                    MapPoint vrt = (MapPoint)iter.next();
                    ProjectedPoint p = new ProjectedPoint(vrt, a);
                    this.nodes.add(p);
                    index.put(a.dirName + p.slot, p);
                }
            }


            for (Iterator it = this.floors.iterator(); it.hasNext(); ) {
                FloorEntry a = (FloorEntry)it.next();
                for (Iterator iter = a.nodes.iterator(); iter.hasNext(); ) {
                    MapPoint vrt = (MapPoint)iter.next();

                    // This lookup depends on ProjectedPoint.slot matching the vertex index used as
                    // the key in the pass above.
                    ProjectedPoint p = (ProjectedPoint)index.get(a.dirName + vrt.index);
                    for (Iterator iter2 = vrt.neighbors.iterator(); iter2.hasNext(); ) {
                        MapPoint adjacentVrt = (MapPoint)iter2.next();
                        ProjectedPoint p2 = (ProjectedPoint)index.get(a.dirName + adjacentVrt.index);

                        // Edges are directed: each vertex adds only its own neighbors, so a
                        // two-way edge needs each end to list the other.
                        p.children.add(p2);
                    }

                    // link the nodes of the referenced transfer regions back to this node
                    if (vrt.connection != null)
                        if ((vrt.connection.label != null) && vrt.connection.label.equals("transfer"))
                            if (!vrt.connection.holes.isEmpty()) {
                                for (Iterator iter2 = vrt.connection.holes.iterator(); iter2.hasNext(); ) {
                                    int idx = ((Integer)iter2.next()).intValue();
                                    MapFeature2 floor0 = null;
                                    if ((this.transfers != null) && (!this.transfers.isEmpty())) {
                                        for (Iterator iter3 = this.transfers.iterator(); iter3.hasNext(); ) {
                                            MapFeature2 a0 = (MapFeature2)iter3.next();
                                            // Transfer regions are matched by priority, and the
                                            // first one with the hole's value is used.
                                            if (a0.priority == idx) {
                                                floor0 = a0;
                                                break;
                                            }
                                        }
                                    }
                                    if (floor0 == null) continue;
                                    if (floor0.cache == null) continue; for (Iterator it2 = floor0.cache.iterator(); it2.hasNext(); ) {
                                        MapPoint a0 = (MapPoint)it2.next();
                                        // Cached points are looked up under the region's
                                        // getRoadName() prefix; points with no indexed node are
                                        // skipped.
                                        ProjectedPoint b2 = (ProjectedPoint)index.get(floor0.getRoadName() + a0.index);
                                        if (b2 == null) continue;
                                        b2.children.add(p);
                                    }
                                }
                            }
                }
            }
            } finally {
                f1.close();
            }
        }
    }

    /**
     * Divides the vincentyDistance result by the scale of the first floor with the given level.
     * With no such floor, scale stays 0, so the double division gives infinity, or NaN when the
     * distance is 0.
     */
    final double scaledDistance(double lngDegrees1, double latDegrees1, double lngDegrees2, double latDegrees2, int floor)
    {
        double distance = LocationEngine.vincentyDistance(lngDegrees1, latDegrees1, lngDegrees2, latDegrees2);
        double scale = 0.0D;

        for (Iterator it0 = this.floors.iterator(); it0.hasNext(); ) {
            FloorEntry f0 = (FloorEntry)it0.next();
            if (f0.level == floor) {
                scale = f0.scale;
                break;
            }
        }
        return distance / scale;
    }
}

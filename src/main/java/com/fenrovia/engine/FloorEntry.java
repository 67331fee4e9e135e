/*
 * Loads one floor's data from its directory under the storage's map directory. The constructor
 * calls loadDirectory. That method reads aplist.xml and btaplist.xml into sorted access point
 * lists and their indexes, then reads index.xml to find the map and fingerprint files, or falls
 * back to map.xml and rss.xml. It then calls loadFloorFiles, which parses path.xml, region.xml and
 * boundary.xml through parseOsm and links path nodes to the regions that contain them.
 * Fingerprints are loaded separately: startLoad counts matching files and hands the base file name
 * to a MapLoadTask on a new thread pool, while parseFingerprints fills the synchronized
 * fingerprints list. The started/finished counters and loaded flag are read and written under the
 * instance lock.
 */
package com.fenrovia.engine;

import android.util.Xml;

import geo.GeoPoint;
import e5.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// 楼层管理器区条目
/**
 * Floor entry holds the data of a floor of a region.
 */
final class FloorEntry implements Comparable {
	/**
	 * Supplies mapDirectory, the parent of this floor's directory, to both loadDirectory and
	 * loadFloorFiles.
	 */
	private FloorMap storage;
	String floorName;
	String dirName;
	/**
	 * The only key used by compareTo, so sorting entries orders floors by level.
	 */
	int level;
	/**
	 * Cleared by startLoad each time a new fingerprint load begins.
	 */
	boolean stale = false;
	// set from outside once the fingerprints are loaded
	boolean loaded = false;
	/**
	 * Counts the fingerprint files found by startLoad; a nonzero value makes later startLoad calls
	 * return early until reset zeroes it.
	 */
	private int started = 0; // a task started should increase this by 1
	/**
	 * Compared with started by isAllFinished; markFinished increments it.
	 */
	private int finished = 0;

	// floor directory below the map directory
	File directory = null;
	// fingerprint file name taken from index.xml
	private String fingerprintFile = null;
	/**
	 * Set from a "read" entry of type vectormap in index.xml, or to map.xml when index.xml is
	 * absent.
	 */
	File vectorMapFile;
	/**
	 * Set only from a "read" entry of type jpgmap in index.xml.
	 */
	File jpgMapFile;
	/**
	 * Rebuilt by loadDirectory from wifiAps in sorted order, and left empty when aplist.xml is
	 * missing.
	 */
	SortedBuckets wifiIndex = null;
	/**
	 * Rebuilt by loadDirectory with one TimedKey per BLE ap, in the order of the sorted btAps
	 * list.
	 */
	DownloadCallback btIndex = null;
	/**
	 * Sorted by natural order after loading, because parseFingerprints binary-searches it; adding
	 * items without re-sorting would make those lookups miss.
	 */
	ArrayList<BssidKey> wifiAps = new ArrayList<BssidKey>();
	/**
	 * Sorted with SortComparator(0), the same comparator parseFingerprints passes to binarySearch.
	 */
	ArrayList<SignalReading> btAps = new ArrayList<SignalReading>();
	/**
	 * Holds one inner list per fingerprint "way". It is synchronized because loader tasks add to
	 * it, and startLoad replaces it with a new empty list.
	 */
	List<ArrayList<FingerprintCell>> fingerprints = Collections.synchronizedList(new ArrayList<ArrayList<FingerprintCell>> ());

	// 用来识别当前用户位于什么建筑物与zone内
	ArrayList<String> types = new ArrayList<String>();
	/**
	 * Every region not named "#ZONE", including those also placed in one of the category lists
	 * below.
	 */
	ArrayList<MapFeature2> pois = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> zones = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> buildings = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> facilities = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> stores = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> transfers = new ArrayList<MapFeature2>();
	ArrayList<MapFeature2> gateways = new ArrayList<MapFeature2>();
	/**
	 * Keyed by the region's "uuid" tag (stored in kind); a later region with the same uuid
	 * replaces the earlier one.
	 */
	HashMap<String, MapFeature2> uuidMap = new HashMap<String, MapFeature2>();
	// 路径网络
	ArrayList<ArrayList<GeoPoint>> ways = new ArrayList<ArrayList<GeoPoint>>();
	// 外墙边界
	ArrayList<BoundaryPoint> boundaryPoints = null;
	// 矢量版本nodes
	ArrayList<MapPoint> nodes = new ArrayList<MapPoint>();
	/**
	 * Starts at 1.0, is overwritten by the map_scale parameter in index.xml, or is computed by
	 * parseOsm from a "scale" way in mode 0.
	 */
	double scale = 1.0;
	// actual rotate angle
	float orientation = 0;
	/**
	 * The nodes of the OSM file currently being parsed. parseOsm replaces it on each call and
	 * loadFloorFiles sets it to null after region.xml, so findPoint only resolves ids from the
	 * same file.
	 */
	private ArrayList<DeviceConfig> points = null;

	/**
	 * @param st storage holding the map directory
	 * @param rn directory name
	 * @param fn floor name
	 * @param lv floor level
	 */
	FloorEntry(FloorMap st, String rn, String fn, int lv) {
		dirName = rn;
		floorName = fn;
		level = lv;
		storage = st;
		// Any loading error is printed and swallowed, so a floor with missing or malformed files
		// is still constructed with whatever lists were filled before the failure.
		try {
			loadDirectory();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}


	/**
	 * 在解析路径、外墙边界、POI文件时需要使用节点
	 * loadObject: 0 scale and points, 1 regions, 2 path network, 3 boundary.
	 */
	private void parseOsm(XmlPullParser parser, int loadObject)
			throws IOException, XmlPullParserException {
		// Because points is replaced here, nd refs are resolved only against nodes that appeared
		// earlier in the same file, so nodes must come before the ways that use them.
		points = new ArrayList<DeviceConfig>();
		// boundaryPoints is replaced only in mode 3, so it stays null until a boundary file is
		// parsed.
		if (loadObject == 3) {
			boundaryPoints = new ArrayList<BoundaryPoint>(); 
		}
		// Throws unless the parser is positioned on the <osm> start tag; each caller calls nextTag
		// first to get there.
		parser.require(XmlPullParser.START_TAG, "", "osm");
		// Each child is consumed entirely, either by an inner loop or by skipElement, so the first
		// END_TAG seen at this level is the end of <osm>.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("node")) {
				// Modes 0, 1 and 3 keep nodes as DeviceConfig in the per-call points list for
				// findPoint. Mode 2 keeps them as MapPoint in the nodes field, which later steps
				// use.
				if (loadObject == 0 || loadObject == 1 || loadObject == 3) {
					int index = 0;
					DeviceConfig mp = null;
					double dkm_lat = 0, dkm_lng = 0;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if (parser.getAttributeName(i).equals("id")) {
							index = Integer.parseInt(parser.getAttributeValue(i));
						}
						else if (parser.getAttributeName(i).equals("lon")) {
							dkm_lng = Double.parseDouble(parser.getAttributeValue(i));
						}
						else if (parser.getAttributeName(i).equals("lat")) {
							dkm_lat = Double.parseDouble(parser.getAttributeValue(i));
						}
					}
					String wifitype = "";
					// Tag children are read by position: attribute 0 is the key and attribute 1
					// the value, as in an OSM <tag k v/>.
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						if (parser.getName().equals("tag")) {
							String temp;
							if (parser.getAttributeValue(0).equalsIgnoreCase("type")) {
								temp = parser.getAttributeValue(1);
								wifitype = temp;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("mac_address")) {
								parser.getAttributeValue(1);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("height")) {
								double curHeight = Double.parseDouble(parser.getAttributeValue(1));
							}
							// nextTag moves onto the end tag of the empty <tag/>, so the next() of
							// this loop moves past it.
							parser.nextTag();
							continue;
						}
						skipElement(parser);
					}
					mp = new DeviceConfig(index, wifitype, dkm_lng, dkm_lat);
					points.add(mp);
				}
				if (loadObject == 2) {
					int index = 0;
					MapPoint mp = null;
					double dkm_lat = 0, dkm_lng = 0;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if (parser.getAttributeName(i).equals("id")) {
							index = Integer.parseInt(parser.getAttributeValue(i));
						}
						else if (parser.getAttributeName(i).equals("lon")) {
							dkm_lng = Double.parseDouble(parser.getAttributeValue(i));
						}
						else if (parser.getAttributeName(i).equals("lat")) {
							dkm_lat = Double.parseDouble(parser.getAttributeValue(i));
						}
					}
					// Path nodes carry no useful children here; everything inside the node is
					// skipped.
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						skipElement(parser);
					}
					mp = new MapPoint(dkm_lng, dkm_lat, index);
					nodes.add(mp);
				}
			} else if (name.equals("way")) {
				// Mode 0 looks only at the first two nd refs of a way and at its type and length
				// tags.
				if (loadObject == 0) {// get scale & orientation as default action upon scale element.
					DeviceConfig nd1 = null;
					DeviceConfig nd2 = null;
					String wifitype = "";
					int ndcount = 0;
					double distance = 0;
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						String elname = parser.getName();
						if (elname.equals("tag")) {
							String temp;
							if (parser.getAttributeValue(0).equalsIgnoreCase("type")) {
								temp = parser.getAttributeValue(1);
								wifitype = temp;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("mac_address")) {
								parser.getAttributeValue(1);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("height")) {
								double curHeight = Double.parseDouble(parser.getAttributeValue(1));
							}
							else if (parser.getAttributeValue(0).equalsIgnoreCase("length")) {
								distance = Double.parseDouble(parser.getAttributeValue(1));
							}
						} else if (elname.equals("nd")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("ref")) {
									// ndcount counts every nd element, so refs after the second
									// are read but not stored.
									if (ndcount == 0) {
										nd1 = findPoint(Integer.parseInt(parser.getAttributeValue(i)));
									}
									if (ndcount == 1) {
										nd2 = findPoint(Integer.parseInt(parser.getAttributeValue(i)));
									}								
								}
							}
							ndcount++;
						} else {
							skipElement(parser);
							continue;
						}
						parser.nextTag();
					}
					double dkm_lat1 = 0, dkm_lng1 = 0, dkm_lat2 = 0, dkm_lng2 = 0;
					boolean unrecognized = true;// anything but a scale way is kept as a point
					if (nd1 != null) {
						dkm_lat1 = nd1.latitude;
						dkm_lng1 = nd1.longitude;
						if (nd2 != null) {
							dkm_lat2 = nd2.latitude;
							dkm_lng2 = nd2.longitude;
							// The bearing runs from the first node to the second; only a "scale"
							// way stores it as the orientation.
							double ori = LocationEngine.bearingDegrees(dkm_lat1, dkm_lng1, dkm_lat2, dkm_lng2);
							if (wifitype.equalsIgnoreCase("scale")) {
								// A zero or missing length leaves scale and orientation unchanged,
								// which avoids a division by zero. Example: nodes 50 apart by
								// Vincenty distance with a length tag of 100 give scale = 50 / 100
								// = 0.5.
								if (distance != 0) {
									double se = LocationEngine.vincentyDistance(nd1.latitude, nd1.longitude,
											nd2.latitude, nd2.longitude);
									// 在通过经纬度计算两点距离后，同实际图片中距离计算出比例
									scale = se / distance;
									// 同比获取方向，固定在第一个分段
									orientation = (float) ori;
								}
								unrecognized = false;
							}
						}
					}
					DeviceConfig mp = null;
					// Ways not tagged "scale", or with fewer than two resolved nodes, are kept in
					// points with id 0. Their position comes from the first node, or zeros if it
					// did not resolve.
					if (unrecognized) {
						mp = new DeviceConfig(0, wifitype, dkm_lat1, dkm_lng1);
					}
					if (mp != null) {
						points.add(mp);
					}
				} else if (loadObject == 1) {
					// In mode 1 each way becomes a region whose outline comes from its nd refs and
					// whose properties come from its tags.
					MapFeature2 mp = new MapFeature2();
					ArrayList<PathPoint> pts = new ArrayList<PathPoint>();
					mp.floor = this;
					mp.name = "";
					if (parser.getAttributeValue(0).equalsIgnoreCase("id")) {
						Long.parseLong(parser.getAttributeValue(1));
					}
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}

						String elname = parser.getName();
						String s;
						DeviceConfig nd;
						if (elname.equals("tag")) {
							String temp;
							// label2 and label3 append to the name. A label "A" followed by label2
							// "B" gives the name "AB", so the order of the tags in the file
							// matters.
							if (parser.getAttributeValue(0).equalsIgnoreCase("label")) {
								temp = parser.getAttributeValue(1);
								mp.name = temp;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("level")) {
								temp = parser.getAttributeValue(1);
								// Byte.parseByte throws NumberFormatException outside -128..127.
								// loadFloorFiles does not catch that exception, so it reaches the
								// constructor's catch and ends the rest of the load.
								mp.sequence = Byte.parseByte(temp);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("errordistance")) {
								double d = Double.parseDouble(parser.getAttributeValue(1));
								mp.weight = d;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("trilateration")) {
								Boolean.parseBoolean(parser.getAttributeValue(1));
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("url")) {
								parser.getAttributeValue(1);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("uuid")) {
								temp = parser.getAttributeValue(1);
								mp.kind = temp;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("chinese_t")
									|| parser.getAttributeValue(0).equalsIgnoreCase("chinese_s")
									|| parser.getAttributeValue(0).equalsIgnoreCase("english")
									|| parser.getAttributeValue(0).equalsIgnoreCase("japanese")) {
								parser.getAttributeValue(1);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("type")) {
								s = parser.getAttributeValue(1);
								mp.label = s;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("subtype")) {
								temp = parser.getAttributeValue(1);
								mp.code = temp;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("label")
									|| parser.getAttributeValue(0).equalsIgnoreCase("label1")) {
								s = parser.getAttributeValue(1);
								mp.name = s;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("label2")) {
								s = parser.getAttributeValue(1);
								mp.name = mp.name + s;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("label3")) {
								s = parser.getAttributeValue(1);
								mp.name = mp.name + s;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("self")) {
								int se = Integer.parseInt(parser.getAttributeValue(1));
								mp.priority = se;
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("panorama")) {
								temp = parser.getAttributeValue(1);
								parser.getAttributeValue(1);
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("angle")) {
								double angle = Double.parseDouble(parser.getAttributeValue(1));
							} else if (parser.getAttributeValue(0).equalsIgnoreCase("goto")) {
								// Whitespace is stripped, then the value is split on commas: "3,
								// 5" adds holes 3 and 5. A bad item stops the loop but keeps the
								// items already added.
								try {
									s = parser.getAttributeValue(1);
									s = s.replaceAll("\\s", "");
									String[] items = s.split(",");
									for (String item : items) {
										mp.holes.add(Integer.parseInt(item));
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						} else if (elname.equals("nd")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("ref")) {
									// Refs that match no node parsed earlier in this file are
									// dropped from the outline.
									nd = findPoint(Integer.parseInt(parser.getAttributeValue(i)));
									if (nd != null) {
										pts.add(new PathPoint(nd.latitude, nd.longitude));
									}
								}
							}
						} else {
							skipElement(parser);
							continue;
						}
						parser.nextTag();
					}
					mp.setPoints(pts);
					// A region named "#ZONE" goes only to zones and never reaches pois, types or
					// uuidMap.
					if (mp.name.equals("#ZONE")) {
						zones.add(mp);
					} else {
						if (mp.label != null) {
							// A miss returns -(insertion point) - 1, so -index - 1 gives the
							// insertion point and keeps types sorted without duplicates. Example:
							// types [a, c] and label b give -2, so index 1 and the list becomes
							// [a, b, c].
							int index = Collections.binarySearch(types, mp.label);
							if (index < 0) {
								index = -index;
								index = index - 1;
								types.add(index, mp.label);
							}
							// The category lists do not exclude one another or pois; every
							// labelled region is also added to pois below.
							if (mp.label.equals("facility")) {
								facilities.add(mp);
							}
							if (mp.label.equals("building")) {
								buildings.add(mp);
							}
							if (mp.label.equals("store")) {
								stores.add(mp);
							}
							if (mp.label.equals("transfer")) {
								transfers.add(mp);
							}
							if (mp.label.equals("gateway")) {
								gateways.add(mp);
							}
						}
						pois.add(mp);
						if (mp.kind != null) {
							uuidMap.put(mp.kind, mp);
						}
					}
				} else if (loadObject == 2) {
					// In mode 2 each way becomes a polyline in ways, and consecutive nodes are
					// linked as neighbours in both directions, which builds the path graph.
					ArrayList<GeoPoint> way = new ArrayList<GeoPoint>();
					MapPoint prev = null;
					int ref = 0;
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						if (parser.getName().equals("nd")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("ref")) {
									ref = Integer.parseInt(parser.getAttributeValue(i));
									MapPoint mp = null;
									if (nodes != null) {
										// A linear scan of nodes for every ref, so parsing cost
										// grows with nodes times refs.
										for (MapPoint item : nodes) {
											if (item.index == ref) {
												mp = item;
												break;
											}
										}
									}
									// Node pixel coordinates are converted to latitude and
									// longitude with the same fixed 22.0F argument that
									// loadFloorFiles uses for its containment test.
									way.add(new GeoPoint(AppUtils.pixelYToLat(mp.y, 22.0F),
											AppUtils.pixelXToLon(mp.x, 22.0F)));
									// A segment that appears in two ways is linked twice, so
									// neighbour lists can hold repeats.
									if (prev != null) {
										prev.neighbors.add(mp);
										mp.neighbors.add(prev);
									}
									prev = mp;
								}
							}
							parser.nextTag();
							continue;
						}
						skipElement(parser);
					}
					ways.add(way);
				} else if (loadObject == 3) {
					// In mode 3, one BoundaryPoint is added for each resolved nd after the first
					// one in the way.
					DeviceConfig prev = null;
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						if (parser.getName().equals("nd")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("ref")) {
									if (prev == null) {
										prev = findPoint(Integer.parseInt(parser.getAttributeValue(i)));
									} else {
										DeviceConfig mp = findPoint(Integer.parseInt(parser.getAttributeValue(i)));
										if (mp != null) {
											boundaryPoints.add(new BoundaryPoint());
											prev = mp;
										}
									}
								}
							}
							parser.nextTag();
							continue;
						}
						skipElement(parser);
					}
				}
			} else {
				// Any other top-level element of the OSM file is skipped whole.
				skipElement(parser);
			}
		}
	}

	/**
	 * Linear search by typeId. Returns the first match, or null when nothing matches or points is
	 * null, which is the case after region.xml has been parsed.
	 */
	private DeviceConfig findPoint(int index) {
		if (points == null) {
			return null;
		}
		DeviceConfig mp = null;
		for (DeviceConfig point : points) {
			if (point.typeId == index) {
				mp = point;
				break;
			}
		}
		return mp;
	}

	/**
	 * Prints and swallows the IOException from close, so a failed close in the finally blocks of
	 * loadFloorFiles does not replace the parse outcome.
	 */
	private static void closeQuietly(InputStreamReader r) {
		try {
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Precondition: the parser is on a START_TAG. Depth counting returns just after the matching
	 * END_TAG. Example for <a><b/></a>: depth 1, b start 2, b end 1, a end 0. The caller's next()
	 * then continues with the following sibling.
	 */
	private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Starts loading the fingerprint files of this floor in the background.
	 */
	final synchronized void startLoad() {
		// Returns when the floor is already loaded or a load has been counted. The method is
		// synchronized, so two callers cannot both get past this check.
		if (isLoaded() || getStarted() != 0) {
			return;
		}
		// 如果空间信息缺失，直接返回
		if (fingerprintFile == null || directory == null || !directory.isDirectory()) {
			return;
		}
		String file = fingerprintFile;// rssi 信号强度点集合的文件名
		File fpFile = new File(file);
		// strip the extension so that all files sharing the base name match
		if (!fpFile.isDirectory()) {
			String name = fpFile.getName();
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				fpFile = new File(fpFile.getParent(), name.substring(0, dot));
				file = fpFile.getPath();
			}
		}
		// Each entry whose name contains the base name and "xml" increments started once, so
		// started ends as the number of matching files, which isAllFinished later compares with
		// finished.
		File[] files = directory.listFiles();
		for (File item : files) {
			if (item.getName().contains(file) && item.getName().contains("xml")) {
				markStarted();
			}
		}
		// A pool of ten threads is created for each load and passed to the task together with the
		// base name.
		ExecutorService exec = Executors.newFixedThreadPool(10);
		// Replacing the list before the task starts drops fingerprints left from an earlier load.
		fingerprints = Collections.synchronizedList(new ArrayList<ArrayList<FingerprintCell>> ());
		stale = false;
		exec.execute(new MapLoadTask(this, file, exec));
	}

	/**
	 * comparison by floor level, to be a sorted array.
	 */
	@Override
	public final int compareTo(Object another) {
		// Casts without checking, so a non-FloorEntry argument throws ClassCastException; equal
		// levels compare as 0.
		FloorEntry comp = (FloorEntry)another;
		return (level < comp.level) ? -1 : ((level == comp.level) ? 0 : 1);
	}
	

	/**
	 * Resets the task counters so loads get restarted.
	 */
	final synchronized void reset() {
		// After zeroing the counters, startLoad can run again as long as loaded is still false.
		started = 0;
		finished = 0;
	}

	/**
	 * Parses one fingerprint file and adds its WIFI and BLE fingerprint ways to the fingerprint list.
	 */
	final void parseFingerprints(InputStreamReader reader)
			throws IOException, XmlPullParserException {
		// Parsing starts at the document start. The root's start tag is consumed by the
		// RSSFingerPrintList branch, its way children are handled by this same loop, and the loop
		// ends at the root's end tag.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(reader);
		long time = System.currentTimeMillis();
		long id;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (parser.getName().equals("RSSFingerPrintList")) {
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					if ("id".equals(parser.getAttributeName(i))
							|| "time".equals(parser.getAttributeName(i))) {
						id = Long.parseLong(parser.getAttributeValue(i));
					} else if ("remove".equals(parser.getAttributeName(i))) {
						id = Boolean.parseBoolean(parser.getAttributeValue(i))?1:0;
					}
				}
			} else if (parser.getName().equals("way")) {
				// 每个way保存一组指纹点
				ArrayList<FingerprintCell> sig = new ArrayList<FingerprintCell>();
				// Each node child becomes one FingerprintCell; any other child of the way is
				// skipped.
				while (parser.next() != XmlPullParser.END_TAG) { // node...
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					if (parser.getName().equals("node")) {
						double dkm_lat = 0;
						double dkm_lng = 0;
						double confidence = 0;
						double direction = 0;
						String type = "";
						boolean ready = false;
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (parser.getAttributeName(i).equals("type")) {
								type = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equals("lon")) {
								dkm_lng = Double.parseDouble(parser.getAttributeValue(i));
							} else if (parser.getAttributeName(i).equals("lat")) {
								dkm_lat = Double.parseDouble(parser.getAttributeValue(i));
							} else if (parser.getAttributeName(i).equals("MAGC")) {
								confidence = Double.parseDouble(parser.getAttributeValue(i));
							} else if (parser.getAttributeName(i).equals("MAGD")) {
								direction = Double.parseDouble(parser.getAttributeValue(i));
							} else if (parser.getAttributeName(i).equals("MAGB")) {
								// Only the exact string "true" sets ready.
								if (parser.getAttributeValue(i).equals("true")) {
									ready = true;
								}
							}
						}
						FingerprintCell fp = new FingerprintCell(dkm_lng, dkm_lat);
						fp.weight = confidence;
						fp.ready = ready;
						// WIFI gives level 0 and BTLE gives level 1. The ap matching and the final
						// sort below run only for these two levels.
						if (type.equals("WIFI")) {
							fp.level = 0;
						} else if (type.equals("BTLE")) {
							fp.level = 1;
						}
						sig.add(fp);
						// 保留各指纹分别拥有的RSSI排序结果
						ArrayList<ScoredEntry> wifiMatches = new ArrayList<ScoredEntry>();
						ArrayList<ScoredCandidate> btMatches = new ArrayList<ScoredCandidate>();
						while (parser.next() != XmlPullParser.END_TAG) { // ap...
							if (parser.getEventType() != XmlPullParser.START_TAG) {
								continue;
							}
							if (parser.getName().equals("ap")) {
								id = 0;
								String ssid = null;
								double avgPow = 0;
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals("id")) {
										id = Long.parseLong(parser.getAttributeValue(i));
									} else if (parser.getAttributeName(i).equals("ssid")) {
										ssid = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("avgPow")) {
										avgPow = Double.parseDouble(parser.getAttributeValue(i));
									}
								}
								// Aps with a zero id or no ssid are ignored. Aps not found in the
								// floor's own lists are dropped, so fingerprints refer only to
								// known access points.
								if (id != 0 && ssid != null) {
									if (fp.level == 0) {
										BssidKey search = new BssidKey(id, ssid);
										int found = Collections.binarySearch(wifiAps, search);
										if (found >= 0) {
											// The instance found in the list replaces the search
											// key, so every fingerprint shares the BssidKey
											// objects of wifiAps.
											search = wifiAps.get(found);
											wifiMatches.add(new ScoredEntry(search, avgPow));
										}
									} else if (fp.level == 1) {
										// The probe is given the same fields that loadDirectory
										// sets on btAps items and is searched with the comparator
										// the list was sorted with; a different comparator would
										// make the search results meaningless.
										SignalReading search = new SignalReading();
										search.endTime = id;
										search.owner = this;
										search.label = ssid;
										SortComparator compare = new SortComparator(0);
										int found = Collections.binarySearch(btAps, search, compare);
										if (found >= 0) {
											search = btAps.get(found);
											btMatches.add(new ScoredCandidate(search, avgPow));
										}
									}
								}
							} else {
								skipElement(parser);
								continue;
							}
							parser.nextTag();
						}
						// After sorting, the matches are split into parallel lists: index i of
						// rssiSamples pairs with index i of distances (and of timestamps and
						// neighbors for BLE).
						if (fp.level == 0) {
							Collections.sort(wifiMatches);
							for (ScoredEntry e : wifiMatches) {
								fp.rssiSamples.add(e.key);
								fp.distances.add(e.score);
							}
						} else if (fp.level == 1) {
							Collections.sort(btMatches);
							for (ScoredCandidate e : btMatches) {
								fp.timestamps.add(e.point);
								fp.neighbors.add(e.score);
							}
						}
					} else {
						skipElement(parser);
					}
				} // node
				// Adding under the list's own monitor, the same lock synchronizedList uses, means
				// code that iterates under synchronized(fingerprints) sees only whole ways.
				synchronized(fingerprints) {
					fingerprints.add(sig);
				}
			} else {
				skipElement(parser);
			}
		}
	}

	/**
	 * Counts a started load task.
	 */
	final synchronized void markStarted() {
		// Increments started once for each load task counted; startLoad calls it once for each
		// matching file.
		started++;
	}

	/**
	 * Counts a finished load task.
	 */
	final synchronized void markFinished() {
		// Increments finished once for each completed load task; isAllFinished compares it with
		// started.
		finished++;
	}

	final synchronized int getStarted() {
		return started;
	}

	/**
	 * @return true if every started task has finished
	 */
	final synchronized boolean isAllFinished() {
		// Also true when both counts are zero, that is, before any load has started or after
		// reset.
		return (finished == started);
	}

	/**
	 * @return true if the floor is marked as loaded
	 */
	final synchronized boolean isLoaded() {
		// Reads loaded under the same lock as the task counters, though the field is assigned
		// directly from outside.
		return loaded;
	}

	/**
	 * Reads the path, region and boundary files of this floor and links path nodes to the regions containing them.
	 * @throws FileNotFoundException 
	 */
	final void loadFloorFiles() throws FileNotFoundException {
		// Recomputes the directory and returns silently when it is missing or unreadable.
		directory = new File(storage.mapDirectory, dirName);
		if (!directory.isDirectory() || !directory.canRead()) {
			return;
		}
		// path.xml is parsed first so that nodes holds the path nodes before the region
		// containment pass at the end.
		File aBundled = new File(directory, "path.xml");
		InputStreamReader reader = null;
		XmlPullParser parser;
		if (aBundled.exists()) {
			// Opening can still throw FileNotFoundException after exists() returns true; the
			// method declares it and the constructor catches it.
			FileInputStream in = new FileInputStream (aBundled);
			reader = new InputStreamReader(in);
			parser = Xml.newPullParser();
			try {
				XmlPullParser ppar = parser;
				ppar.setInput(reader);
				ppar.nextTag();
				parseOsm(ppar, 2);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file even when parsing fails.
				closeQuietly(reader);
			}
		}
		aBundled = new File(directory, "region.xml");
		if (aBundled.exists()) {
			FileInputStream in = new FileInputStream (aBundled);
			reader = new InputStreamReader(in);
			parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				parser.nextTag();
				parseOsm(parser, 1);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(reader);
			}
			// Clearing points after region.xml makes findPoint return null until boundary.xml's
			// parse fills it again.
			points = null;
		}
		aBundled = new File(directory, "boundary.xml");
		if (aBundled.exists()) {
			FileInputStream in = new FileInputStream (aBundled);
			reader = new InputStreamReader(in);
			parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				parser.nextTag();
				parseOsm(parser, 3);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(reader);
			}
		}
		// Tests every path node against every region, at a cost of pois times nodes. Each
		// containing region caches the node, and the last non-area region in pois order that
		// contains the node becomes its connection.
		for (MapFeature2 mp : pois) {
			for (MapPoint coord : nodes) {
				if (mp.contains(
						AppUtils.pixelXToLon(coord.x, 22.0F),
						AppUtils.pixelYToLat(coord.y, 22.0F))) {
					if (mp.cache == null) {
						mp.cache = new ArrayList<MapPoint>();
					}
					mp.cache.add(coord);
					// area-like regions do not become the node's connection
					if (mp.label != null
							&& (mp.label.equals("boundary")
									|| mp.label.equals("freedom")
									|| mp.label.equals("lock")
									|| mp.label.equals("plaza") || mp.label
										.equals("parking"))) {

					} else {
						coord.connection = mp;
					}
				}
			}
		}
	}

	/**
	 * Reads the access point lists and index.xml of the floor directory, then loads the floor files.
	 * 
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	final void loadDirectory() throws IOException, XmlPullParserException {
		// Runs the steps in a fixed order: Wi-Fi ap list, BLE ap list, index.xml, then
		// loadFloorFiles, which uses the fields set here.
		directory = new File(storage.mapDirectory, dirName);
		if (!directory.isDirectory() || !directory.canRead()) {// 楼层基层目录存在并可读
			return;
		}
		FileInputStream inputstream;
		InputStreamReader inputstreamreader;
		File f = new File(directory, "aplist.xml");
		if (f.exists()) {
			inputstream = new FileInputStream(new File(directory, "aplist.xml"));
			inputstreamreader = new InputStreamReader(inputstream);
			try {
			// wifiAps is replaced only when aplist.xml exists; otherwise it stays as the initial
			// empty list.
			wifiAps = new ArrayList<BssidKey>();
			XmlPullParser parser = Xml.newPullParser();
			int index;
			parser.setInput(inputstreamreader);
			parser.nextTag();
			// Throws XmlPullParserException unless the root element is WiFiAPList; the constructor
			// catches it.
			parser.require(XmlPullParser.START_TAG, "", "WiFiAPList");
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("ap")) {
					// An ap without maxholdpwd keeps Integer.MIN_VALUE as its score.
					int maxhold = Integer.MIN_VALUE;
					long id = 0;
					String ssid = null;
					for (index = 0; index < parser.getAttributeCount(); index++) {
						if (parser.getAttributeName(index).equals("id")) {
							id = Long.parseLong(parser.getAttributeValue(index));
						} else if (parser.getAttributeName(index).equals("ssid")) {
							ssid = parser.getAttributeValue(index);
						} else if (parser.getAttributeName(index).equals("maxholdpwd")) {
							maxhold = Integer.parseInt(parser.getAttributeValue(index));
						}
					}
					// Entries with id 0 or no ssid are discarded.
					if (id != 0 && ssid != null) {
						BssidKey item = new BssidKey(id, ssid);
						item.score = maxhold;
						wifiAps.add(item);
					}
					parser.nextTag();
					continue;
				}
				skipElement(parser);
			}
			} finally {
				inputstreamreader.close();
			}
			// The sort runs after the reader is closed. The order is required by the binary search
			// in parseFingerprints.
			Collections.sort(wifiAps);
		}
		// Built from the sorted list, so the index follows the same order as wifiAps.
		wifiIndex = new SortedBuckets();
		for (BssidKey item : wifiAps) {
			wifiIndex.items.add(new NamedTimestamp(item.key, item.address));
		}
		f = new File(directory, "btaplist.xml");
		if (f.exists()) {
			inputstream = new FileInputStream(new File(directory, "btaplist.xml"));
			inputstreamreader = new InputStreamReader(inputstream);
			try {
			btAps = new ArrayList<SignalReading>();
			XmlPullParser parser = Xml.newPullParser();
			int index;
			parser.setInput(inputstreamreader);
			parser.nextTag();
			// Throws unless the root element is BTAPList.
			parser.require(XmlPullParser.START_TAG, "", "BTAPList");
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("ap")) {
					// A BLE ap without maxholdpwd gets the lowest double score, as Wi-Fi aps
					// default to Integer.MIN_VALUE.
					double maxhold = -Double.MAX_VALUE;
					long id = 0;
					String ssid = null;
					for (index = 0; index < parser.getAttributeCount(); index++) {
						if (parser.getAttributeName(index).equals("id")) {
							id = Long.parseLong(parser.getAttributeValue(index));
						} else if (parser.getAttributeName(index).equals("ssid")) {
							ssid = parser.getAttributeValue(index);
						} else if (parser.getAttributeName(index).equals("maxholdpwd")) {
							maxhold = Double.parseDouble(parser.getAttributeValue(index));
						}
					}
					// As with Wi-Fi, BLE entries with id 0 or no ssid are dropped.
					if (id != 0 && ssid != null) {
						SignalReading item = new SignalReading();
						item.endTime = id;
						item.label = ssid;
						item.bestScore = maxhold;
						item.owner = this;
						btAps.add(item);
					}
					parser.nextTag();
					continue;
				}
				skipElement(parser);
			}
			} finally {
				inputstreamreader.close();
			}
			// Must use the same comparator as the binary search over btAps in parseFingerprints.
			Collections.sort(btAps, new SortComparator(0));
		}
		// state is treated as a List, and one TimedKey per BLE ap is appended in sorted order.
		btIndex = new DownloadCallback();
		for (SignalReading item : btAps) {
			((List) btIndex.state).add(new TimedKey(item.endTime));
		}

		f = new File(directory, "index.xml");
		if (f.exists()) {
			inputstream = new FileInputStream(f);
			inputstreamreader = new InputStreamReader(inputstream);
			try {
			XmlPullParser parser = Xml.newPullParser();
			int index;
			parser.setInput(inputstreamreader);
			parser.nextTag();
			// Throws unless the root element is sailsfloor.
			parser.require(XmlPullParser.START_TAG, "", "sailsfloor");
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("floor")) {
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						// The type attribute decides which field a "read" entry sets, and filepath
						// is resolved against the floor directory.
						if (parser.getName().equals("read")) {
							// 相对路径，必须保证文件路径加在一起是真实路径
							String filepath = null;
							String id = null;
							for (index = 0; index < parser.getAttributeCount(); index++) {
								if (parser.getAttributeName(index).equals("filepath")) {
									filepath = parser.getAttributeValue(index);
								} else if (parser.getAttributeName(index).equals("type")) {
									id = parser.getAttributeValue(index);
								}
							}
							File f2 = new File(directory, filepath);
							if (id.equals("vectormap")) {
								vectorMapFile = f2;
							} else if (id.equals("jpgmap")) {
								jpgMapFile = f2;
							} else if (id.equals("fingerprintlist")) {
								// Kept as the relative string rather than a File, because
								// startLoad reduces it to a base name and matches directory
								// entries against it.
								fingerprintFile = filepath;
							}
						} else if (parser.getName().equals("parameter")) {
							// Only the first attribute of a parameter is examined. Only
							// map_orientation and map_scale change fields, but a malformed number
							// in any listed parameter still throws.
							if (parser.getAttributeCount() == 0) {
								parser.nextTag();
								continue;
							}
							if (parser.getAttributeName(0).equals("map_orientation")) {
								orientation = Float.parseFloat(parser.getAttributeValue(0));
							} else if (parser.getAttributeName(0).equals("map_scale")) {
								scale = Double.parseDouble(parser.getAttributeValue(0));
							} else if (parser.getAttributeName(0).equals("map_level")) {
								index = Integer.parseInt(parser.getAttributeValue(0));
							} else if (parser.getAttributeName(0).equals("map_center_lon")
									|| parser.getAttributeName(0).equals("map_center_lat")) {
								index = (int) Double.parseDouble(parser.getAttributeValue(0));
							} else if (parser.getAttributeName(0).equals("map_rotation")) {
								int se = (int) Float.parseFloat(parser.getAttributeValue(0));
							}
						} else {
							skipElement(parser);
							continue;
						}
						parser.nextTag();
					}
				} else {
					skipElement(parser);
				}
			}
			} finally {
				inputstreamreader.close();
			}
		} else {
			// without index.xml fall back to map.xml and rss.xml
			if (!new File(directory, "map.xml").exists()) {
				return;
			}
			vectorMapFile = new File(directory, "map.xml");
			fingerprintFile = "rss.xml";
		}
		// Path, region and boundary files are loaded last, after index.xml or the fallback has
		// been handled.
		loadFloorFiles();
	}
}

/*
 * Thins a path of PathPoint objects and rounds its corners with short arcs. smoothPoints first
 * drops points where the heading barely changes within a run of equal index. Then, for each
 * interior point whose neighbours share its index, it works in zoom-22 pixel space and replaces a
 * sharp enough corner with points on a circle that touches both legs. offsetPoint supplies each
 * touching point together with the perpendicular line through it, and the two perpendiculars meet
 * at the arc's centre.
 */
package com.fenrovia.engine;

import e5.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Config {

	public static MapFeature2 defaultRegion = new MapFeature2();

	int mode;
	ArrayList points, holes;
	boolean closed;

	private ArrayList pending;
	static int idCounter=0;
	// Route transport mode read by IndoorLocator: 1 stairs, 2 escalator, 3 elevator, 4 no stairs,
	// 5 elevators for wheelchairs; 0 and 6 to 10 allow all but wheel-elevator.
	static int transportMode;
	private boolean active;
	private long lastTime;

	public abstract int getPriority();

	/**
	 * Returns the input list itself when it holds fewer than two points. Otherwise it only reads
	 * the input and builds new lists, and it never merges or rounds points across a change of
	 * index.
	 */
	static List smoothPoints(Config userpath, List points) {
		if (points.size() < 2) {
			return points;
		}
		ArrayList filteredPoints = new ArrayList();
		PathPoint currentPoint = (PathPoint) points.get(0);
		// Double.MAX_VALUE marks that no heading is recorded yet for the current run, so the next
		// same-index point passes the turn test.
		double currentAngle = Double.MAX_VALUE;
		for (int i = 1; i < points.size(); i++) {
			PathPoint nextPoint = (PathPoint) points.get(i);
			// At an index change both points on either side of the boundary are kept and the
			// stored heading is forgotten.
			if (currentPoint.index != nextPoint.index) {
				filteredPoints.add(currentPoint);
				filteredPoints.add(nextPoint);
				currentAngle = Double.MAX_VALUE;
			} else {
				double newAngle = Math.atan2(
						nextPoint.longitude - currentPoint.longitude,
						nextPoint.latitude - currentPoint.latitude);
				// The last point of the list, and the last point before an index change, are kept
				// so that each run keeps its end.
				if (i + 1 == points.size()) {
					filteredPoints.add(currentPoint);
					currentAngle = newAngle;
				} else if (nextPoint.index != 
						((PathPoint) points.get(i + 1 == points.size() ? i : i + 1)).index) {
					filteredPoints.add(currentPoint);
					currentAngle = newAngle;
				} else if (currentAngle == Double.MAX_VALUE
						|| Math.cos(currentAngle - newAngle) < 0.993d) {
					// A point is kept only where the heading turns by more than about 6.8 degrees,
					// since cos(6.8°) ≈ 0.993. For example, a 10° turn (cos 0.985) is kept and a
					// 3° turn (cos 0.9986) is dropped, so a nearly straight run collapses to its
					// ends.
					filteredPoints.add(currentPoint);
					currentAngle = newAngle;
				}
			}
			currentPoint = nextPoint;
		}
		// The final input point is always appended, so the filtered list holds at least two
		// points.
		filteredPoints.add(points.get(points.size() - 1));

		ArrayList smoothedPath = new ArrayList();
		smoothedPath.add(filteredPoints.get(0));
		// Each pass examines the corner at filtered index i+1, between i and i+2. The first and
		// last filtered points are added outside this loop.
		for (int i = 0; i < filteredPoints.size() - 2; i++) {
			PathPoint roundPoint = (PathPoint) filteredPoints.get(i + 1);
			PathPoint p2 = (PathPoint) filteredPoints.get(i + 2);
			if (((PathPoint) filteredPoints.get(i)).index != roundPoint.index
					|| roundPoint.index != p2.index) {
				smoothedPath.add(roundPoint);
			} else {
				double cornerRadius;
				// Work in pixel coordinates at the maximum zoom level
				int maxZoom = 22;
				// PathPoint.latitude is passed to lonToPixelX and longitude to latToPixelY, and
				// the results are used as x and y.
				double longitudeP1 = AppUtils.lonToPixelX(
						((PathPoint) filteredPoints.get(i)).latitude, maxZoom);
				double latitudeP1 = AppUtils.latToPixelY(
						((PathPoint) filteredPoints.get(i)).longitude, maxZoom);
				double longitudeP2 = AppUtils.lonToPixelX(roundPoint.latitude,
						maxZoom);
				double latitudeP2 = AppUtils.latToPixelY(roundPoint.longitude,
						maxZoom);
				double longitudeP3 = AppUtils.lonToPixelX(p2.latitude, maxZoom);
				double latitudeP3 = AppUtils.latToPixelY(p2.longitude, maxZoom);

				double lengthP1P2 = Math.sqrt((longitudeP1 - longitudeP2)
						* (longitudeP1 - longitudeP2) + (latitudeP1 - latitudeP2)
						* (latitudeP1 - latitudeP2));
				double lengthP2P3 = Math.sqrt((longitudeP2 - longitudeP3)
						* (longitudeP2 - longitudeP3) + (latitudeP2 - latitudeP3)
						* (latitudeP2 - latitudeP3));
				double lengthP1P3 = Math.sqrt((longitudeP1 - longitudeP3)
						* (longitudeP1 - longitudeP3) + (latitudeP1 - latitudeP3)
						* (latitudeP1 - latitudeP3));
				// The law of cosines gives the cosine of the angle at the corner. When its
				// magnitude exceeds 0.9 (a corner under about 26° or over about 154°), the point
				// is copied without rounding.
				if (Math
						.abs((lengthP1P2 * lengthP1P2 + lengthP2P3 * lengthP2P3 - lengthP1P3
								* lengthP1P3)
								/ (2 * lengthP1P2 * lengthP2P3)) > 0.9d) {
					smoothedPath.add(roundPoint);
				} else {
					// The radius is each leg's length divided by 2.1, with the first capped at 50
					// pixels, and the smaller value is taken. For example, legs of 210 and 63 give
					// min(50, 30) = 30.
					double cornerSmoothness = 2.1d;
					cornerRadius = lengthP1P2 / cornerSmoothness;
					if (!(50d > cornerRadius)) {
						cornerRadius = 50d;
					}
					double secondRadius = lengthP2P3 / cornerSmoothness;
					if (cornerRadius > secondRadius) {
						cornerRadius = secondRadius;
					}
					// Below 5 pixels no arc is built, and only the two touching points replace the
					// corner.
					boolean insideFilter = cornerRadius < 5d;
					double firstDirection[] = offsetPoint(new double[] {
							longitudeP1, latitudeP1 }, new double[] { longitudeP2,
							latitudeP2 }, cornerRadius);
					double secondDirection[] = offsetPoint(new double[] {
							longitudeP3, latitudeP3 }, new double[] { longitudeP2,
							latitudeP2 }, cornerRadius);
					// This is the intersection of the two perpendicular lines y = a·x + b, which
					// is the centre of a circle touching both legs.
					double circleCenterX = (secondDirection[3] - firstDirection[3])
							/ (firstDirection[2] - secondDirection[2]);
					double circleCenterY = firstDirection[2] * circleCenterX
							+ firstDirection[3];
					double circleCenter[] = { circleCenterX, circleCenterY };
					ArrayList interPoints = new ArrayList();
					if (!insideFilter) {
						double radius = Math
								.sqrt((circleCenter[0] - firstDirection[0])
										* (circleCenter[0] - firstDirection[0])
										+ (circleCenter[1] - firstDirection[1])
										* (circleCenter[1] - firstDirection[1]));
						double firstAngle = Math.atan2(firstDirection[1]
								- circleCenter[1], firstDirection[0]
								- circleCenter[0]);
						double angle2 = Math.atan2(secondDirection[1]
								- circleCenter[1], secondDirection[0]
								- circleCenter[0]);
						// The difference is wrapped into [-π, π] and then negated, so the sweep
						// runs from the first touching point to the second the short way round.
						double angleDifference = firstAngle - angle2;
						if (angleDifference < -Math.PI) {
							angleDifference += 2d * Math.PI;
						}
						if (angleDifference > Math.PI) {
							angleDifference -= 2d * Math.PI;
						}
						angleDifference = -angleDifference;
						interPoints.add(new double[] { firstDirection[0],
								firstDirection[1] });
						// Four interior points are placed at 1/5 to 4/5 of the sweep. Together
						// with the two touching points, each rounded corner becomes six points.
						for (int k = 1; k < 5; k++) {
							double step = angleDifference * (double) k / 5d;
							interPoints.add(new double[] {
									circleCenter[0] + Math.cos(firstAngle + step)
											* radius,
									circleCenter[1]
											+ Math.sin(firstAngle + step)
											* radius });
						}
						interPoints.add(new double[] { secondDirection[0],
								secondDirection[1] });
					} else {
						interPoints.add(firstDirection);
						interPoints.add(secondDirection);
					}
					for (Iterator p = interPoints.iterator(); p.hasNext();) {
						double m[] = (double[]) p.next();
						double intermediateLongitude = AppUtils.pixelXToLon(m[0], maxZoom);
						double intermediateLatitude = AppUtils.pixelYToLat(m[1], maxZoom);
						PathPoint intermediatePoint = new PathPoint(intermediateLongitude,
								intermediateLatitude);
						// The new points take tag and index from the point before the corner,
						// whose index equals the corner's own.
						intermediatePoint.tag = ((PathPoint) filteredPoints.get(i)).tag;
						intermediatePoint.index = ((PathPoint) filteredPoints.get(i)).index;
						smoothedPath.add(intermediatePoint);
					}
				}
			}
		}
		smoothedPath.add(filteredPoints.get(filteredPoints.size() - 1));

		return smoothedPath;
	}

	/**
	 * Returns {x, y, slope, intercept}: the point on the line through both inputs that lies offset
	 * pixels from endPoint toward startPoint, plus the perpendicular line through that point.
	 */
	private static double[] offsetPoint(double startPoint[], double endPoint[],
			double offset) {
		double lineCoefficient = (endPoint[1] - startPoint[1])
				/ (endPoint[0] - startPoint[0]);
		double y = endPoint[1] - endPoint[0] * lineCoefficient;
		// This is the squared x component of a step of length offset along a line of this slope,
		// from offset² = dx²·(1 + slope²).
		double offsetXCoordinate = offset * offset / (lineCoefficient * lineCoefficient + 1d);
		double offsetXValue = Math.sqrt(offsetXCoordinate);
		double offsetXNegValue = -Math.sqrt(offsetXCoordinate);
		// The sign makes the step move from endPoint toward the side of startPoint in x.
		double offCoordinate = endPoint[0] - offsetXValue < startPoint[0] ? offsetXNegValue
				: offsetXValue;
		// The y value reduces to slope·x + intercept, which keeps the point on the original line.
		double offPoint[] = {
				endPoint[0] - offCoordinate,
				endPoint[1]
						- (endPoint[1] - lineCoefficient
								* (endPoint[0] - offCoordinate) - y) };
		double perpendicularLineCoefficient = -1d / lineCoefficient;
		double perpendicularY = offPoint[1] - perpendicularLineCoefficient
				* offPoint[0];
		double perpendicularLine[] = { offPoint[0], offPoint[1],
				perpendicularLineCoefficient, perpendicularY };
		return perpendicularLine;
	}

	
}

/*
 * Keeps a dead-reckoned position with an uncertainty weight in distance, moves it one stride at a
 * time, and fuses absolute fixes into it. step and forwardStep advance the position with the
 * spherical destination-point formula and log each stride in samples. updatePosition weighs a fix
 * against the current uncertainty, or corrects the logged stride nearest in time and replays the
 * strides after it. smoothPosition low-pass filters the result into filteredLatitude and
 * lastLongitude, which PositionTracker reads as y and x.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class PathPredictor
{
    float heading;
    float bearing;
    float rotation;
    double lastLongitude;     //position smoothed
    double filteredLatitude;  //position smoothed
    double latitude;
    double longitude;
    /**
     * Uncertainty weight: NaN until the first fix and after reset(), which makes updatePosition
     * adopt the next fix outright. Each stride adds goSTeps (0.5) and addBigStep adds bigStep (2).
     */
    double distance;
    /**
     * Stays 0 until useDefaultDamping runs, so until then smoothPosition just copies the raw
     * position.
     */
    private double damping;
    private static double goSTeps = 0.5D;
    private static double bigStep = 2D;
    double maxDistance;
    private FloorEntry lastFloor;
    ArrayList resultPoints;
    private ArrayList samples;
    PeriodicTicker adapter;
    ArrayList pendingPoints;
    LocationEngine mapView;

    /**
     * Re-projects a logged stride from its start by stride * scaleFactor along its heading, using
     * angle = distance / 6378137. Longitude is passed first and latitude second, and
     * updatePosition reads the result back in that order (point.latitude as a longitude).
     */
    private PathPoint destinationPoint(StepSample point)
    {
        double scaledDist = mapView.scaleFactor * point.stride;
        double heading = Math.toRadians(point.heading);
        double lat1 = Math.toRadians(point.latitude);
        double lon1 = Math.toRadians(point.longitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(scaledDist / 6378137D) + Math.cos(lat1) * Math.sin(scaledDist / 6378137D) * Math.cos(heading));
        return new PathPoint(Math.toDegrees(lon1 + Math.atan2(Math.sin(heading) * Math.sin(scaledDist / 6378137D) * Math.cos(lat1), Math.cos(scaledDist / 6378137D) - Math.sin(lat1) * Math.sin(lat2))), Math.toDegrees(lat2));
    }

    /**
     * Mode 7 records the current floor and allows the update. Modes 3 and 4 allow it only while
     * currentFloor is the same object as the floor last recorded, which is null before any mode 7
     * call. Any other mode allows it.
     */
    private boolean canUpdate()
    {
        if(mapView.maxScanCount == 7)
        {
            lastFloor = mapView.currentFloor;
            return true;
        } else
        {
            return (mapView.maxScanCount != 4 && mapView.maxScanCount != 3) || lastFloor == mapView.currentFloor;
        }
    }

    final void reset()
    {
        distance = (0.0D / 0.0D);
        lastLongitude = (0.0D / 0.0D);
        filteredLatitude = (0.0D / 0.0D);
        latitude = (0.0D / 0.0D);
        longitude = (0.0D / 0.0D);
    }

    /**
     * Moves along positionFilter.heading. Nothing moves while canUpdate fails, or while distance
     * is NaN before the first fix unless useRotationVector has forced it to 3.
     */
    final void step(float stride)
    {
        if(!canUpdate())
        {
            return;
        } else
        {
            if(mapView.useRotationVector)
            {
                distance = 3D;
            }
            if(!Double.isNaN(distance))
            {
                samples.add(new StepSample(System.currentTimeMillis(), longitude, latitude, mapView.positionFilter.heading, (double)stride, distance));
                // The list keeps the 20 newest strides, oldest first, and updatePosition depends
                // on that order.
                if(samples.size() > 20)
                {
                    samples.remove(0);
                }
                float scaledDist = (float)((double)stride * mapView.scaleFactor);
                double heading = Math.toRadians(mapView.positionFilter.heading);
                double lat1 = Math.toRadians(latitude);
                double lon1 = Math.toRadians(longitude);
                double lat2 = Math.asin(Math.sin(lat1) * Math.cos(scaledDist / 6378137D) + Math.cos(lat1) * Math.sin(scaledDist / 6378137D) * Math.cos(heading));
                latitude = Math.toDegrees(lat2);
                longitude = Math.toDegrees(lon1 + Math.atan2(Math.sin(heading) * Math.sin(scaledDist / 6378137D) * Math.cos(lat1), Math.cos(scaledDist / 6378137D) - Math.sin(lat1) * Math.sin(lat2)));
                distance += goSTeps;
                return;
            } else
            {
                return;
            }
        }
    }

    /**
     * Same as step, but the move runs along positionFilter.bearing, which PositionTracker sets to
     * the matched segment's direction; a negative stride goes backwards along it. Here distance is
     * forced to 3 before canUpdate is checked.
     */
    final void forwardStep(float stride)
    {
        if(mapView.useRotationVector)
        {
            distance = 3D;
        }
        if(!canUpdate())
        {
            return;
        } else
        {
            if(!Double.isNaN(distance))
            {
                samples.add(new StepSample(System.currentTimeMillis(), longitude, latitude, mapView.positionFilter.bearing, (double)stride, distance));
                if(samples.size() > 20)
                {
                    samples.remove(0);
                }
				float scaledDist = (float)((double)stride * mapView.scaleFactor);
				double heading = Math.toRadians(mapView.positionFilter.bearing);
				double lat1 = Math.toRadians(latitude);
				double lon1 = Math.toRadians(longitude);
				double lat2 = Math.asin(Math.sin(lat1) * Math.cos(scaledDist / 6378137D) + Math.cos(lat1) * Math.sin(scaledDist / 6378137D) * Math.cos(heading));
                latitude = Math.toDegrees(lat2);
                longitude = Math.toDegrees(lon1 + Math.atan2(Math.sin(heading) * Math.sin(scaledDist / 6378137D) * Math.cos(lat1), Math.cos(scaledDist / 6378137D) - Math.sin(lat1) * Math.sin(lat2)));
                distance += goSTeps;
                return;
            } else
            {
                return;
            }
        }
    }

    final void useDefaultDamping()
    {
        damping = 0.94D;
    }

    final void addBigStep()
    {
        distance += bigStep;
    }

    /**
     * Zeroes the timestamps instead of removing the samples. A later fix with a positive timestamp
     * is then newer than every sample and takes the direct fusion branch of updatePosition.
     */
    final void clearSamples()
    {
        StepSample wcl;
        for(Iterator iterator = samples.iterator(); iterator.hasNext(); wcl.timestamp = 0L)
        {
            wcl = (StepSample)iterator.next();
        }
    }

    /**
     * filtered = damping * filtered + (1 - damping) * raw. For example, with damping 0.94,
     * filtered 10 and raw 20 the result is 9.4 + 1.2 = 10.6.
     */
    final void smoothPosition()
    {
        double first = damping * (double)filteredLatitude;
        double last = (1.0D - damping) * (double)latitude;
        filteredLatitude = first + last;
        first = damping * (double)lastLongitude;
        last = (1.0D - damping) * (double)longitude;
        lastLongitude = first + last;
    }

    final void updatePosition(long timestamp, double lat, double lon, double accuracy)
    {
        if(Double.isNaN(distance))
        {
            latitude = lat;
            longitude = lon;
            filteredLatitude = lat;
            lastLongitude = lon;
            distance = accuracy;
            return;
        }
        // Without step tracking, the fix is blended 70/30 with the old position, and the lag of
        // the smoothed position behind that blend sets PeriodicTicker.intervalMs = 1 /
        // (0.003026522 * d^2.430997 + 0.001988558). This gives 502 at d = 0 and 199 at d = 1, so a
        // larger lag means a shorter interval.
        if(!mapView.motionTracker.isRunning())
        {
            double lastLat = 0.7D * lat + 0.3D * (double)latitude;
            double lastLon = 0.7D * lon + 0.3D * (double)longitude;
            distance = mapView.distanceMeters(lastLongitude, filteredLatitude, lastLon, lastLat);
            long interval = (long)(1.0D / (Math.pow(distance, Math.pow(10D, 0D) * 2.430997D) * (Math.pow(10D, -3D) * 3.026522D) + Math.pow(10D, -3D) * 1.988558D));
            PeriodicTicker.intervalMs = interval;
            latitude = lastLat;
            longitude = lastLon;
            return;
        }
        // find the recorded step closest in time to this fix
        long midAbsoluteTimestamp = Long.MAX_VALUE;
        StepSample wcl = null;
        for(Iterator i = samples.iterator(); i.hasNext();)
        {
            StepSample wcl_one = (StepSample)i.next();
            long diff = Math.abs(timestamp - wcl_one.timestamp);
            if(diff < midAbsoluteTimestamp)
            {
                wcl = wcl_one;
                midAbsoluteTimestamp = diff;
            }
        }

        // True only when the fix is strictly newer than the newest stride. In that case, as when
        // no stride was logged, the fix is fused into the live position.
        boolean isLast = samples.size() > 0 && timestamp > ((StepSample)samples.get(samples.size() - 1)).timestamp;
        if(wcl == null || isLast)
        {
            // The fix gets more weight as the current uncertainty grows. For example, distance 2
            // and accuracy 6 weight the fix 2/8 = 0.25 and the old position 0.75, and the new
            // distance is 2 * 6 / 8 = 1.5.
            double sumDistance = distance + accuracy;
            double firstFactor = distance / sumDistance;
            double secondFactor = accuracy / sumDistance;
            latitude = secondFactor * (double)latitude + firstFactor * lat;
            longitude = secondFactor * (double)longitude + firstFactor * lon;
            distance = distance * accuracy / sumDistance;
        } else
        {
            // correct the matched step, then replay all later steps from the corrected position
            PathPoint point = null;
            // The matched stride is fused with the fix as above. Each later stride then restarts
            // at the previous stride's projected end, with 0.5 more uncertainty. The found block
            // comes before the match test, so the matched stride is not replayed twice.
            StepSample previous = null;
            boolean found = false;
            for(Iterator i = samples.iterator(); i.hasNext();)
            {
                StepSample samples_one = (StepSample)i.next();
                if(found)
                {
                    samples_one.longitude = point.latitude;
                    samples_one.latitude = point.longitude;
                    samples_one.distance = previous.distance + goSTeps;
                    point = destinationPoint(samples_one);
                    previous = samples_one;
                }
                if(samples_one != wcl)
                    continue;
				double sumDistance = samples_one.distance + accuracy;
				double firstFactor = samples_one.distance / sumDistance;
				double secondFactor = accuracy / sumDistance;
				samples_one.latitude = secondFactor * samples_one.latitude + firstFactor * lat;
				samples_one.longitude = secondFactor * samples_one.longitude + firstFactor * lon;
				samples_one.distance = samples_one.distance * accuracy / sumDistance;
				point = destinationPoint(samples_one);
				previous = samples_one;
				found = true;
            }

            // The live position and its uncertainty become the end point and distance of the last
            // replayed stride.
            if(point != null)
            {
                latitude = point.longitude;
                longitude = point.latitude;
                distance = previous.distance;
            }
        }
    }

    PathPredictor(LocationEngine engine)
    {
        heading = 0F;
        bearing = 0F;
        rotation = 0F;
        lastLongitude = (0.0D / 0.0D);
        filteredLatitude = (0.0D / 0.0D);
        latitude = (0.0D / 0.0D);
        longitude = (0.0D / 0.0D);
        distance = (0.0D / 0.0D);
        pendingPoints = null;
        resultPoints = null;
        maxDistance = 30D;
        samples = new ArrayList();
        adapter = new PeriodicTicker(this);
        mapView = engine;
    }
}

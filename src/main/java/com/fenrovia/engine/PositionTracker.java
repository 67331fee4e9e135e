/*
 * Detects steps from accelerometer sums, snaps the walker onto nearby fingerprint segments, and
 * moves the LocationEngine's PathPredictor for each step. start() arms the tick handler and posts
 * its first message. While the handler is ready, each panToCurrentPosition call does the following
 * in turn: smooths the position, filters the acceleration magnitude, detects peaks, projects the
 * smoothed position onto each eligible segment, moves the predictor, and posts message 0 again for
 * the next 20 ms slot. sumX, sumY, sumZ and sampleCount are drained and reset here once per tick.
 */
package com.fenrovia.engine;

import android.os.Handler;

import java.util.Iterator;
import java.util.List;

final class PositionTracker {

    /**
     * Ring buffer of magnitudes with gravity removed, the same length as filterWeights.
     * bufferIndex marks the slot the next sample is written to.
     */
    private double[] samples;
    boolean ignoreNextStep;
    private float stepCount;
    private boolean stepped;
    private int bufferIndex;
    double stepScale;
    private float speed;
    private float lateralOffset;
    private int lastStepCount;
    private long lastStepTime;
    /**
     * True while the detector waits for the filtered signal to rise above peakThreshold, and false
     * while it waits for it to fall below -peakThreshold.
     */
    private boolean peakUp;
    LocationEngine mapView;
    boolean hasCandidate;
    boolean intersected;
    List bestSegment;

    final double[] filterWeights =
            {
                    0.003D, 0.278D, 0.556D, 0.828D, 1.083D, 1.308D, 1.492D, 1.621D, 1.682D, 1.664D,
                    1.56D, 1.371D, 1.102D, 0.77D, 0.394D, 0.001D, -0.382D, -0.728D, -1.018D, -1.236D,
                    -1.378D, -1.445D, -1.445D, -1.392D, -1.3D, -1.183D, -1.053D, -0.918D, -0.78D, -0.638D,
                    -0.489D, -0.326D
            };
    float bearing;

    boolean aligned;
    float strideLength;
    private TickHandler motionTickHandler;
    float maxAngle;
    float peakThreshold;
    int sampleCount;
    long lastUpdateTime;

    float sumX;
    float sumY;
    float sumZ;

    /**
     * One motion tick. Once stop() has cleared ready, it neither runs nor posts another message.
     */
    final void panToCurrentPosition()
    {
        if (motionTickHandler.ready) {
            PathPredictor locationListenerManager = mapView.positionFilter;
            locationListenerManager.smoothPosition();
            mapView.updateHeadingHistogram();
            motionTickHandler.lastTick += 1L;

            // magnitude of the averaged acceleration since the last tick
            double peakAcceleration;
            // With no new accelerometer samples the previous magnitude is reused. Otherwise the
            // sums are averaged, the vector length is taken, and the sums are cleared for the next
            // tick.
            if (sampleCount == 0)
            {
                peakAcceleration = motionTickHandler.accumulated;
            } else
            {
                float avgAccelX = sumX / sampleCount;
                float avgAccelY = sumY / sampleCount;
                float avgAccelZ = sumZ / sampleCount;
                double accelX = Math.pow(avgAccelX, 2D);
                double accelY = Math.pow(avgAccelY, 2D);
                double accelZ = Math.pow(avgAccelZ, 2D);
                peakAcceleration = Math.pow(((accelX + accelY) + accelZ), 0.5D);
                sumX = sumY = sumZ = 0.0F;
                sampleCount = 0;
                motionTickHandler.accumulated = peakAcceleration;
            }

            long tickDelay;
            // Each pass handles one 20 ms slot. When the next slot is already due, the pass
            // repeats with the same magnitude to catch up.
            do
            {
                FloorEntry floor = mapView.currentFloor;
                if (floor != null && floor.isAllFinished())
                {
                    // remove gravity and run the sample through the FIR step filter (ring buffer)
                    double sample = peakAcceleration - 9.8D;
                    if (bufferIndex == samples.length)
                        bufferIndex = 0;
                    samples[bufferIndex] = sample;
                    double filtered = 0.0D;
                    int j = bufferIndex;
                    // Convolution: weight i is multiplied by the sample i slots older, with j
                    // walking backwards and wrapping from -1 to the end of the buffer.
                    for (int i = 0; i < filterWeights.length; i++) {
                        filtered += filterWeights[i] * samples[j];
                        j--;
                        if (j == -1)
                            j = filterWeights.length - 1;
                    }

                    bufferIndex++;
                    boolean isStopped = mapView.stopped;
                    boolean isStep;
                    // While stopped, a step counts only if ignoreNextStep was set, it counts as a
                    // whole step, and the flag is consumed.
                    if (isStopped) {
                        isStep = ignoreNextStep;
                        ignoreNextStep = false;
                    } else if (peakUp) {
                        isStep = filtered > peakThreshold;
                        if (isStep)
                            peakUp = false;
                    } else {
                        isStep = filtered < -peakThreshold;
                        if (isStep)
                            peakUp = true;
                    }
                    if (isStep)
                    {
                        if (isStopped)
                            stepCount++;
                        else
                            stepCount = (float)((double)stepCount + 0.5D);
                        {
                            // Speed is refreshed only when the whole-step count changes, using the
                            // time since the last refresh. For example, 0.5 s gives freq 2, and
                            // with strideLength 1.8 and stepScale 1, speed = (41 - 0.265487) * 1.8
                            // - 5.84071 ≈ 67.48, which is later passed as stride 0.6748.
                            if (stepCount != 0.0F && (int)stepCount != lastStepCount) {
                                long now = System.nanoTime();
                                float freq = (float) (1000000000D / (double) ((float) (now - lastStepTime)));
                                speed = (float) ((((double) freq * 20.5D + -0.265487D) * strideLength + -5.84071D + 0.0D) * stepScale);
                                lastStepCount = (int) stepCount;
                                lastStepTime = now;
                                stepped = true;
                                lastUpdateTime = System.currentTimeMillis();
                            }
                        }
                    }

                    // snap the position onto the nearest fingerprint segment within reach
                    List segment = null;
                    // The snap results are cleared and recomputed on every pass.
                    bestSegment = null;
                    aligned = false;
                    hasCandidate = false;
                    intersected = false;
                    FloorEntry floorData = mapView.currentFloor;
                    if (floorData != null)
                    {
                        List fingerprints = floorData.fingerprints;
                        if (fingerprints != null)
                        {
                            double minDist = 1000000D;
                            Iterator iteratorSegments = fingerprints.iterator();
                            while (iteratorSegments.hasNext())
                            {
                                List cells = (List)iteratorSegments.next();
                                // A segment is skipped if it is empty or on the wrong level. With
                                // flag 32 or 128 only level 1 counts; otherwise, with flag 2 or 8,
                                // only level 0 counts; with none of these flags every level
                                // counts. Each segment is the straight line from its first cell to
                                // its last.
                                if (cells.size() < 1 ||
                                        (!mapView.hasFlag(32) && !mapView.hasFlag(128)
                                                ? (mapView.hasFlag(2) || mapView.hasFlag(8)) && ((FingerprintCell)cells.get(0)).level != 0
                                                : ((FingerprintCell)cells.get(0)).level != 1))
                                {
                                    continue;
                                }
                                double startX = ((FingerprintCell)cells.get(0)).x;
                                double startY = ((FingerprintCell)cells.get(0)).y;
                                double endX = ((FingerprintCell)cells.get(cells.size() - 1)).x;
                                double endY = ((FingerprintCell)cells.get(cells.size() - 1)).y;
                                double slope;
                                double perpSlope;
                                // A vertical line gets slope Double.MAX_VALUE and a horizontal
                                // line gets perpSlope Double.MAX_VALUE. Both cases are solved
                                // below without dividing.
                                if (startX == endX)
                                {
                                    slope = Double.MAX_VALUE;
                                    perpSlope = 0.0D;
                                } else
                                {
                                    slope = (endY - startY) / (endX - startX);
                                    if (slope == 0.0D)
                                        perpSlope = Double.MAX_VALUE;
                                    else
                                        perpSlope = -1D / slope;
                                }
                                double intersectX, intersectY;
                                boolean hasIntersection;
                                if (slope == Double.MAX_VALUE || slope == 0.0D)
                                {
                                    if (slope == 0.0D)
                                    {
                                        // On a horizontal segment the foot is (x, startY). It is
                                        // valid only when x lies between the end x values, which
                                        // is when the product of the two differences is not
                                        // positive.
                                        intersectX = locationListenerManager.lastLongitude;
                                        if (!((intersectX - endX) * (intersectX - startX) <= 0.0D))
                                        {
                                            intersectX = Double.MAX_VALUE;
                                            intersectY = Double.MAX_VALUE;
                                            hasIntersection = false;
                                        } else
                                        {
                                            intersectY = startY;
                                            hasIntersection = true;
                                        }
                                    } else
                                    if (slope == Double.MAX_VALUE)
                                    {
                                        // On a vertical segment the foot is (startX, y). It is
                                        // valid only when y lies between the end y values.
                                        double posY = locationListenerManager.filteredLatitude;
                                        if (!((posY - endY) * (posY - startY) <= 0.0D))
                                        {
                                            intersectX = Double.MAX_VALUE;
                                            intersectY = Double.MAX_VALUE;
                                            hasIntersection = false;
                                        } else
                                        {
                                            intersectY = posY;
                                            intersectX = startX;
                                            hasIntersection = true;
                                        }
                                    } else
                                    {
                                        intersectX = Double.MAX_VALUE;
                                        intersectY = Double.MAX_VALUE;
                                        hasIntersection = false;
                                    }
                                } else
                                {
                                    // The segment line is y = slope * x + lineIntercept, and the
                                    // perpendicular through the smoothed position is y = perpSlope
                                    // * x + c.
                                    double lineIntercept = startY - slope * startX;
                                    double posY = locationListenerManager.filteredLatitude;
                                    double perpOffset = locationListenerManager.lastLongitude * perpSlope;
                                    double c = posY - perpOffset;
                                    // the perpendicular through the position must lie between those through both segment ends
                                    if (!((posY - (perpOffset + (endY - endX * perpSlope))) * (posY - (startY - startX * perpSlope + perpOffset)) <= 0.0D))
                                    {
                                        intersectX = Double.MAX_VALUE;
                                        intersectY = Double.MAX_VALUE;
                                        hasIntersection = false;
                                    } else
                                    {
                                        // The two lines meet at x = (c - b) / (slope - perpSlope)
                                        // and y = (slope * c - perpSlope * b) / (slope -
                                        // perpSlope). For example, segment (0,0)-(4,4) and
                                        // position (3,1) give c = 4 and a foot at (2,2).
                                        double denom = slope - perpSlope;
                                        intersectX = (c - lineIntercept) / denom;
                                        intersectY = (slope * c - perpSlope * lineIntercept) / denom;
                                        hasIntersection = true;
                                    }
                                }
                                if (hasIntersection)
                                {
                                    // This is set for any segment whose foot lies inside it, even
                                    // when the segment is too far away to be chosen.
                                    intersected = true;
                                    double dist = mapView.distanceMeters(mapView.positionFilter.lastLongitude, mapView.positionFilter.filteredLatitude, intersectX, intersectY);
                                    // Only feet within 5 of the smoothed position, as measured by
                                    // distanceMeters, are candidates, and the nearest one wins.
                                    if (dist <= 5D && dist < minDist)
                                    {
                                        minDist = dist;
                                        bestSegment = cells;
                                        segment = cells;
                                        hasCandidate = true;
                                    }
                                }
                            }
                            if (hasCandidate)
                            {
                                double segStartX = ((FingerprintCell)segment.get(0)).x;
                                double segStartY = ((FingerprintCell)segment.get(0)).y;
                                double segEndX = ((FingerprintCell)segment.get(segment.size() - 1)).x;
                                double segEndY = ((FingerprintCell)segment.get(segment.size() - 1)).y;
                                double segLen = Math.sqrt(Math.pow(segStartX - segEndX, 2D) + Math.pow(segStartY - segEndY, 2D));
                                // Speed times the dot product of the unit heading (angle 90 -
                                // rotation) with the unit vector from the segment's end to its
                                // start. forwardStep later negates it, so a positive stride runs
                                // from start to end, the direction of bearing.
                                lateralOffset = (float)(speed * Math.cos(((90F - locationListenerManager.rotation) / 180F) * 3.141592653589793D) * ((segStartX - segEndX) / segLen) + speed * Math.sin(((90F - locationListenerManager.rotation) / 180F) * 3.141592653589793D) * ((segStartY - segEndY) / segLen));
                                bearing = (float) LocationEngine.bearingDegrees(segStartX, segStartY, segEndX, segEndY);
                                locationListenerManager.bearing = bearing;
                                // The absolute sine treats both directions along the segment
                                // alike. With maxAngle 55, rotation 10 against bearing 190 gives 0
                                // and counts as aligned, while rotation 100 against bearing 0
                                // gives 1 and does not.
                                double angleDiff = Math.abs(Math.sin((locationListenerManager.rotation - bearing) * 3.141592653589793D / 180D));
                                if (angleDiff < Math.sin(maxAngle * 3.141592653589793D / 180.0D))
                                    aligned = true;
                            }
                        }
                    }

                    if (stepped)
                    {
                        // Clears stepped, so each detected step moves the predictor only once.
                        getStepLength();
                        if (stepCount != 0.0F)
                        {
                            mapView.updateNearestTarget();
                            // Flag 512 only adds 10 to the predictor's uncertainty. Without the
                            // rotation vector or dead reckoning, a step adds bigStep and does not
                            // move. Otherwise the predictor steps along its heading, or along the
                            // segment when aligned.
                            if (mapView.hasFlag(512))
                            {
                                mapView.positionFilter.distance += 10.0D;
                            } else if (!mapView.useRotationVector && !mapView.deadReckoningEnabled)
                            {
                                mapView.positionFilter.addBigStep();
                            } else if (!aligned)
                            {
                                mapView.positionFilter.step((float) (speed / 100.0D));
                            } else
                            {
                                mapView.positionFilter.forwardStep((float) (-lateralOffset / 100.0D));
                            }
                        }
                    }
                }
                // Slot lastTick is due at startNanos + lastTick * 20 ms, and tickDelay is the time
                // left until then.
                tickDelay = motionTickHandler.lastTick * 20000000L + motionTickHandler.startNanos - System.nanoTime();
                // If the slot is due within 3 ms or already late, it runs now. If the schedule is
                // more than a second behind, it restarts from now instead of catching up.
                if (tickDelay <= 3000000L) {
                    if (tickDelay < -1000000000L) {
                        motionTickHandler.startNanos = System.nanoTime();
                        motionTickHandler.lastTick = 0L;
                        break;
                    }
                    motionTickHandler.lastTick += 1L;
                    continue;
                }
                break;
            } while (true);
            Handler handler = motionTickHandler;
            // The message is posted 5 ms early; for example, a tickDelay of 12 ms posts after 7
            // ms. After a schedule reset the delay is negative, and Handler treats that as zero.
            long delay = tickDelay / 1000000L - 5L;
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0), delay);
        }
    }

    /**
     * Arms the handler and posts the first tick 100 ms later; removeMessages leaves at most one
     * message pending.
     */
    final void start()
    {
        TickHandler handler = motionTickHandler;
        handler.ready = true;
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 100L);
    }

    /**
     * Only clears ready. panToCurrentPosition then returns without posting message 0 again, which
     * ends the tick loop.
     */
    final void stop()
    {
        TickHandler handler = motionTickHandler;
        handler.ready = false;
    }

    final float getStepLength()
    {
        stepped = false;
        return stepCount;
    }

    final boolean isRunning()
    {
        return motionTickHandler.ready;
    }

    /**
     * filterWeights is a field initializer, so it is already set when the buffer is sized from it.
     * Because peakUp starts true, the first half step counted is a rise.
     */
    PositionTracker(LocationEngine engine)
    {
        stepCount = 0.0F;
        stepped = false;
        samples = new double[filterWeights.length];
        bufferIndex = 0;
        peakUp = true;
        stepScale = 1.0D;
        speed = 0.0F;
        lateralOffset = 0.0F;
        lastStepCount = 0;
        lastStepTime = System.nanoTime();
        bearing = 0.0F;
        maxAngle = 55F;
        lastUpdateTime = System.currentTimeMillis();
        peakThreshold = 10F;
        strideLength = 1.8F;
        sampleCount = 0;
        motionTickHandler = new TickHandler(this);
        ignoreNextStep = false;
        mapView = engine;
    }
}

/*
 * Picks the next position fix by matching live signal levels against the current floor's
 * fingerprint cells, in two parallel variants: nextStepByReadings for level-1 cells matched on
 * reading end times, and nextStepByCells for level-0 cells matched on BssidKey entries. Each call
 * ranks cells by a weighted error of level differences and takes the top 5 ranked cells (10 with
 * flag 512) as candidates. It then picks the candidate with the smallest summed squared distance
 * to the others and returns it in a NavStep only if the candidates' spread passes the current
 * state's test. A shared state counter drives both methods: states 0–3 acquire a first fix, states
 * 4 and up track it inside a search radius that grows on misses, and repeated failure sends the
 * counter back to 0.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class RouteSelector {
    /**
     * Set to 180 for every ranked node; cos(180°) is -1, so the heading test in the filter loop
     * accepts any finite bearing.
     */
    private double headingTolerance;
    /**
     * Candidate dispersion in meters for the current call. It is 0 for a single candidate and
     * 10000 when there are none; otherwise it is the square root of the best candidate's summed
     * squared distances divided by n-1.
     */
    private double spread;
    /**
     * Step counter shared by both step methods and raised by one at the end of every call. Values
     * 0–3 mean acquisition and 4 and up mean tracking; -1 is set just before that raise so the
     * next call starts again at 0.
     */
    private int state;
    /**
     * Meters around the filtered position inside which tracking keeps candidates. It is set to 10
     * or 5 when a fix is confirmed or recovered and grows by 1 on each tracking miss.
     */
    private double searchRadius;
    /**
     * Tracking calls without a found candidate since the last accepted fix; the sixth such miss
     * restarts acquisition.
     */
    private int missCount;
    /**
     * Set when a state 1–3 call accepts a fix and cleared in the same call by the state-3 check,
     * which then fixes searchRadius; if it is false at that check, acquisition falls back to state
     * -1.
     */
    private boolean fixAcquired;
    /**
     * Set by a tracking miss; the next accepted tracking fix resets searchRadius and missCount and
     * clears it.
     */
    private boolean lost;
    /**
     * Consumed by the next call of either step method, which then jumps straight to tracking state
     * 5.
     */
    private boolean resetRequested;
    /**
     * Cell list that held the last accepted candidate; written only when a step receives
     * coordinates.
     */
    List currentGroup;
    LocationEngine context;

    RouteSelector(final LocationEngine context) {
        this.state = 0;
        this.searchRadius = 10;
        this.missCount = 0;
        this.fixAcquired = false;
        this.lost = false;
        this.resetRequested = false;
        this.currentGroup = null;
        this.context = context;
    }
    
    /**
     * Rewinds only the state, so the next call re-acquires from state 0; searchRadius, missCount
     * and lost keep their values.
     */
    final void reset() {
        this.state = 0;
    }
    
    /**
     * Expects levels.get(i) to hold the live level of readings.get(i). When no candidate is
     * accepted the step keeps accuracy 3000 and gets no coordinates here; on a tracking miss it
     * gets the last filtered position with accuracy 3000.
     */
    final NavStep nextStepByReadings(final ArrayList readings, final ArrayList<Double> levels) {
        final NavStep step = new NavStep();
        final ArrayList ranked = new ArrayList();
        // rank the beacon fingerprint cells by their weighted level-difference error
        final Iterator groups = this.context.currentFloor.fingerprints.iterator();
        while (groups.hasNext()) {
            final List group = (List) groups.next();
            // Only groups whose first cell has level 1 are scored here; nextStepByCells scores
            // level 0.
            if (((FingerprintCell) group.get(0)).level != 1) {
                continue;
            }
            for (final Object cellItem : group) {
                final FingerprintCell cell = (FingerprintCell) cellItem;
                WeightedNode node;
                // A cell with no stored readings gets error Double.MAX_VALUE and is dropped below.
                if (cell.timestamps.size() != 0) {
                    // give up when the cell's first beacon is not among the first readings
                    final Iterator iterator = readings.iterator();
                    int skipped = 0;
                    // Each test consumes one reading, and skipped counts the readings before the
                    // first one whose endTime equals the cell's first stored reading. The cell is
                    // dropped only after 12 such misses, so a shorter list with no match still
                    // goes on to scoring.
                    while (iterator.hasNext() && ((SignalReading) iterator.next()).endTime != ((SignalReading) cell.timestamps.get(0)).endTime) {
                        skipped++;
                        if (skipped == 12) {
                            break;
                        }
                    }
                    if (skipped == 12) {
                        node = new WeightedNode(0.0, 0.0, 0, Double.MAX_VALUE);
                    }
                    else {
                        // -Double.MAX_VALUE in referenceLevel and referenceStored means no
                        // reference beacon has been found yet; searchingReference limits how far
                        // the stored list is scanned until one is.
                        boolean searchingReference = true;
                        // index keeps the position in readings so that levels.get(index) is the
                        // matching live level.
                        int weightSum = 0;
                        int index = 0;
                        double sum = 0.0;
                        double referenceLevel = -1.7976931348623157E308;
                        double referenceStored = -1.7976931348623157E308;
                        int strongMatches = 0;
                        for (final Object readingItem : readings) {
                            final SignalReading reading = (SignalReading) readingItem;
                            int storedIndex = 0;
                            for (final Object storedItem : cell.timestamps) {
                                final SignalReading stored = (SignalReading) storedItem;
                                // A reading matches the first stored entry with the same endTime,
                                // and storedIndex gives that entry's stored level in
                                // cell.neighbors.
                                if (reading.endTime == stored.endTime) {
                                    if (referenceLevel == -1.7976931348623157E308) {
                                        // the first common beacon is the reference for the level differences
                                        referenceLevel = levels.get(index);
                                        referenceStored = (Double) cell.neighbors.get(storedIndex);
                                        searchingReference = false;
                                    }
                                    else {
                                        // The weight grows with the stored level through scaleRssi
                                        // applied to that level plus 15.
                                        final double weight = FingerprintCell.scaleRssi((Double) cell.neighbors.get(storedIndex) + 15.0);
                                        // Compares the live drop from the reference with the
                                        // stored drop. For example, a live reference of -60 and
                                        // level -70 give 10, a stored reference of -62 and level
                                        // -71 give 9, so (10-9)^2 = 1 is added times the weight.
                                        sum = Math.pow(referenceLevel - levels.get(index) - (referenceStored - (Double) cell.neighbors.get(storedIndex)), 2) * weight + sum;
                                        weightSum += weight;
                                        // Matches count as strong only when both the live and
                                        // stored levels lie above -110 dBm; the reference match
                                        // itself is never counted.
                                        if (levels.get(index) > -110.0 && (Double) cell.neighbors.get(storedIndex) > -110.0) {
                                            strongMatches++;
                                        }
                                    }
                                    break;
                                }
                                storedIndex++;
                                // Before a reference exists, only stored entries 0–12 are checked:
                                // after the entry at 12, storedIndex becomes 13 and the scan
                                // stops.
                                if (storedIndex > 12 && searchingReference) {
                                    break;
                                }
                            }
                            index++;
                            // The reference can only come from the first reading. If that reading
                            // matched nothing, the loop ends with weightSum 0 and the cell is
                            // dropped.
                            if (referenceLevel == -1.7976931348623157E308) {
                                break;
                            }
                        }
                        double error;
                        // weightSum stays 0 when only the reference matched, so such cells are
                        // dropped as well.
                        if (weightSum == 0) {
                            error = Double.MAX_VALUE;
                        }
                        else {
                            // Weighted root mean square of the differences; for example, sum 40
                            // over weightSum 10 gives sqrt(4) = 2.
                            error = Math.pow(sum / weightSum, 0.5);
                            if (error == 0.0) {
                                // An exact match is stored as 1e-4, so every ranked error is
                                // positive.
                                error = 1.0E-4;
                            }
                        }
                        node = new WeightedNode(cell.x, cell.y, strongMatches, error);
                    }
                }
                else {
                    node = new WeightedNode(0.0, 0.0, 0, Double.MAX_VALUE);
                }
                // Only nodes with a finite error enter the ranking.
                if (node.error != Double.MAX_VALUE) {
                    node.group = group;
                    node.cell = cell;
                    // Keeps ranked sorted by WeightedNode's ordering. A miss returns -(insertion
                    // point)-1, so -3 inserts at index 2, and a node that compares equal to one
                    // already ranked is not added.
                    final int binarySearch = Collections.binarySearch(ranked, node);
                    if (binarySearch < 0) {
                        ranked.add(-binarySearch - 1, node);
                    }
                }
            }
        }
        // context.fingerprints is rebuilt each call with the points of the kept candidates.
        this.context.fingerprints.clear();
        final ArrayList<WeightedNode> candidates = new ArrayList<WeightedNode>();
        // A pending requestReset skips acquisition and restarts tracking at state 5 with a 10 m
        // radius.
        if (this.resetRequested) {
            this.state = 5;
            this.searchRadius = 10;
            this.resetRequested = false;
        }
        // With forceTracking and a known longitude, every call is forced into state 5 with a 10 m
        // radius.
        if (this.context.forceTracking && !Double.isNaN(this.context.positionFilter.lastLongitude)) {
            this.state = 5;
            this.searchRadius = 10;
        }
        // while tracking, keep only the best cells near the current position
        int count = 0;
        // count includes every inspected node, kept or not, so candidates come only from the top 5
        // ranked nodes, or the top 10 with flag 512.
        for (final Object rankedItem : ranked) {
            final WeightedNode node = (WeightedNode) rankedItem;
            this.headingTolerance = 180.0;
            final double cos = Math.cos((LocationEngine.bearingDegrees(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude, node.x, node.y) - this.context.positionFilter.heading) / 180.0 * 3.141592653589793);
            // With headingTolerance 180 this is cos(π) = -1, which any cosine meets.
            final double limit = Math.cos(this.headingTolerance / 180.0 * 3.141592653589793);
            final double distanceMeters = this.context.distanceMeters(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude, node.x, node.y);
            // During acquisition every inspected node is kept regardless of position.
            if (this.state <= 3) {
                this.context.fingerprints.add(new PathPoint(node.x, node.y));
                candidates.add(node);
            }
            else if (this.state > 3 && (cos >= limit && distanceMeters > 0.1 && distanceMeters <= this.searchRadius || this.context.hasFlag(512) && distanceMeters > 0.1 && distanceMeters <= this.searchRadius)) {
                this.context.fingerprints.add(new PathPoint(node.x, node.y));
                candidates.add(node);
            }
            ++count;
            if (this.context.hasFlag(512) ? count == 10 : count == 5) {
                break;
            }
        }
        // 3000 is the default accuracy when this call accepts nothing.
        step.accuracy = 3000.0;
        // Starting at 10000, if every candidate's sum is at least 10000, bestIndex stays 0 and
        // spread becomes sqrt(10000/(n-1)), for example 100 for two candidates.
        double bestSum = 10000.0;
        this.spread = 10000.0;
        List bestGroup = null;
        double bestX = 0.0;
        double bestY = 0.0;
        boolean found = false;
        if (!candidates.isEmpty()) {
            if (candidates.size() >= 2) {
                // pick the candidate with the smallest squared distance to all others
                double secondSum = 10000.0;
                int bestIndex = 0;
                // Each sum also includes the candidate's own entry in the list.
                for (int i = 0; i < candidates.size(); ++i) {
                    final double x = candidates.get(i).x;
                    final double y = candidates.get(i).y;
                    double sum = 0.0;
                    for (final WeightedNode other : candidates) {
                        sum = Math.pow(this.context.distanceMeters(x, y, other.x, other.y), 2.0) + sum;
                    }
                    if (sum < bestSum) {
                        secondSum = bestSum;
                        bestIndex = i;
                        bestSum = sum;
                    }
                    else if (sum < secondSum) {
                        secondSum = sum;
                    }
                }
                // Example: with three candidates whose best one lies 3 m and 4 m from the others,
                // bestSum = 9+16 = 25 and spread = sqrt(25/2) ≈ 3.5 m.
                this.spread = Math.sqrt(bestSum / (candidates.size() - 1));
                double sumX = 0.0;
                double sumY = 0.0;
                for (final WeightedNode other : candidates) {
                    sumX += other.x;
                    sumY += other.y;
                }
                final double meanX = sumX / candidates.size();
                final double meanY = sumY / candidates.size();
                double deviation = 0.0;
                for (final WeightedNode other : candidates) {
                    deviation += Math.pow(this.context.distanceMeters(meanX, meanY, other.x, other.y), 2.0);
                }
                Math.sqrt(deviation / candidates.size());
                // The best candidate counts as found only if at least one of its matches was
                // strong; otherwise found stays false.
                if (candidates.get(bestIndex).strongMatches != 0) {
                    bestX = candidates.get(bestIndex).x;
                    bestY = candidates.get(bestIndex).y;
                    final FingerprintCell bestCell = candidates.get(bestIndex).cell;
                    bestGroup = candidates.get(bestIndex).group;
                    found = true;
                }
            }
            else if (candidates.size() == 1) {
                bestX = candidates.get(0).x;
                bestY = candidates.get(0).y;
                final FingerprintCell bestCell = candidates.get(0).cell;
                bestGroup = candidates.get(0).group;
                this.spread = 0.0;
                found = true;
            }
        }
        System.currentTimeMillis();
        final long timestamp = this.context.motionTracker.lastUpdateTime;
        if (this.state <= 3) {
            if (this.state == 0) {
                // State 0 accepts almost any fix (spread below 1000) at accuracy 0.5 and resets
                // both filters; whatever the outcome, the final raise moves to state 1.
                if (found && this.spread < 1000.0) {
                    step.accuracy = 0.5;
                    step.x = bestX;
                    step.y = bestY;
                    this.currentGroup = bestGroup;
                    this.context.positionFilter.reset();
                    this.context.headingFilter.reset();
                }
            }
            else if (found && (this.spread < 10.0 || this.context.hasFlag(512))) {
                step.accuracy = 1.0;
                step.x = bestX;
                step.y = bestY;
                this.currentGroup = bestGroup;
                // Under forceTracking the heading filter keeps its history.
                if (!this.context.forceTracking) {
                    this.context.headingFilter.reset();
                }
                // The position filter is reset only when the fix comes at state 1.
                if (this.state == 1) {
                    this.context.positionFilter.reset();
                }
                this.fixAcquired = true;
                this.state = 3;
            }
            else if (!this.fixAcquired) {
                this.context.headingFilter.reset();
            }
            // Trace: a miss at state 2 raises to 3, a miss at 3 leaves fixAcquired false, so the
            // state becomes -1 and then 0; an accepted fix at 1–3 leaves state 3 and then moves to
            // 4.
            if (this.state == 3) {
                if (this.fixAcquired) {
                    this.searchRadius = 10;
                    // The radius is 5 m instead of 10 when the motion tracker is not running.
                    if (!this.context.motionTracker.isRunning()) {
                        this.searchRadius = 5;
                    }
                    this.fixAcquired = false;
                }
                else {
                    this.state = -1;
                }
            }
        }
        if (this.state > 3) {
            if (this.state == 4) {
                // State 4 occurs on entering tracking, or after a hold at state 5, and resets the
                // heading filter.
                this.context.headingFilter.reset();
            }
            // State 5 holds while the heading filter is on its first run, not turning, and its
            // owner has a nearest target: the state drops to 4 and the raise brings it back to 5.
            // Otherwise firstRun is cleared and the state moves on.
            if (this.state == 5) {
                final HeadingController headingFilter = this.context.headingFilter;
                boolean settled;
                if (headingFilter.firstRun && !headingFilter.turning) {
                    if (headingFilter.owner.hasNearestTarget) {
                        settled = false;
                    }
                    else {
                        headingFilter.firstRun = false;
                        settled = true;
                    }
                }
                else {
                    settled = true;
                }
                if (!settled) {
                    this.state = 4;
                }
            }
            if (found) {
                final boolean gyro = this.context.hasGyroSensor;
                // With both sensors, spread must be below twice searchRadius, for example 20 m for
                // a 10 m radius. Without one of them, or on the heading filter's first run, spread
                // must be below 10 m, and when both sensors are present on the first run either
                // test may pass.
                if (gyro && this.context.hasMagneticSensor && this.spread < this.searchRadius * 2.0 || (!gyro || !this.context.hasMagneticSensor || this.context.headingFilter.firstRun) && this.spread < 10.0) {
                    double accuracy = 40.0;
                    // The tight accuracy of 3 applies only when the motion tracker lacks a
                    // candidate or is not aligned; otherwise it stays 40.
                    if (this.context.hasMagneticSensor && gyro && !this.context.headingFilter.firstRun) {
                        if (!this.context.motionTracker.hasCandidate || !this.context.motionTracker.aligned) {
                            accuracy = 3.0;
                        }
                        step.accuracy = accuracy;
                        // the region holding the current position may set its own accuracy
                        final Iterator iterator = this.context.initialFloor.pois.iterator();
                        while (iterator.hasNext()) {
                            final MapFeature2 region = (MapFeature2) iterator.next();
                            if (region.contains(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude)) {
                                accuracy = region.weight;
                                if (accuracy != 0.0) {
                                    step.accuracy = accuracy;
                                }
                                break;
                            }
                        }
                    }
                    else {
                        step.accuracy = accuracy;
                    }
                    step.x = bestX;
                    step.y = bestY;
                    this.currentGroup = bestGroup;
                    // After misses, an accepted fix restores the radius to 10, or to 5 if any of
                    // its conditions fails, and clears the miss count.
                    if (this.lost) {
                        this.searchRadius = this.context.hasMagneticSensor && this.context.hasGyroSensor && !this.context.headingFilter.firstRun && !this.context.hasFlag(512) && this.context.motionTracker.isRunning() ? 10 : 5;
                        this.missCount = 0;
                        this.lost = false;
                    }
                    // This early return also raises the state, so the final raise below is not
                    // doubled.
                    ++this.state;
                    return step;
                }
            }
            // A found candidate that fails the spread test reaches neither branch: it is not
            // counted as a miss, and the step keeps accuracy 3000 without coordinates.
            if (!found) {
                // widen the search area until too many misses, then start over
                this.lost = true;
                final int misses = ++this.missCount;
                this.searchRadius += 1.0;
                // Example from 10 m: five misses widen the radius to 15 m; the sixth widens it to
                // 16, then resets it and sets state -1 so the next call acquires from 0.
                if (misses > 5) {
                    this.missCount = 0;
                    this.searchRadius = this.context.hasMagneticSensor && this.context.hasGyroSensor && !this.context.hasFlag(512) && !this.context.headingFilter.firstRun ? 10 : 5;
                    this.lost = false;
                    this.state = -1;
                }
                step.accuracy = 3000.0;
                // A miss reports the last filtered position with accuracy 3000.
                step.x = this.context.positionFilter.lastLongitude;
                step.y = this.context.positionFilter.filteredLatitude;
            }
        }
        ++this.state;
        return step;
    }
    
    final void requestReset() {
        this.resetRequested = true;
    }
    
    /**
     * Runs the same flow as nextStepByReadings with these differences: it scores level-0 cells,
     * drops a cell after 3 keys miss its first stored key, looks for the reference only among
     * stored entries 0–5, buckets the weights, and uses a -100 cutoff for strong matches.
     * keys.get(i) must line up with levels.get(i).
     */
    final NavStep nextStepByCells(final ArrayList keys, final ArrayList<Double> levels) {
        final NavStep step = new NavStep();
        final ArrayList ranked = new ArrayList();
        // rank the access point fingerprint cells by their weighted level-difference error
        final Iterator groups = this.context.currentFloor.fingerprints.iterator();
        while (groups.hasNext()) {
            final List group = (List) groups.next();
            if (((FingerprintCell) group.get(0)).level != 0) {
                continue;
            }
            for (final Object cellItem : group) {
                final FingerprintCell cell = (FingerprintCell) cellItem;
                WeightedNode node;
                if (cell.rssiSamples.size() != 0) {
                    // give up when the cell's first access point is not among the first readings
                    final Iterator iterator = keys.iterator();
                    int skipped = 0;
                    while (iterator.hasNext()) {
                        final BssidKey key = (BssidKey) iterator.next();
                        // Keys match only when both the key value and the address are equal.
                        if (key.key == ((BssidKey) cell.rssiSamples.get(0)).key && key.address.equals(((BssidKey) cell.rssiSamples.get(0)).address)) {
                            break;
                        }
                        if (++skipped == 3) {
                            break;
                        }
                    }
                    if (skipped == 3) {
                        node = new WeightedNode(0.0, 0.0, 0, Double.MAX_VALUE);
                    }
                    else {
                        int index = 0;
                        int weight = 1;
                        boolean searchingReference = true;
                        int weightSum = 0;
                        int strongMatches = 0;
                        double sum = 0.0;
                        double referenceLevel = -1.7976931348623157E308;
                        double referenceStored = -1.7976931348623157E308;
                        for (final Object keyItem : keys) {
                            final BssidKey key = (BssidKey) keyItem;
                            int storedIndex = 0;
                            for (final Object storedItem : cell.rssiSamples) {
                                final BssidKey stored = (BssidKey) storedItem;
                                if (key.key == stored.key && key.address.equals(stored.address)) {
                                    if (referenceLevel == -1.7976931348623157E308) {
                                        // the first common access point is the reference for the level differences
                                        referenceLevel = levels.get(index);
                                        referenceStored = (Double) cell.distances.get(storedIndex);
                                        searchingReference = false;
                                    }
                                    else {
                                        // stronger stored levels weigh more
                                        final int rssi = (int) Math.round(((Double) cell.distances.get(storedIndex)).doubleValue());
                                        weight = 1;
                                        if (rssi >= -90 && rssi <= -80) {
                                            weight = 10;
                                        }
                                        else if (rssi > -80 && rssi <= -70) {
                                            weight = 20;
                                        }
                                        else if (rssi > -70 && rssi <= -60) {
                                            weight = 30;
                                        }
                                        else if (rssi > -60 && rssi <= -50) {
                                            weight = 40;
                                        }
                                        else if (rssi > -50 && rssi <= -40) {
                                            weight = 50;
                                        }
                                        else if (rssi > -40 && rssi <= -30) {
                                            weight = 60;
                                        }
                                        else if (rssi > -30 && rssi <= -20) {
                                            weight = 70;
                                        }
                                        else if (rssi > -20 && rssi <= -10) {
                                            weight = 80;
                                        }
                                        else if (rssi > -10 && rssi <= 0) {
                                            weight = 90;
                                        }
                                        final double factor = weight;
                                        sum = Math.pow(referenceLevel - levels.get(index) - (referenceStored - (Double) cell.distances.get(storedIndex)), 2) * factor + sum;
                                        weightSum += weight;
                                        final double level = levels.get(index);
                                        // Unlike the readings variant, the cutoff for a strong
                                        // match here is -100.
                                        if (level > -100.0 && (Double) cell.distances.get(storedIndex) > -100.0) {
                                            strongMatches++;
                                        }
                                    }
                                    break;
                                }
                                storedIndex++;
                                // Until a reference is found, only stored entries 0–5 are scanned:
                                // after the entry at 5, storedIndex becomes 6 and the scan stops.
                                if (storedIndex > 5 && searchingReference) {
                                    break;
                                }
                            }
                            index++;
                            if (referenceLevel == -1.7976931348623157E308) {
                                break;
                            }
                        }
                        double error;
                        if (weightSum == 0) {
                            error = Double.MAX_VALUE;
                        }
                        else {
                            error = Math.pow(sum / weightSum, 0.5);
                            if (error == 0.0) {
                                error = 1.0E-4;
                            }
                        }
                        node = new WeightedNode(cell.x, cell.y, strongMatches, error);
                    }
                }
                else {
                    node = new WeightedNode(0.0, 0.0, 0, Double.MAX_VALUE);
                }
                if (node.error != Double.MAX_VALUE) {
                    node.group = group;
                    node.cell = cell;
                    final int binarySearch = Collections.binarySearch(ranked, node);
                    if (binarySearch < 0) {
                        ranked.add(-binarySearch - 1, node);
                    }
                }
            }
        }
        this.context.fingerprints.clear();
        final ArrayList<WeightedNode> candidates = new ArrayList<WeightedNode>();
        // A reset request here moves to state 5 without resetting searchRadius, and forceTracking
        // does not force tracking in this variant.
        if (this.resetRequested) {
            this.state = 5;
            this.resetRequested = false;
        }
        // while tracking, keep only the best cells near the current position
        int count = 0;
        for (final Object rankedItem : ranked) {
            final WeightedNode node = (WeightedNode) rankedItem;
            this.headingTolerance = 180.0;
            final double cos = Math.cos((LocationEngine.bearingDegrees(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude, node.x, node.y) - this.context.positionFilter.heading) / 180.0 * 3.141592653589793);
            final double limit = Math.cos(this.headingTolerance / 180.0 * 3.141592653589793);
            final double distanceMeters = this.context.distanceMeters(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude, node.x, node.y);
            if (this.state <= 3) {
                this.context.fingerprints.add(new PathPoint(node.x, node.y));
                candidates.add(node);
            }
            else if (this.state > 3 && cos >= limit && distanceMeters > 0.1 && distanceMeters <= this.searchRadius) {
                this.context.fingerprints.add(new PathPoint(node.x, node.y));
                candidates.add(node);
            }
            ++count;
            if (this.context.hasFlag(512) ? count == 10 : count == 5) {
                break;
            }
        }
        step.accuracy = 3000.0;
        double bestSum = 10000.0;
        this.spread = 10000.0;
        List bestGroup = null;
        double bestX = 0.0;
        double bestY = 0.0;
        boolean found = false;
        if (!candidates.isEmpty()) {
            if (candidates.size() >= 2) {
                // pick the candidate with the smallest squared distance to all others
                double secondSum = 10000.0;
                int bestIndex = 0;
                for (int i = 0; i < candidates.size(); ++i) {
                    final double x = candidates.get(i).x;
                    final double y = candidates.get(i).y;
                    double sum = 0.0;
                    for (final WeightedNode other : candidates) {
                        sum += Math.pow(this.context.distanceMeters(x, y, other.x, other.y), 2.0);
                    }
                    if (sum < bestSum) {
                        secondSum = bestSum;
                        bestIndex = i;
                        bestSum = sum;
                    }
                    else if (sum < secondSum) {
                        secondSum = sum;
                    }
                }
                this.spread = Math.sqrt(bestSum / (candidates.size() - 1));
                double sumX = 0.0;
                double sumY = 0.0;
                for (final WeightedNode other : candidates) {
                    sumX += other.x;
                    sumY += other.y;
                }
                final double meanX = sumX / candidates.size();
                final double meanY = sumY / candidates.size();
                double deviation = 0.0;
                for (final WeightedNode other : candidates) {
                    deviation = Math.pow(this.context.distanceMeters(meanX, meanY, other.x, other.y), 2.0) + deviation;
                }
                Math.sqrt(deviation / candidates.size());
                if (candidates.get(bestIndex).strongMatches != 0) {
                    bestX = candidates.get(bestIndex).x;
                    bestY = candidates.get(bestIndex).y;
                    final FingerprintCell bestCell = candidates.get(bestIndex).cell;
                    bestGroup = candidates.get(bestIndex).group;
                    found = true;
                }
            }
            else if (candidates.size() == 1) {
                bestX = candidates.get(0).x;
                bestY = candidates.get(0).y;
                final FingerprintCell bestCell = candidates.get(0).cell;
                bestGroup = candidates.get(0).group;
                this.spread = 0.0;
                found = true;
            }
        }
        System.currentTimeMillis();
        final long timestamp = this.context.motionTracker.lastUpdateTime;
        if (this.state <= 3) {
            if (this.state == 0) {
                // State 0 here uses the same 10 m spread limit as states 1–3.
                if (found && this.spread < 10.0) {
                    step.accuracy = 0.5;
                    step.x = bestX;
                    step.y = bestY;
                    this.currentGroup = bestGroup;
                    this.context.positionFilter.reset();
                    this.context.headingFilter.reset();
                }
            }
            else if (found && this.spread < 10.0) {
                step.accuracy = 1.0;
                step.x = bestX;
                step.y = bestY;
                this.currentGroup = bestGroup;
                // The heading filter is reset on every accepted acquisition fix in this variant.
                this.context.headingFilter.reset();
                if (this.state == 1) {
                    this.context.positionFilter.reset();
                }
                this.fixAcquired = true;
                this.state = 3;
            }
            else if (!this.fixAcquired) {
                this.context.headingFilter.reset();
            }
            if (this.state == 3) {
                if (this.fixAcquired) {
                    this.searchRadius = 10;
                    if (!this.context.motionTracker.isRunning()) {
                        this.searchRadius = 5;
                    }
                    this.fixAcquired = false;
                }
                else {
                    this.state = -1;
                }
            }
        }
        if (this.state > 3) {
            if (this.state == 4) {
                this.context.headingFilter.reset();
            }
            if (this.state == 5) {
                final HeadingController headingFilter = this.context.headingFilter;
                boolean settled;
                if (headingFilter.firstRun && !headingFilter.turning) {
                    if (headingFilter.owner.hasNearestTarget) {
                        settled = false;
                    }
                    else {
                        headingFilter.firstRun = false;
                        settled = true;
                    }
                }
                else {
                    settled = true;
                }
                if (!settled) {
                    this.state = 4;
                }
            }
            if (found) {
                final boolean gyro = this.context.hasGyroSensor;
                if (gyro && this.context.hasMagneticSensor && this.spread < this.searchRadius * 2.0 || (!gyro || !this.context.hasMagneticSensor || this.context.headingFilter.firstRun) && this.spread < 10.0) {
                    double accuracy = 40.0;
                    if (this.context.hasMagneticSensor && gyro && !this.context.headingFilter.firstRun) {
                        if (!this.context.motionTracker.hasCandidate || !this.context.motionTracker.aligned) {
                            accuracy = 3.0;
                        }
                        step.accuracy = accuracy;
                        // the region holding the current position may set its own accuracy
                        final Iterator iterator = this.context.initialFloor.pois.iterator();
                        while (iterator.hasNext()) {
                            final MapFeature2 region = (MapFeature2) iterator.next();
                            if (region.contains(this.context.positionFilter.lastLongitude, this.context.positionFilter.filteredLatitude)) {
                                accuracy = region.weight;
                                if (accuracy != 0.0) {
                                    step.accuracy = accuracy;
                                }
                                break;
                            }
                        }
                    }
                    else {
                        step.accuracy = accuracy;
                    }
                    step.x = bestX;
                    step.y = bestY;
                    this.currentGroup = bestGroup;
                    if (this.lost) {
                        this.searchRadius = this.context.hasMagneticSensor && this.context.hasGyroSensor && !this.context.headingFilter.firstRun && !this.context.hasFlag(512) && this.context.motionTracker.isRunning() ? 10 : 5;
                        this.missCount = 0;
                        this.lost = false;
                    }
                    ++this.state;
                    return step;
                }
            }
            if (!found) {
                // widen the search area until too many misses, then start over
                this.lost = true;
                final int misses = ++this.missCount;
                this.searchRadius += 1.0;
                if (misses > 5) {
                    this.missCount = 0;
                    // After six misses the radius depends only on the sensors and the heading
                    // filter's first run, not on flag 512 or the motion tracker.
                    this.searchRadius = this.context.hasMagneticSensor && this.context.hasGyroSensor && !this.context.headingFilter.firstRun ? 10 : 5;
                    this.lost = false;
                    this.state = -1;
                }
                step.accuracy = 3000.0;
                step.x = this.context.positionFilter.lastLongitude;
                step.y = this.context.positionFilter.filteredLatitude;
            }
        }
        ++this.state;
        return step;
    }
}

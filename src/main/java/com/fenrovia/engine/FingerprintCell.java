/*
 * Grid cell at (x, y) that keeps per-cell lists of RSSI samples, distances, timestamps and
 * neighbors, plus a weight, a level and a ready flag. scaleRssi maps signal strength onto a cost
 * scale.
 */
package com.fenrovia.engine;

import java.util.ArrayList;

final class FingerprintCell {
    int level;
    ArrayList rssiSamples;
    ArrayList distances;
    ArrayList timestamps;
    ArrayList neighbors;
    double weight;
    boolean ready;
    double x;
    double y;

    FingerprintCell(double d, double d2) {
        this.rssiSamples = new ArrayList();
        this.distances = new ArrayList();
        this.timestamps = new ArrayList();
        this.neighbors = new ArrayList();
        this.x = d;
        this.y = d2;
    }

    /**
     * Uses linear bands 0.625 wide. For example, -100 falls in (-100.625, -100], which is step 15
     * and gives 28.75. Values above -10 give 210, and anything below -110, or NaN, gives
     * Double.MAX_VALUE.
     */
    static double scaleRssi(double rssi) {
        if (rssi >= -110.0 && rssi <= -109.375) {
            return 10.0;
        }
        // every 0.625 step above -110 adds 1.25, up to the (-10.625, -10.0] range
        for (int step = 1; step < 160; step++) {
            double lower = -110.0 + 0.625 * step;
            double upper = lower + 0.625;
            if (rssi > lower && rssi <= upper) {
                return 10.0 + 1.25 * step;
            }
        }
        if (rssi > -10.0) {
            return 210.0;
        }
        return Double.MAX_VALUE;
    }
}

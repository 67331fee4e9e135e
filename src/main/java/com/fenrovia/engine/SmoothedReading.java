/*
 * Tracks a value for one SignalReading with exponential smoothing: update stores the latest raw
 * value and its time, and smooth blends that raw value into the running one. The reading's
 * position is converted once to pixel coordinates through AppUtils.
 */
package com.fenrovia.engine;

import e5.AppUtils;

final class SmoothedReading
{
    private double smoothedValue = 0.0D;
    private double rawValue = 0.0D;
    private long timestamp;
    public SignalReading place;
    double x;
    double y;

    final void update(double v)
    {
        this.rawValue = v;
        this.timestamp = System.currentTimeMillis();
    }

    public final void reset()
    {
        // Clears only the raw value; smoothedValue and timestamp stay, so later smooth calls decay
        // toward 0.
        this.rawValue = 0.0D;
    }

    /**
     * Keeps 90% of the old value and takes 10% of the raw one: 10 with raw 20 gives 11. A smoothed
     * value of 0 is first set to the raw value, so that call yields the raw value exactly.
     */
    public final void smooth() {
        if (this.smoothedValue == 0.0D) {
            this.smoothedValue = this.rawValue;
        }
        double alpha = 0.9D;
        this.smoothedValue = (alpha * this.smoothedValue + (1.0D - alpha) * this.rawValue);
    }

    SmoothedReading(SignalReading place0)
    {
        this.place = place0;
        this.x = AppUtils.lonToPixelX(place0.x, 22.0F);
        this.y = AppUtils.latToPixelY(place0.y, 22.0F);
    }

    public final SmoothedReading copy()
    {
        SmoothedReading sm0 = new SmoothedReading(this.place);
        sm0.x = this.x;
        sm0.y = this.y;
        sm0.smoothedValue = this.smoothedValue;
        sm0.rawValue = this.rawValue;
        sm0.timestamp = this.timestamp;
        return sm0;
    }
    public final double getSmoothedValue() {
        return this.smoothedValue; } 
    @Override
    public final Object clone() { 
    	return copy(); } 
    public final long getTimestamp() { 
    	return this.timestamp; } 
}

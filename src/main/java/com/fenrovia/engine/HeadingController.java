/*
 * Chooses the heading setpoint for the location engine and snaps the tracked heading onto the
 * motion bearing when the two agree. update uses the magnetic target on the first run and the
 * gyro-integrated corrected heading afterwards. A snap through correctHeading and applyHeading
 * ends the first run and narrows the tolerance. State is shared both ways with the HeadingTracker
 * it creates, which reads bias, biasA, biasB and the owner's fields.
 */
package com.fenrovia.engine;

final class HeadingController {
    double setpoint;
    /**
     * Offset added to the integrated gyro angle; setHeading writes it.
     */
    double bias;
    HeadingTracker heading;
    double biasA;
    double biasB;
    /**
     * Snap window in degrees: 22.5 while searching, 11.25 after a snap.
     */
    double tolerance;
    boolean firstRun;
    long startTime;
    boolean turning;
    LocationEngine owner;

    private boolean correctHeading() {
        this.turning = false;
        // Snapping is skipped while updateActive reports a disturbance or the smoothed roll is 11
        // or more; calling updateActive here also advances the tracker's rate state.
        if (!this.heading.updateActive() && Math.abs(this.heading.smoothedRoll) < 11.0) {
            // cos(diff) > cos(tolerance) means the target lies within tolerance degrees of the
            // bearing, and below -cos(tolerance) means it lies within tolerance of the reverse
            // bearing. With tolerance 22.5, target 275 and bearing 90, the diff is 185 and its cos
            // is about -0.996, under -0.924, so the heading becomes -90.
            if (Math.cos(Math.toRadians(this.heading.targetHeading - this.owner.motionTracker.bearing)) > Math.cos(Math.toRadians(this.tolerance))) {
                this.applyHeading(this.owner.motionTracker.bearing);
            }
            else if (Math.cos(Math.toRadians(this.heading.targetHeading - this.owner.motionTracker.bearing)) < -Math.cos(Math.toRadians(this.tolerance))) {
                this.applyHeading(this.owner.motionTracker.bearing - 180.0f);
            }
        }
        return this.turning;
    }

    final void update() {
        // Flag 2048 turns off the gyro path. With only a magnetometer the lower branch runs
        // correctHeading on every call and ignores its result.
        if (this.owner.hasMagneticSensor && this.owner.hasGyroSensor && !this.owner.hasFlag(2048)) {
            boolean correctHeading = false;
            if (this.owner.hasNearestTarget) {
                correctHeading = this.correctHeading();
            }
            if (this.firstRun) {
                this.setpoint = this.heading.targetHeading;
                // After 7 s of a first run without a snap, the window is set back to the wide
                // 22.5.
                if (System.currentTimeMillis() - this.startTime > 7000L && !correctHeading) {
                    this.tolerance = 22.5;
                }
            }
            else {
                this.setpoint = this.heading.correctedHeading;
            }
            if (correctHeading) {
                this.firstRun = false;
                this.tolerance = 11.25;
            }
            else if (System.currentTimeMillis() - this.heading.lastUpdateMs > 25000L) {
                this.tolerance = 22.5;
            }
        }
        else if (this.owner.hasMagneticSensor) {
            this.correctHeading();
            this.setpoint = this.heading.targetHeading;
        }
    }

    final void reset() {
        // Set to -1 so the next updateSensors makes it 0 and integrateRoll does not integrate
        // across the reset gap.
        this.heading.sampleCount = -1;
        this.tolerance = 22.5;
        this.bias = 0.0;
        this.firstRun = true;
        this.startTime = System.currentTimeMillis();
        this.heading.lastTimeA = System.nanoTime();
        this.heading.lastTimeB = System.nanoTime();
        this.heading.lastSampleTime = System.nanoTime();
        this.heading.lastNanos = System.nanoTime();
        this.heading.lastUpdateMs = System.currentTimeMillis();
    }

    HeadingController(final LocationEngine owner) {
        this.bias = 0.0;
        this.heading = new HeadingTracker(this);
        this.biasA = 0.0;
        this.biasB = 0.0;
        this.turning = false;
        this.tolerance = 22.5;
        this.firstRun = true;
        this.startTime = System.currentTimeMillis();
        this.owner = owner;
    }

    private void applyHeading(final float n) {
        // minDistance is only overwritten when no floor list is loaded.
        if (this.owner.floorList == null) {
            this.owner.minDistance = n;
        }
        // setHeading stores n as bias and zeroes the integrated angle, so the corrected heading
        // restarts at n.
        this.heading.setHeading(n);
        this.turning = true;
        this.tolerance = 11.25;
        this.heading.lastUpdateMs = System.currentTimeMillis();
    }
}

/*
 * Fuses gravity, magnetic and rotation samples into headings for its HeadingController.
 * updateSensors stores copies of a sample and derives the biased magnetic heading. integrateRoll
 * integrates rotation about the vertical axis into a gyro heading offset by the controller's bias,
 * and smoothHeading low-pass filters the magnetic heading, pulling it to the owner's minDistance
 * while the two stay close. updateActive flags magnetic or turning disturbances. updateSensors
 * must run before integrateRoll, which reads the stored arrays, and the timestamps it sets feed
 * updateActive.
 */
package com.fenrovia.engine;

final class HeadingTracker {
    private float[] gravity;
    private float[] magnetic;
    private float[] rotation;
    private float azimuth;
    private double gravityNorm;
    private double magnetMagnitude;
    private float headingDeg;
    double correctedHeading;
    private double rollAngle;
    double rollRate;
    private double verticalComponent;
    private double filteredVertical;
    private double prevVertical;
    private double elapsedSeconds;
    double targetHeading;
    double smoothedHeading;
    float rawAzimuthDeg;
    private float previousRaw;
    private double angularRate;
    double smoothedRate;
    double rateDelta;
    double smoothedRoll;
    long lastSampleTime;
    long lastNanos;
    /**
     * Limit on |rateDelta| above which updateActive reports a disturbance; 2000 by default.
     */
    double threshold;
    boolean active;
    private boolean locked;
    long lastUpdateMs;
    long lastAlertMs;
    final HeadingController controller;
    int sampleCount;
    /**
     * Centre value -35; isTilted accepts values from -75 to 5.
     */
    float tiltRef;
    long lastTimeA;
    long lastTimeB;
    float pitch;
    double headingSetpoint;

    /**
     * The result is wrapped into (-180, 180]: a bias of 270 gives -90.
     */
    final void setHeading(final double bias) {
        this.controller.bias = bias;
        this.headingDeg = 0.0f;
        this.correctedHeading = Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(bias)), Math.cos(Math.toRadians(bias))));
    }

    final void updateSensors(final float[] gravity, final float[] magnetic, final float[] rotation, final float n) {
        this.gravity = gravity.clone();
        this.magnetic = magnetic.clone();
        this.rotation = rotation.clone();
        this.azimuth = n;
        // Starts at -1, so the first sample makes it 0 and integrateRoll only integrates from the
        // second sample on.
        ++this.sampleCount;
        this.gravityNorm = Math.sqrt(Math.pow(this.gravity[0], 2.0) + Math.pow(this.gravity[1], 2.0) + Math.pow(this.gravity[2], 2.0));
        final float n2 = this.gravity[0];
        final float n3 = this.gravity[1];
        final float n4 = this.gravity[2];
        // Moving average of the field strength, 90% old and 10% new, starting from 35.
        this.magnetMagnitude = 0.9 * this.magnetMagnitude + 0.1 * (float)Math.sqrt(Math.pow(this.magnetic[0], 2.0) + Math.pow(this.magnetic[1], 2.0) + Math.pow(this.magnetic[2], 2.0));
        final float n5 = this.magnetic[0];
        final float n6 = this.magnetic[1];
        final float n7 = this.magnetic[2];
        // n is in radians.
        this.rawAzimuthDeg = (float)Math.toDegrees(n);
        // Raw azimuth plus both controller biases, wrapped through atan2 into (-180, 180]: 170 +
        // 20 gives -170.
        this.headingSetpoint = Math.atan2(Math.sin((this.rawAzimuthDeg + this.controller.biasA + this.controller.biasB) * 3.141592653589793 / 180.0), Math.cos((this.rawAzimuthDeg + this.controller.biasA + this.controller.biasB) * 3.141592653589793 / 180.0)) / 3.141592653589793 * 180.0;
        this.lastNanos = System.nanoTime();
    }

    final void smoothHeading() {
        double headingSetpoint = this.headingSetpoint;
        this.targetHeading = headingSetpoint;
        // Lock-on only applies while the motion tracker updated in the last 3 s and minDistance
        // holds a value other than Float.MAX_VALUE.
        if (System.currentTimeMillis() - this.controller.owner.motionTracker.lastUpdateTime < 3000L && this.controller.owner.minDistance != Float.MAX_VALUE) {
            double n = headingSetpoint;
            // Hysteresis: it locks when the heading is within 25 degrees (0.436 rad) of
            // minDistance and stays locked up to 50 degrees (0.873 rad), so swings near the edge
            // do not toggle it. While locked, minDistance replaces the magnetic input.
            if (!this.locked && Math.cos((this.controller.owner.headingFilter.heading.targetHeading - this.controller.owner.minDistance) * 3.141592653589793 / 180.0) > Math.cos(0.4363323129985824)) {
                this.locked = true;
                n = this.controller.owner.minDistance;
            }
            else if (this.locked) {
                if (Math.cos((this.controller.owner.headingFilter.heading.targetHeading - this.controller.owner.minDistance) * 3.141592653589793 / 180.0) > Math.cos(0.8726646259971648)) {
                    n = this.controller.owner.minDistance;
                }
                else {
                    this.locked = false;
                }
            }
            headingSetpoint = n;
        }
        // Shifts the smoothed value by 360 to the input's side so the blend takes the short way.
        // Smoothed 170 and input -170 become -190 and -170, blend to -188, and wrap to 172.
        if (this.smoothedHeading - headingSetpoint > 180.0) {
            this.smoothedHeading -= 360.0;
        }
        else if (this.smoothedHeading - headingSetpoint < -180.0) {
            this.smoothedHeading += 360.0;
        }
        // Low-pass filter with weight 0.9 on the old value and about 0.1 on the new one.
        this.smoothedHeading = 0.9 * this.smoothedHeading + headingSetpoint * 0.09999999999999998;
        this.smoothedHeading = Math.atan2(Math.sin(this.smoothedHeading * 3.141592653589793 / 180.0), Math.cos(this.smoothedHeading * 3.141592653589793 / 180.0)) / 3.141592653589793 * 180.0;
    }

    final boolean updateActive() {
        if (this.controller.owner.hasMagneticSensor && this.controller.owner.hasGyroSensor) {
            // Seconds between the last two samples, taken from the nanoTime stamps that
            // updateSensors sets.
            final double n = (this.lastNanos - this.lastSampleTime) / 1.0E9;
            // The rate is only recomputed when both azimuths share a sign, so a jump across ±180
            // or a zero reading keeps the previous rate.
            if (this.rawAzimuthDeg * this.previousRaw > 0.0f) {
                this.angularRate = (this.rawAzimuthDeg - this.previousRaw) / n;
            }
            // The magnetic rate is scaled by 1/13 and low-passed, then compared with the
            // low-passed gyro rate; a large gap means the two sensors disagree.
            this.smoothedRate = 0.9 * this.smoothedRate + this.angularRate * 0.1 / 13.0;
            this.smoothedRoll = 0.95 * this.smoothedRoll + 0.05 * this.rollRate;
            this.rateDelta = this.smoothedRate - this.smoothedRoll;
            // The decision is frozen for 3 s after a positive result, so active holds at least
            // that long; a negative result does not restart the timer.
            if (System.currentTimeMillis() - this.lastAlertMs > 3000L) {
                if (Math.abs(this.rateDelta) > this.threshold || this.isTilted()) {
                    this.active = true;
                    this.lastAlertMs = System.currentTimeMillis();
                }
                else {
                    this.active = false;
                }
            }
            this.previousRaw = this.rawAzimuthDeg;
            this.lastSampleTime = this.lastNanos;
        }
        else if (this.controller.owner.hasMagneticSensor && !this.controller.owner.hasGyroSensor && System.currentTimeMillis() - this.lastAlertMs > 3000L) {
            if (this.isTilted()) {
                this.active = true;
                this.lastAlertMs = System.currentTimeMillis();
            }
            else {
                this.active = false;
            }
        }
        return this.active;
    }

    final boolean isTilted() {
        // True when the field strength is outside (5, 65) or tiltRef is outside (-75, 5); a NaN in
        // either also gives true, since the comparisons fail.
        return !(Math.abs(this.magnetMagnitude - 35.0f) < 30.0f) || !(Math.abs(this.tiltRef + 35.0f) < 40.0f);
    }

    HeadingTracker(final HeadingController controller) {
        this.controller = controller;
        this.sampleCount = -1;
        this.magnetMagnitude = 35.0;
        this.tiltRef = -35.0f;
        this.lastTimeA = System.nanoTime();
        this.lastTimeB = System.nanoTime();
        this.prevVertical = 0.0;
        this.correctedHeading = 0.0;
        this.headingDeg = 90.0f;
        this.rollAngle = 0.0;
        this.targetHeading = 0.0;
        this.smoothedHeading = 0.0;
        this.rawAzimuthDeg = 0.0f;
        this.previousRaw = 0.0f;
        this.lastSampleTime = System.nanoTime();
        this.lastNanos = System.nanoTime();
        this.threshold = 2000.0;
        this.active = false;
        this.locked = false;
        this.lastUpdateMs = System.currentTimeMillis();
        this.lastAlertMs = System.currentTimeMillis();
    }

    final void integrateRoll() {
        // n is the horizontal share of gravity, the sine of the tilt, and sqrt is the vertical
        // share; together they project rotation[1] and rotation[2] onto the vertical axis.
        final double n = Math.sqrt(Math.pow(this.gravity[0], 2.0) + Math.pow(this.gravity[1], 2.0)) / this.gravityNorm;
        final double sqrt = Math.sqrt(1.0 - Math.pow(n, 2.0));
        this.verticalComponent = n * this.rotation[1] + sqrt * this.rotation[2];
        double filteredVertical = this.verticalComponent;
        // Dead band: rates under 0.17 in magnitude count as 0, so small readings add nothing to
        // the angle.
        if (Math.abs(this.verticalComponent) < 0.17) {
            filteredVertical = 0.0;
        }
        this.filteredVertical = filteredVertical;
        this.lastTimeB = System.nanoTime();
        this.elapsedSeconds = (this.lastTimeB - this.lastTimeA) / 1.0E9;
        // Only integrates from the second sample after a reset; before that rollAngle keeps its
        // previous value.
        if (this.sampleCount > 0) {
            // Trapezoid rule over the interval, negated and in degrees: 0.2 at both ends over 0.05
            // s gives 0.01 rad, about -0.57 degrees.
            this.rollAngle = -Math.toDegrees(0.5 * (this.filteredVertical + this.prevVertical) * this.elapsedSeconds);
            this.headingDeg = (float)(this.headingDeg + this.rollAngle);
            this.correctedHeading = Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(this.headingDeg + this.controller.bias)), Math.cos(Math.toRadians(this.headingDeg + this.controller.bias))));
        }
        // Degrees per second for the last step, which updateActive smooths into smoothedRoll.
        this.rollRate = this.rollAngle / this.elapsedSeconds;
        this.prevVertical = this.filteredVertical;
        this.lastTimeA = this.lastTimeB;
    }
}

package com.fenrovia.engine;

/**
 * One step sample of PathPredictor: when it was taken, where the filter stood, the heading, the
 * stride and the filter's distance (accuracy) at that time.
 */
final class StepSample {
    long timestamp;
    double longitude;
    double latitude;
    final double heading;
    final double stride;
    double distance;

    StepSample(long timestamp, double longitude, double latitude, double heading, double stride, double distance) {
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.heading = heading;
        this.stride = stride;
        this.distance = distance;
    }
}

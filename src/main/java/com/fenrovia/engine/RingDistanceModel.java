package com.fenrovia.engine;

final class RingDistanceModel
{

    double[] endpoints;
    double magnitudeDiff;
    double separation;
    double fluxRatio;
    double centerX;
    double centerY;
    double radius;

    RingDistanceModel(double x1, double y1, double x2, double y2, double mag1, double mag2)
    {
        endpoints = new double[2];
        endpoints[0] = mag1;
        endpoints[1] = mag2;
        magnitudeDiff = mag1 - mag2;
        separation = Math.sqrt(Math.pow(x1 - x2, 2D) + Math.pow(y1 - y2, 2D));
        fluxRatio = Math.pow(10D, magnitudeDiff / 5F);
        // Equal magnitudes would divide by zero; a ratio just above one gives a ring so large that
        // it runs along the perpendicular bisector.
        if(fluxRatio == 1.0D)
            fluxRatio = 1.0001D;
        centerX = (x2 - x1 * fluxRatio) / (1.0D - fluxRatio);
        centerY = (y2 - y1 * fluxRatio) / (1.0D - fluxRatio);
        radius = Math.abs(Math.sqrt(fluxRatio) / (1.0D - fluxRatio) * separation);
    }

    final double ringDistance(double x, double y)
    {
        return Math.abs(Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)) - (double)radius);
    }
}

package com.fenrovia.engine;

/**
 * Holds a bearing, distance and duration, all starting at zero, and the chosen position x
 * (longitude), y (latitude) with its accuracy.
 */
final class NavStep {
	double accuracy;
	double x;
	double y;
	double bearing = 0.0;
	double distance = 0.0;
	double duration = 0.0;
}

package com.fenrovia.engine;

/**
 * Holds a bearing, distance and duration, all starting at zero.
 */
final class NavStep {
	double bearing = 0.0;
	double distance = 0.0;
	double duration = 0.0;
}

/*
 * Callback for an overlay starting, stopping and updating its points with the previous
 * coordinates.
 */
package com.fenrovia.engine;

import java.util.List;

public interface OverlayListener {
void onStart();

void onStop();

void onPointsUpdated(float prevX, float prevY, List points);
}

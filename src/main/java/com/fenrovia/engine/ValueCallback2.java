/*
 * Declares one callback taking three floats; Navigator sends progress, seconds played and seconds
 * left.
 */
package com.fenrovia.engine;

public interface ValueCallback2 {
    void onReading(final float p0, final float p1, final float p2);
}

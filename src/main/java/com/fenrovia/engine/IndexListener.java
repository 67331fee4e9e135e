/*
 * Declares a single callback, onIndexChanged, that takes one int.
 */
package com.fenrovia.engine;

public interface IndexListener {
    void onIndexChanged(final int p0);
}

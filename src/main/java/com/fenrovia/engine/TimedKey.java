/*
 * Immutable timestamp key; kind stays 1 and label null.
 */
package com.fenrovia.engine;

final class TimedKey {
    final long timestamp;
    final int kind;
    final String label;
    TimedKey(long s) {
        timestamp = s; kind=1; label = null;
    }
}

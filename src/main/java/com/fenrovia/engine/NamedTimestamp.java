/*
 * Immutable name and timestamp pair; tag stays null and kind 1.
 */
package com.fenrovia.engine;

final class NamedTimestamp {
    final int kind;
    final String name;
    final String tag;
    final long timestamp;
    NamedTimestamp(long j, String h) {
        name = h; timestamp = j; tag=null; kind=1;
    }
}

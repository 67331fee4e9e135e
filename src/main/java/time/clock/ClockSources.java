/*
 * Holds the two shared ClockProvider instances, with type 0 and type 1.
 */
package time.clock;

abstract class ClockSources {
    static final ClockProvider WALL_CLOCK = new ClockProvider(0);
    static final ClockProvider ELAPSED_REALTIME = new ClockProvider(1);
}

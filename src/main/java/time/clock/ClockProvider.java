/*
 * Provides TimeSource objects. Two shared instances are exposed through the static factories, and
 * get builds a new TimeSource on every call.
 */
package time.clock;

import provider.ValueProvider;

public final class ClockProvider implements ValueProvider {

    public final int type;

    public ClockProvider(int i) {
        this.type = i;
    }

    public static ClockProvider wallClockProvider() {
        return ClockSources.WALL_CLOCK;
    }

    public static ClockProvider elapsedRealtimeProvider() {
        return ClockSources.ELAPSED_REALTIME;
    }

    @Override
    public final Object get() {
        int i = this.type;
        // Only type matters. A type of 0 yields TimeSource(1), which reads
        // System.currentTimeMillis, and any other value yields TimeSource(0), which reads
        // SystemClock.elapsedRealtime.
        switch (this.type) {
            case 0:
                switch (i) {
                    case 0:
                        return new TimeSource(1);
                    default:
                        return new TimeSource(0);
                }
            default:
                switch (i) {
                    case 0:
                        return new TimeSource(1);
                    default:
                        return new TimeSource(0);
                }
        }
    }
}

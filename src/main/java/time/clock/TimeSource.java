/*
 * Reads the current time in milliseconds. Type 0 uses SystemClock.elapsedRealtime, which counts
 * from boot, and any other type uses System.currentTimeMillis.
 */
package time.clock;

import android.os.SystemClock;

public final class TimeSource implements Clock {

    public final int type;

    public TimeSource(int i) {
        this.type = i;
    }

    public final long now() {
        switch (this.type) {
            case 0:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}

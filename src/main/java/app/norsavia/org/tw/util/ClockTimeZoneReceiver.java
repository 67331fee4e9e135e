/*
 * Handles the time broadcasts the clock registers for. A time-zone change rebuilds the clock's
 * Time in the zone named by the "time-zone" extra. Every broadcast then recomputes the hour and
 * minute angles and redraws.
 */
package app.norsavia.org.tw.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.TimeZone;

final class ClockTimeZoneReceiver extends BroadcastReceiver {
    final CmuhAnalogClock clock;

    ClockTimeZoneReceiver(final CmuhAnalogClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            final String tz = intent.getStringExtra("time-zone");
            // TimeZone.getTimeZone returns GMT for an unknown ID, so the new Time always gets some
            // zone.
            clock.time = new Time(TimeZone.getTimeZone(tz).getID());
        }
        clock.updateTime();
        clock.invalidate();
    }
}

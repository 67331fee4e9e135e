/*
 * Moves the clock's second hand, using a 10 s countdown that ticks each second. Each tick
 * refreshes the time and sets secondAngle to 6 degrees per second (45 s gives 270), then marks it
 * dirty and redraws. onFinish restarts the clock's timer, so ticking continues until detach
 * cancels it.
 */
package app.norsavia.org.tw.util;

import android.os.CountDownTimer;

public final class ClockTicker extends CountDownTimer {
    final CmuhAnalogClock clock;

    public ClockTicker(final CmuhAnalogClock clock) {
        super(10000, 1000);
        this.clock = clock;
    }

    @Override
    public final void onFinish() {
        clock.tickTimer.start();
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        clock.time.setToNow();

        final int hour = clock.time.hour;
        final int second = clock.time.second;

        clock.secondAngle = 6.0f * (second);

        clock.secondDirty = true;
        clock.invalidate();
    }

}

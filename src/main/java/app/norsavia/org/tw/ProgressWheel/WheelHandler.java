/*
 * Drives the ProgressWheel spin: each message redraws the wheel. While spinning, it also advances
 * progress by spinSpeed, resets it to 0 once it passes 360, and posts the next message after
 * spinDelay milliseconds.
 */
package app.norsavia.org.tw.ProgressWheel;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler
{

    public final void handleMessage(Message message) {
        ProgressWheel progresswheel = this.progressWheel;
        progresswheel.invalidate();
        if(progresswheel.spinning != false)
        {
            progresswheel.progress = progresswheel.progress + progresswheel.spinSpeed;
            if(progresswheel.progress > 360)
                progresswheel.progress = 0;
            progresswheel.spinHandler.sendEmptyMessageDelayed(0, progresswheel.spinDelay);
        }
    }

    final ProgressWheel progressWheel;

    WheelHandler(ProgressWheel progresswheel) {
        super();
        progressWheel = progresswheel;
    }
}

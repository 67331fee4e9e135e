/*
 * For what codes 0 and 1, the message object goes to d_2.w and the method then throws. Any other
 * code returns false, which leaves the message unhandled.
 */
package ui.swipe;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.d_2;

final class SwipeHandlerCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            d_2.w(msg.obj);
            throw null;
        } else if (msg.what == 1) {
            d_2.w(msg.obj);
            throw null;
        } else {
            return false;
        }
    }
}

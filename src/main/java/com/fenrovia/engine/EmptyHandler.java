/*
 * A Handler whose handleMessage does nothing, so any message posted to it is discarded.
 */
package com.fenrovia.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class EmptyHandler extends Handler {
    EmptyHandler(BeaconScanner owner, BeaconScanner scanner) {
        new HashMap();
        new WeakReference(scanner);
    }

    @Override
    public final void handleMessage(Message message) {
    }
}

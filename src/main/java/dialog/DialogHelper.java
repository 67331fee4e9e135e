package dialog;

import java.util.ArrayList;

/**
 * Keeps the listeners that follow a BLE device; clear() drops them all when the device goes away.
 */
public class DialogHelper {
    private final ArrayList<Object> listeners = new ArrayList<Object>();

    public void clear() {
        listeners.clear();
    }
}

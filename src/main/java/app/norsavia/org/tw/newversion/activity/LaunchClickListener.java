/*
 * Click listener that hands its action to a new LaunchActivityThread: 0 for the Bluetooth device
 * list, any other value for the QR code scanner.
 */
package app.norsavia.org.tw.newversion.activity;

import android.view.View;

final class LaunchClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Read by the thread to reach the activity.
     */
    final WebPageClient owner;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                LaunchActivityThread thread = new LaunchActivityThread(this,0);
                thread.start();
                return;

            default:
                new LaunchActivityThread(this,1).start();
        }

    }

    public LaunchClickListener(WebPageClient webPageClient,int i) {
        this.action = i;
        this.owner = webPageClient;
    }
}

/*
 * Receives broadcasts on behalf of one of two activities, chosen by mode. Mode 0 expects a
 * HomeClockActivity and shows the intent's "message" extra as a long toast and in a dialog. Any
 * other mode expects a SystemChoiceActivity. In both paths ServiceManager.init runs with the
 * application context before refresh.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Toast;

import app.norsavia.org.tw.framework.GlobaleActivity;
import v4.ServiceManager;

final class MessageReceiver extends BroadcastReceiver {
    public final int mode;
    final GlobaleActivity activity;

    public MessageReceiver(GlobaleActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                // The intent must carry extras, or getExtras() returns null and this line throws.
                // A missing "message" key gives a null msg, which the toast text shows as "null".
                String msg = intent.getExtras().getString("message");
                HomeClockActivity act = (HomeClockActivity) activity;
                ServiceManager.init(act.getApplicationContext());
                Toast.makeText(act.getApplicationContext(),
                        "示範診所通知：\n" + msg, 1).show();
                new AlertDialog.Builder(context)
                        .setTitle(R.string.Message)
                        .setMessage(msg)
                        .setPositiveButton(R.string.Close,
                                new DismissDialogListener(1, this))
                        .show();
                ServiceManager.refresh();
                return;
            }
            default:
                Typeface typeface = SystemChoiceActivity.typeface;
                // Throws ClassCastException if a receiver built with a nonzero mode holds an
                // activity that is not a SystemChoiceActivity.
                SystemChoiceActivity act = (SystemChoiceActivity) activity;
                ServiceManager.init(act.getApplicationContext());
                ServiceManager.refresh();
        }
    }
}

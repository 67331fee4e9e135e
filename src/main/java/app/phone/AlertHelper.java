/*
 * Shows one-button alert dialogs through a shared instance. getInstance creates that instance on
 * the first call and on later calls points it at the newest context, so showAlert builds its
 * dialog with whichever context was passed last.
 */
package app.phone;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertHelper {
    public static AlertHelper instance = null;
    private Context context;

    public AlertHelper(Context context) {
        this.context = context;
    }

    public static synchronized AlertHelper getInstance(Context context) {
        AlertHelper alertHelper = instance;
        if (alertHelper == null) {
            synchronized (AlertHelper.class) {
                alertHelper = instance;
                if (alertHelper == null) {
                    instance = new AlertHelper(context);
                }
            }
        } else if (alertHelper != null) {
            alertHelper.context = context;
        }
        return instance;
    }

    public final void showAlert(int titleId, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(titleId);
        builder.setMessage(message);
        // The positive button only dismisses the dialog through DismissListener.
        builder.setPositiveButton(buttonText, new DismissListener());
        builder.create();
        builder.show();
    }
}

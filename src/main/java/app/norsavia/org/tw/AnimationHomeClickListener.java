/*
 * Serves the home screen's buttons with one click handler, whose branch is the fixed mode passed
 * at construction. Modes 0 to 8 open the phone dialog, show a toast, or show a toast and then
 * start another activity from the host activity. Any other mode is the exit action, and it reads
 * the static ErrorLogger.count to choose between a confirmation prompt and going back at once.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import core.ErrorLogger;
import app.phone.PhoneDialog;

final class AnimationHomeClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch and never changes, so each button needs its own listener
     * instance.
     */
    public final int mode;
    final AnimationHomeActivity activity;

    public AnimationHomeClickListener(AnimationHomeActivity animationhomeactivity, int i) {
        mode = i;
        activity = animationhomeactivity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode)
        {
        case 0:
        {
            Dialog dialog1 = new PhoneDialog(activity.context);
            dialog1.setTitle(R.string.telephoneCallTitle);
            dialog1.show();
            return;
        }
        case 1:
            // Modes 1, 5 and 6 only show a toast and start no activity.
            Toast.makeText(activity, R.string.MemberLogin, 0).show();
            return;
        case 2:
        {
            Toast.makeText(activity, R.string.RegisterSystem, 0).show();
            Intent intent10 = new Intent(activity, app.norsavia.org.tw.RegServiceActivity.class);
            activity.startActivity(intent10);
            return;
        }
        case 3:
        {
            Toast.makeText(activity, R.string.HospitalInfo, 0).show();
            Intent intent8 = new Intent(activity, app.norsavia.org.tw.HospitalInfoActivity.class);
            activity.startActivity(intent8);
            return;
        }
        case 4:
        {
            Toast.makeText(activity, R.string.NewInfo, 0).show();
            Intent intent6 = new Intent(activity, app.norsavia.org.tw.NewInfoActivity.class);
            activity.startActivity(intent6);
            return;
        }
        case 5:
            Toast.makeText(activity, R.string.Service, 0).show();
            return;
        case 6:
            Toast.makeText(activity, R.string.Helper, 0).show();
            return;
        case 7:
        {
            Toast.makeText(activity, R.string.HealthEducation, 0).show();
            Intent intent2 = new Intent(activity, app.norsavia.org.tw.HealthEducationActivity.class);
            activity.startActivity(intent2);
            return;
        }
        case 8:
        {
            Toast.makeText(activity, R.string.MedicationManager, 0).show();
            Intent intent = new Intent(activity, app.norsavia.org.tw.MedicationManagerActivity.class);
            activity.startActivity(intent);
            return;
        }
        // Any mode outside 0..8 lands here. When ErrorLogger.count is exactly 2, a confirm dialog
        // appears, with DismissOrBackClickListener mode 1 on OK and mode 0 on Cancel. For any
        // other count, such as 0 or 3, the activity goes back at once with no prompt.
        default:
            if(ErrorLogger.count == 2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.Message).setMessage(R.string.logoutMessage).setPositiveButton(R.string.ConfirmOK, new DismissOrBackClickListener(this, 1)).setNegativeButton(R.string.ConfirmCancel, new DismissOrBackClickListener(this, 0));
                builder.show();
            } else
            {
                activity.onBackPressed();
            }
            return;
        }
    }
}

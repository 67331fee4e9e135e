/*
 * Runnable with two jobs chosen by action, each needing its own host type. Action 0 shows
 * MemberAgreementDialog with a HomeActivity host's context. Any other action needs a
 * WebDialogClickListener host and runs on the thread that listener starts.
 */
package app.norsavia.org.tw.newversion.activity;

import java.io.File;

import app.membership.MemberAgreementDialog;

final class TaskRunnable implements Runnable {
    public final int action;
    final Object host;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                new MemberAgreementDialog(((HomeActivity) this.host).context).show();
                return;
            default:
                // Removes the captured image, then notifies the activity's handler
                new File((((WebDialogClickListener) this.host).activity).capturedImagePath).delete();
                ((WebDialogClickListener) this.host).activity.uiHandler.sendEmptyMessage(1);
                return;
        }
    }

    /**
     * Takes action first, unlike the other listeners' constructors.
     */
    public TaskRunnable(int action,Object host) {
        this.action = action;
        this.host = host;
    }
}

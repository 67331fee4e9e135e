/*
 * Routes the buttons of both membership dialogs by mode. Mode 0 asks the HomeActivity to create a
 * new member, mode 1 returns to the existing login dialog, and any other mode does the same from a
 * CreateMemberDialog; each case then dismisses the dialog.
 */
package app.membership;

import android.app.Dialog;
import android.view.View;

import app.norsavia.org.tw.newversion.activity.HomeActivity;

final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    final Dialog dialog;

    public DialogButtonListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Dialog dialog = this.dialog;
        switch(mode) {
            // Modes 0 and 1 cast to MemberAgreementDialog, so only that dialog may use them.
            case 0:
                ((HomeActivity)((MemberAgreementDialog)dialog).activity).createNewMember();
                ((MemberAgreementDialog)dialog).dismiss();
                break;
            case 1:
                ((HomeActivity)((MemberAgreementDialog)dialog).activity).showExistingLoginDialog();
                ((MemberAgreementDialog)dialog).dismiss();
                break;
            default:
                ((HomeActivity)((CreateMemberDialog)dialog).activity).showExistingLoginDialog();
                ((CreateMemberDialog)dialog).dismiss();
        }
    }
}

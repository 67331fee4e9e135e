/*
 * Ties the agreement checkbox to the agree button of a MemberAgreementDialog. Checking the box
 * enables the button with the clickable background; unchecking it disables the button and restores
 * the unclickable background, so agreeing requires the box to be ticked.
 */
package app.membership;

import android.widget.CompoundButton;

import app.norsavia.org.tw.R;

final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MemberAgreementDialog dialog;

    AgreeCheckListener(MemberAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MemberAgreementDialog dialog = this.dialog;
        if (checked) {
            dialog.agreeButton.setEnabled(true);
            dialog.agreeButton.setBackgroundResource(R.drawable.save_stroe_healthhistory_clickevent);
        } else {
            dialog.agreeButton.setEnabled(false);
            dialog.agreeButton.setBackgroundResource(R.drawable.save_store_btn_unclick_sharp);
        }

    }
}

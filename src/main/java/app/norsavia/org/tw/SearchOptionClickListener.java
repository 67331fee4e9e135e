/*
 * Handles the choices in a search-option dialog. Options 0 to 3 each navigate through
 * MapHelper.navigateAuthorite to one action id and then close the dialog; any other option only
 * closes it.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.view.View;

import helper.MapHelper;

final class SearchOptionClickListener implements View.OnClickListener {
    public final int option;

    final LoginClickListener holder;

    /**
     * This is the dialog to close after each click, held here because the View callback does not
     * receive it.
     */
    final Dialog dialog;

    public SearchOptionClickListener(LoginClickListener holder, Dialog dialog, int option) {
        this.option = option;
        this.holder = holder;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0: {
                // Navigation uses the activity reached through the holder's activity field and
                // runs before the dialog is dismissed.
                MapHelper.navigateAuthorite(holder.activity.activity, R.id.action_category);
                dialog.dismiss();
                break;
            }
            case 1: {
                MapHelper.navigateAuthorite(holder.activity.activity, R.id.action_doctor);
                dialog.dismiss();
                break;
            }
            case 2: {
                MapHelper.navigateAuthorite(holder.activity.activity, R.id.action_often);
                dialog.dismiss();
                break;
            }
            case 3: {
                MapHelper.navigateAuthorite(holder.activity.activity, R.id.action_searchcancel);
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
            }
        }

    }
}

/*
 * Dialog button handler for NavTabFragment whose behaviour is fixed by the action passed at
 * construction. Action 0 launches the com.cphealthcare.EHealthpay package, 1 cancels and 2
 * dismisses the dialog, and any other value starts WebSignExecuteActivity when
 * NavTabFragment.isAppInstalled reports true, otherwise opening a store page.
 */
package app.norsavia.org.tw.newversion.fragment.navtab;

import android.content.DialogInterface;
import android.content.Intent;

import app.norsavia.org.tw.WebSignExecuteActivity;
import app.service.AppState;

final class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogClickListener(NavTabFragment navTabFragment, int action) {
        this.action = action;
        this.fragment = navTabFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int currentAction = this.action;
        NavTabFragment target = this.fragment;
        Intent intent;
        // The which argument is never read, so every button of the dialog takes the same branch.
        switch (currentAction) {
            case 0:
                intent = target.activity.getPackageManager().getLaunchIntentForPackage("com.cphealthcare.EHealthpay");

                // Open the payment app, or its store page if it cannot be launched
                try {
                    // Any exception from starting it falls back to the package's store page; both
                    // paths cancel the dialog.
                    target.startActivityForResult(intent, 0);
                    dialog.cancel();
                    return;
                } catch (Exception ex) {
                    AppState.openStorePage(target.activity, "com.cphealthcare.EHealthpay");
                    dialog.cancel();
                    return;
                }
            case 1:
                dialog.cancel();
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                intent = new Intent("com.thinkcloud.tvscmuhiE");

                // This branch neither cancels nor dismisses the dialog, so it stays open.
                if (NavTabFragment.isAppInstalled(target)) {
                    Intent intent2 = new Intent(this.fragment.activity, WebSignExecuteActivity.class);
                    target.activity.startActivity(intent2);
                } else {
                    AppState.openStorePage(target.activity, "com.thinkcloud.tvscmuhiE");
                }

                return;
        }
    }

    public final int action;
    final NavTabFragment fragment;
}

/*
 * Handles DetialActivity button clicks by a fixed index: index 0 finishes the activity, and every
 * other index opens a PhoneDialog titled with the telephone-call string.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.view.View;

import app.phone.PhoneDialog;

final class DetailClickListener implements View.OnClickListener {
	public final int index;
	final DetialActivity owner;

	public DetailClickListener(final DetialActivity context, final int index) {
		this.index = index;
		owner = context;
	}

	@Override
	public final void onClick(final View v) {
		final int index = this.index;
		Dialog dialog;
		final DetialActivity detailActivity = owner;
		switch (index) {
		/*
		 * 回上頁
		 */
		case 0:
			detailActivity.finish();
			break;

		/*
		 * 電話鍵
		 */
		default:
			// A new dialog is built on each click.
			dialog = new PhoneDialog(detailActivity);
			dialog.setTitle(R.string.telephoneCallTitle);
			dialog.show();
			break;

		}

	}

}

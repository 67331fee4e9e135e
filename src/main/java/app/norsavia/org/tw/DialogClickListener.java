/*
 * Dialog button handler keyed by an action code. Code 0 only dismisses the dialog; any other code
 * finishes the owning NewMultiOptionActivity without dismissing the dialog first.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int action;
	final NewMultiOptionActivity activity;

	public DialogClickListener(NewMultiOptionActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (action) {
			case 0: {
				dialog.dismiss();
				return;
			}
			default: {
				activity.finish();
			}
		}
	}
}

/*
 * Dialog button handler that dismisses the dialog for every kind. The kind and payload are stored
 * but do not change what a click does.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	public final int kind;
	final Object payload;

	public DismissDialogListener(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: {
				dialog.dismiss();
				return;
			}
			default: {
				dialog.dismiss();
			}
		}
	}
}

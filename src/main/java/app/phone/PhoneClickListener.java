/*
 * Dials the number behind a tapped row in one of PhoneDialog's two lists. The mode picks where the
 * number is read from. The owner dialog's context serves both for the permission check and for
 * starting the call. In the voice list, rows 5 to 7 also append a fixed encoded suffix to the
 * number.
 */
package app.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.service.AppState;


final class PhoneClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    final PhoneDialog owner;

    public PhoneClickListener(PhoneDialog phoneDialog, int mode) {
        this.mode = mode;
        this.owner = phoneDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Mode 0 serves the artificial list and any other mode serves the voice list. Both dial at
        // once with ACTION_CALL, which needs the CALL_PHONE permission; without it a tap only asks.
        if (!AppState.callPermitted((Activity) this.owner.context)) {
            return;
        }
        switch (this.mode) {
            case 0: {
                // A null list view ends the tap without dialing.
                if (adapterView == null) return;
                // Reads back the text that SimpleAdapter bound into PhoneNumberTextView from the
                // content key.
                String number = "tel:" + ((TextView) view.findViewById(R.id.PhoneNumberTextView)).getText().toString();
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse(number));
                this.owner.context.startActivity(intent);
                return;
            }
            default: {
                if (adapterView == null) return;
                TextView textView = (TextView) view.findViewById(R.id.VoicePhoneTextView);
                // The number comes from the list, not the row text, which rows 5 to 7 relabel.
                String number = "tel:" + adapterView.getItemAtPosition(position);
                Intent intent;
                // Rows 0 to 4 dial the list item as it is.
                if (position <= 4) {
                    intent = new Intent("android.intent.action.CALL", Uri.parse(number));
                } else if (position == 5) {
                    textView.setText("\u85e5\u7269\u54a8\u8a62\u5206\u6a5f");
                    intent = new Intent("android.intent.action.CALL",
                            Uri.parse(new StringBuilder(number).append(Uri.encode(",3154")).toString()));
                } else if (position == 6) {
                    textView.setText("\u71df\u990a\u54a8\u8a62\u5c08\u7dda1");
                    intent = new Intent("android.intent.action.CALL",
                            Uri.parse(new StringBuilder(number).append(Uri.encode(",3253")).toString()));
                } else if (position == 7) {
                    textView.setText("\u71df\u990a\u54a8\u8a62\u5c08\u7dda2");
                    intent = new Intent("android.intent.action.CALL",
                            Uri.parse(new StringBuilder(number).append(Uri.encode(",3241")).toString()));
                } else {
                    intent = null;
                }
                this.owner.context.startActivity(intent);
                return;
            }
        }
    }
}

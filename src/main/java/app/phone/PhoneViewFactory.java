/*
 * Builds each voice-list row by inflating a fresh voice_phone_adapter layout and writing the
 * item's string into VoicePhoneTextView, which PhoneClickListener later relabels. The passed view
 * is not reused.
 */
package app.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.norsavia.org.tw.R;

final class PhoneViewFactory extends adapters.ItemViewBuilder {
    PhoneViewFactory() {
        super(0);
    }

    @Override
    protected final View bindItem(Context context, View view, Object item) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.voice_phone_adapter, null);
        ((TextView) itemView.findViewById(R.id.VoicePhoneTextView)).setText("" + item.toString());
        return itemView;
    }
}

package com.alveno.map.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.norsavia.org.tw.R;

/**
 * Asks a question with a confirm and a cancel button; the listeners decide when it closes.
 */
public final class ChoiceDialog extends LoadingDialog {

    public ChoiceDialog(Context context, String content, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_choice, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.btn_confirm).setOnClickListener(confirmListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        dialog.setContentView(view);
    }
}

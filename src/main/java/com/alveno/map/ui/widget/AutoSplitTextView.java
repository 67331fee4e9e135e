/*
 * A TextView that rewrites its own text during measurement, breaking it into lines one character
 * at a time so no line is wider than the padded width. The split text is set back on the view
 * before the normal measure runs, so the standard TextView layout then works with the already
 * broken lines.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplit = true;

    public AutoSplitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Inserts line breaks so each line fits the available width.
    @Override
    protected final void onMeasure(int i10, int i11) {
        // 1073741824 is MeasureSpec.EXACTLY. Splitting runs only when both specs are exact and the
        // view already has a size from an earlier layout, because getWidth, not the spec, sets the
        // width limit.
        if (View.MeasureSpec.getMode(i10) != 1073741824 || View.MeasureSpec.getMode(i11) != 1073741824 || getWidth() <= 0 || getHeight() <= 0 || !this.autoSplit) {
            super.onMeasure(i10, i11);
            return;
        }
        String charSequence = getText().toString();
        Paint paint = getPaint();
        float displayWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        StringBuilder sb2 = new StringBuilder();
        for (String str : charSequence.replaceAll("\r", "").split("\n")) {
            if (paint.measureText(str) <= displayWidth) {
                sb2.append(str);
            } else {
                // f10 is the width used so far on the current output line.
                float f10 = 0.0f;
                int i12 = 0;
                while (i12 != str.length()) {
                    String valueOf = String.valueOf(str.charAt(i12));
                    f10 = paint.measureText(valueOf) + f10;
                    // When a character overflows, a newline is added and i12 is stepped back so
                    // the same character starts the new line with f10 reset. Example: limit 100
                    // and 40-wide characters gives 40, 80, then 120, which breaks. The equality
                    // test lets a single character wider than the limit still be placed alone, so
                    // the loop always advances.
                    if (f10 <= displayWidth || f10 == paint.measureText(valueOf)) {
                        sb2.append(valueOf);
                    } else {
                        sb2.append("\n");
                        i12--;
                        f10 = 0.0f;
                    }
                    i12++;
                }
            }
            sb2.append("\n");
        }
        // Each source line got a trailing newline, so the last one is dropped unless the original
        // text ended with one. Empty text becomes "" here and is not set back.
        if (!charSequence.endsWith("\n")) {
            sb2.deleteCharAt(sb2.length() - 1);
        }
        String sb3 = sb2.toString();
        if (!TextUtils.isEmpty(sb3)) {
            setText(sb3);
        }
        super.onMeasure(i10, i11);
    }

    public AutoSplitTextView(Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
    }
}

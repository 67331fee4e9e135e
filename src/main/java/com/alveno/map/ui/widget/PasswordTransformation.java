/*
 * TransformationMethod that displays text as mask characters by wrapping it in a
 * MaskedCharSequence tied to this object; masking does not depend on focus, so focus changes are
 * ignored.
 */
package com.alveno.map.ui.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

final class PasswordTransformation implements TransformationMethod {
    PasswordTransformation() {
    }

    // Every character is shown as a bullet.
    char getMaskChar() {
        return '\u2022';
    }

    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(this, charSequence);
    }

    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
    }
}

/*
 * A view over a source sequence that keeps its length but returns the owner's mask character at
 * every index, so "1234" reads as four bullets. subSequence wraps the source slice, so the masking
 * carries over.
 */
package com.alveno.map.ui.widget;

final class MaskedCharSequence implements CharSequence {
    final PasswordTransformation owner;
    private final CharSequence source;

    public MaskedCharSequence(PasswordTransformation passwordTransformation, CharSequence charSequence) {
        this.owner = passwordTransformation;
        this.source = charSequence;
    }

    public final char charAt(int i) {
        return this.owner.getMaskChar();
    }

    public final int length() {
        return this.source.length();
    }

    public final CharSequence subSequence(int i, int i2) {
        return new MaskedCharSequence(this.owner, this.source.subSequence(i, i2));
    }
}
